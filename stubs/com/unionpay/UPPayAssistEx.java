/*
 * Stand-in for the UnionPay mobile payment plugin's com.unionpay.UPPayAssistEx (not served by any
 * registry). Payment is an outside service that is not rebuilt: startPay opens the stand-in's
 * PayActivity for request code 10, and it always answers pay_result "cancel" (unpaid), through the
 * same onActivityResult path the real plugin uses.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** The request code the plugin's answer comes back with. */
    public static final int REQUEST_CODE = 10;

    /** tn: the order's transaction number from the server; mode "00" = production. Returns 0. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, tn);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
