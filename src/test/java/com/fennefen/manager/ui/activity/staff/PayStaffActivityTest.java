/*
 * Walks the ordinary-meter gas-fee flow from the staff home page. Customer code 00003 is queried,
 * the pay screen waits for WeChat to be preselected, and a preset amount is chosen. The commit
 * then starts the staff QR page, whose intent extras and shown texts are checked.
 * payHundredByWeChat packs the same steps into one call that returns the QR intent. The second
 * test leaves the pay screen and comes back through its controller to show that the chosen pay way
 * is kept.
 */
package com.fennefen.manager.ui.activity.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Gas fee of an ordinary meter: look the customer up, choose an amount, get the WeChat QR code. */
@RunWith(RobolectricTestRunner.class)
public class PayStaffActivityTest {

    /**
     * findViewById is generic, so the helper returns any TextView without a cast.
     */
    private static TextView text(android.app.Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** From the app's start: 王芳 (1000100003, ordinary meter) pays 100 by WeChat; returns the QR page's intent. */
    static Intent payHundredByWeChat() {
        // Follows the same route as the first test without its assertions, and returns the first
        // QR intent the pay screen starts.
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "气费代缴");
        QueryCodeActivity query = StaffStart.open(home, QueryCodeActivity.class);
        ((EditText) query.findViewById(R.id.edit_back_code)).setText("00003");
        query.findViewById(R.id.next_query_button).performClick();
        PayStaffActivity pay = StaffStart.open(query, PayStaffActivity.class);
        // The pay ways load asynchronously; waiting for the WeChat button to be checked makes sure
        // they are in before an amount is chosen.
        UiTest.waitFor(() -> ((RadioButton) pay.findViewById(R.id.wx_method_rb)).isChecked());
        pay.findViewById(R.id.rb_price_100).performClick();
        UiTest.idle(0);
        pay.findViewById(R.id.pay_commit_btn).performClick();
        return StaffStart.await(pay, QRCodeStaffActivity.class).intent;
    }

    @Test
    public void ordinaryMeterFeeLeadsToTheQrCode() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "气费代缴");
        QueryCodeActivity query = StaffStart.open(home, QueryCodeActivity.class);
        // the company code is filled in from the staff's login
        assertEquals("10001", text(query, R.id.edit_front_code).getText().toString());
        ((EditText) query.findViewById(R.id.edit_back_code)).setText("00003");
        query.findViewById(R.id.next_query_button).performClick();

        PayStaffActivity pay = StaffStart.open(query, PayStaffActivity.class);
        // company 10001 takes every pay way; WeChat comes first
        UiTest.waitFor(() -> ((RadioButton) pay.findViewById(R.id.wx_method_rb)).isChecked());
        // The name is shown masked, with an asterisk in front of its last character.
        assertEquals("*芳", text(pay, R.id.cust_name_tv).getText().toString());
        // balance = prepaid 0.00 + award 0.00 - owed 48.30
        assertEquals("-48.30元", text(pay, R.id.cust_balance_tv).getText().toString());
        pay.findViewById(R.id.rb_price_100).performClick();
        UiTest.idle(0);
        // The button shows the preset amount without decimals, unlike the balance line.
        assertEquals("确认支付 100元", text(pay, R.id.pay_commit_btn).getText().toString());
        pay.findViewById(R.id.pay_commit_btn).performClick();

        Intent qr = StaffStart.await(pay, QRCodeStaffActivity.class).intent;
        // The chosen 100 is passed multiplied by 100, as 10000.
        assertEquals("10000", qr.getStringExtra("payPrice"));
        assertEquals(4098, qr.getIntExtra("fromType", 0));
        // The QR page is built from the returned intent through a controller, so that it can be
        // destroyed at the end.
        ActivityController<QRCodeStaffActivity> page = Robolectric.buildActivity(QRCodeStaffActivity.class, qr).setup();
        QRCodeStaffActivity code = page.get();
        assertEquals("100.00元", text(code, R.id.recharge_balance).getText().toString());
        assertEquals("请使用微信扫码付款", text(code, R.id.show_pay_title).getText().toString());
        assertEquals("燃气编号：1000100003", text(code, R.id.account_code).getText().toString());
        page.destroy();     // its poll thread stops, and its unpaid dialog doesn't open in a later test
    }

    @Test
    public void chosenPayWayStaysAfterComingBack() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "气费代缴");
        QueryCodeActivity query = StaffStart.open(home, QueryCodeActivity.class);
        ((EditText) query.findViewById(R.id.edit_back_code)).setText("00003");
        query.findViewById(R.id.next_query_button).performClick();
        // A controller is kept so that the test can drive the pay screen's lifecycle by hand.
        ActivityController<PayStaffActivity> screen = StaffStart.controller(query, PayStaffActivity.class);
        PayStaffActivity pay = screen.get();
        UiTest.waitFor(() -> ((RadioButton) pay.findViewById(R.id.wx_method_rb)).isChecked());
        pay.findViewById(R.id.ali_method_rb).performClick();

        // the staff looks at the records and comes back; the pay ways are asked for again
        pay.findViewById(R.id.toolbar_right_tv).performClick();
        // Runs the screen through pause, stop, restart, start and resume, as on a return from the
        // records page; settle then lets the pay ways load again.
        screen.pause().stop().restart().start().resume();
        StaffStart.settle();
        // The ali_method_rb choice must survive the reload instead of falling back to WeChat.
        assertTrue(((RadioButton) pay.findViewById(R.id.ali_method_rb)).isChecked());
        pay.findViewById(R.id.rb_price_100).performClick();
        UiTest.idle(0);
        pay.findViewById(R.id.pay_commit_btn).performClick();
        // The QR intent carries payWay 1 for that choice.
        assertEquals(1, StaffStart.await(pay, QRCodeStaffActivity.class).intent.getIntExtra("payWay", -1));
    }
}
