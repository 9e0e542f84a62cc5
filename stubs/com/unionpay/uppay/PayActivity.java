/*
 * Stand-in for the UnionPay plugin's payment screen (not served by any registry). No payment can
 * be made here: it answers at once with pay_result "cancel" and closes, so the caller's
 * onActivityResult reads an unpaid, cancelled payment.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
