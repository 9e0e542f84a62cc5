/*
 * Reaches the money-meter top-up screen by querying customer code 00004 from the staff home page,
 * then checks both branches of paying. An amount above the account balance asks for a pay way and
 * opens the staff QR page for the difference. An amount the balance covers skips payment and
 * starts the card-writing screen. openMeter lets pending work settle before it returns the screen.
 */
package com.fennefen.manager.ui.activity.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.card.CardTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Money meter top-up: pay what the balance does not cover, or write the card straight away. */
@RunWith(RobolectricTestRunner.class)
public class MoneyMeterActivityTest {

    private static MoneyMeterActivity openMeter() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "气费代缴");
        QueryCodeActivity query = StaffStart.open(home, QueryCodeActivity.class);
        ((EditText) query.findViewById(R.id.edit_back_code)).setText("00004");
        query.findViewById(R.id.next_query_button).performClick();
        MoneyMeterActivity meter = StaffStart.open(query, MoneyMeterActivity.class);
        StaffStart.settle();
        return meter;
    }

    @Test
    public void amountAboveTheBalanceIsPaidByQrCodeFirst() {
        MoneyMeterActivity meter = openMeter();
        // The customer's account holds 50.00 in both tests.
        assertEquals("50.00元", ((TextView) meter.findViewById(R.id.cust_balance_tv)).getText().toString());
        ((EditText) meter.findViewById(R.id.other_price_edit)).setText("500");
        // 500 to charge, 50.00 on the account
        assertEquals("确认支付 450.0元", ((TextView) meter.findViewById(R.id.pay_commit_btn)).getText().toString());
        // The commit opens a pay-way dialog, and choosing WeChat there starts the QR page.
        meter.findViewById(R.id.pay_commit_btn).performClick();
        Dialog ways = ShadowDialog.getLatestDialog();
        ways.findViewById(R.id.pay_way_wx).performClick();
        Intent qr = StaffStart.await(meter, QRCodeStaffActivity.class).intent;
        // The 450 still owed is passed multiplied by 100, as 45000, while totalGasAmount keeps the
        // full 500 typed.
        assertEquals("45000", qr.getStringExtra("payPrice"));
        assertEquals("500", qr.getStringExtra("totalGasAmount"));
        assertEquals(4097, qr.getIntExtra("fromType", 0));
    }

    @Test
    public void amountWithinTheBalanceGoesStraightToTheCard() {
        MoneyMeterActivity meter = openMeter();
        // The 500 preset is tapped first; the typed 30 then becomes the amount, as the card's
        // price below shows.
        meter.findViewById(R.id.rb_price_500).performClick();
        UiTest.idle(0);
        ((EditText) meter.findViewById(R.id.other_price_edit)).setText("30");
        // 30 is within the 50.00 balance, so nothing is left to pay.
        assertEquals("确认支付 0.00元", ((TextView) meter.findViewById(R.id.pay_commit_btn)).getText().toString());
        meter.findViewById(R.id.pay_commit_btn).performClick();

        // the host plays device type 4, which writes cards through CardTypeActivity
        Intent charge = StaffStart.await(meter, CardTypeActivity.class).intent;
        // The card details travel in a Bundle under the bundle extra, with the typed amount as
        // price.
        Bundle card = charge.getBundleExtra("bundle");
        assertEquals("30", card.getString("price"));
        assertEquals("0000005200000004", card.getString("cardno"));
        assertEquals("5200", card.getString("cardtype"));
    }
}
