/*
 * Walks the IC-card gas purchase from a logged-in session. The customer comes from
 * PurchaseGasActivity in change-user mode and goes into ICGasActivity as cardData. Each later
 * screen is built from the intent the one before it started. Amounts are checked against the tier
 * prices StubServer gives for the customer. The payment paths cover a UnionPay cancel and failure,
 * a WeChat QR order marked paid through Records, and a bill query from the pay status page. setUp
 * starts and resets StubServer and stores a fresh session and org code before every test.
 */
package com.fennefen.manager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.MeterInfoBean;
import com.fennefen.manager.ui.activity.staff.QRCodeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.fennefen.manager.ui.activity.staff.TradeInfoActivity;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.wigdet.PayChooseDialog;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Records;
import server.StubServer;

/** IC-card gas purchase: the customer from the code screen, tier prices, the pay way, the pay status; the multi-meter pick. */
@RunWith(RobolectricTestRunner.class)
public class ICGasActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
        StubServer.start();
        StubServer.reset();
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
        // orgCode is written directly rather than taken from the login answer.
        prefs.putString("orgCode", "10001");
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    /** The customer as the purchase screen hands it back ("change user" on the IC gas screen). */
    private static CustInfoBean customerFromCodeScreen(String code) {
        // changeUser 3 makes PurchaseGasActivity finish with the found customer as its result,
        // which is read back below.
        Intent change = new Intent(RuntimeEnvironment.getApplication(), PurchaseGasActivity.class).putExtra("changeUser", 3);
        PurchaseGasActivity purchase = Robolectric.buildActivity(PurchaseGasActivity.class, change).setup().get();
        ((EditText) purchase.findViewById(R.id.input_serial_number)).setText(code);
        purchase.findViewById(R.id.next_button).performClick();
        // The lookup answers asynchronously, so the test waits until the screen finishes before
        // reading its result.
        UiTest.waitFor(purchase::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        return (CustInfoBean) shadowOf(purchase).getResultIntent().getSerializableExtra("cardData");
    }

    private static ICGasActivity icGas(CustInfoBean customer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ICGasActivity.class).putExtra("cardData", customer);
        ICGasActivity gas = Robolectric.buildActivity(ICGasActivity.class, intent).setup().get();
        StaffStart.settle();    // the pay ways are in: the loading dialog closes with them
        return gas;
    }

    /**
     * Casts the view to TextView, so the id must name one.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tierPricedPurchaseGoesToTheChosenPayWayAndThePayStatus() {
        CustInfoBean customer = customerFromCodeScreen("1000100001");
        assertEquals("张伟", customer.getCustName());
        ICGasActivity gas = icGas(customer);
        // The 20.00 balance is what the payable amounts below are reduced by.
        assertEquals("20.00元", text(gas, R.id.user_balance));

        gas.findViewById(R.id.rb_gas_50).performClick();
        // 280 m³ used this cycle: 20 m³ at 2.61 and 30 m³ at 3.13 = 146.10, less the 20.00 balance
        UiTest.waitFor(() -> text(gas, R.id.buy_cube).equals("50m³"));
        assertEquals("146.10元", text(gas, R.id.buy_gas_amount));
        // 146.10 of gas less the 20.00 balance; this 126.10 later travels as totalAmount to the
        // pay status page.
        assertEquals("126.10元", text(gas, R.id.actual_pay_price));

        // the tier detail page
        gas.findViewById(R.id.linear_gas_detail).performClick();
        UiTest.idle(0);
        // peekNext leaves the intent queued; the loop then drains every queued start, so later
        // peeks only see what later clicks start.
        Intent detail = UiTest.peekNext(gas);
        assertEquals(GasPriceActivity.class.getName(), detail.getComponent().getClassName());
        while (UiTest.peekNext(gas) != null) {
            UiTest.next(gas);
        }
        GasPriceActivity tiers = Robolectric.buildActivity(GasPriceActivity.class, detail).setup().get();
        assertTrue(text(tiers, R.id.step1_gas_count).contains("20"));
        assertTrue(text(tiers, R.id.step2_gas_count).contains("30"));

        gas.findViewById(R.id.click_pay).performClick();
        Dialog ways = ShadowDialog.getLatestDialog();
        assertTrue(ways instanceof PayChooseDialog);
        ways.findViewById(R.id.pay_way_union).performClick();
        // Polls until a start-for-result with request code 10 is queued, consuming any earlier
        // entry with another code so it cannot be taken for the payment.
        UiTest.waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(gas).peekNextStartedActivityForResult();
            if (started != null && started.requestCode != 10) {
                shadowOf(gas).getNextStartedActivityForResult();    // the tier page opened above
                return false;
            }
            return started != null;
        });
        ShadowActivity.IntentForResult unionPay = shadowOf(gas).getNextStartedActivityForResult();
        assertEquals(10, unionPay.requestCode);
        assertEquals(PayActivity.class.getName(), unionPay.intent.getComponent().getClassName());

        // the UnionPay stand-in answers "cancel" (unpaid)
        PayActivity control = Robolectric.buildActivity(PayActivity.class, unionPay.intent).setup().get();
        shadowOf(gas).receiveResult(unionPay.intent, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());

        // a refused payment opens the pay status page as failed
        shadowOf(gas).receiveResult(unionPay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        Intent status = UiTest.peekNext(gas);
        assertEquals(PayStatusActivity.class.getName(), status.getComponent().getClassName());
        PayStatusActivity page = Robolectric.buildActivity(PayStatusActivity.class, status).setup().get();
        assertEquals("支付失败", text(page, R.id.toolbar_title));
        // totalAmount is the amount after the balance, 126.10, not the 146.10 of gas.
        assertEquals("126.10", status.getStringExtra("totalAmount"));

        // the order is in the customer's bill check, whose service can be notified
        gas.findViewById(R.id.toolbar_right_tv).performClick();
        UiTest.idle(0);
        Intent billIntent = UiTest.peekNext(gas);
        // Skips queued starts until the bill check intent appears; if none comes, peekNext returns
        // null and getComponent throws.
        while (!BillCheckActivity.class.getName().equals(billIntent.getComponent().getClassName())) {
            UiTest.next(gas);
            billIntent = UiTest.peekNext(gas);
        }
        BillCheckActivity bills = Robolectric.buildActivity(BillCheckActivity.class, billIntent).setup().get();
        android.support.v7.widget.RecyclerView list = bills.findViewById(R.id.recycler);
        // The bill list loads asynchronously, so the rows are awaited before layout makes holders
        // available.
        UiTest.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Asks the service about the first bill; the wait then passes only when an alert shows the
        // unpaid-order message.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bill_check).performClick();
        // the order is unpaid (billing is a stand-in), so the service answers that
        UiTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "订单未完成支付。".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void billOfAFlatPricePurchaseKeepsTheStepOneAmount() {
        // the pay status page as a paid POS purchase at one unit price opens it: 146.10 of gas,
        // 126.10 paid after the 20.00 balance
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), PayStatusActivity.class)
                .putExtra("status", 0).putExtra("payMethod", 4).putExtra("fromType", 4097)
                .putExtra("totalAmount", "126.10").putExtra("totalGasAmount", "146.10")
                .putExtra("step1Gas", "50").putExtra("step1Unit", "2.92").putExtra("step1Price", "146.10");
        // The page reads these extras as given; the test checks step1Price leaves it unchanged.
        PayStatusActivity page = Robolectric.buildActivity(PayStatusActivity.class, paid).setup().get();
        page.findViewById(R.id.query_bill_btn).performClick();
        // The bill query button starts TradeInfoActivity with the step figures copied onto its
        // intent.
        Intent trade = UiTest.peekNext(page);
        assertEquals(TradeInfoActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("146.10", trade.getStringExtra("step1Price"));
    }

    @Test
    public void moneyBuysWhatTheBalanceAndTheNewMoneyCover() {
        ICGasActivity gas = icGas(customerFromCodeScreen("1000100001"));
        // Switches to buying by money; idle lets the switch apply before the 200 option is
        // clicked.
        gas.findViewById(R.id.money_select).performClick();
        UiTest.idle(0);
        gas.findViewById(R.id.rb_money_200).performClick();
        // 200 and the 20.00 balance: 20 m³ at 2.61 and 53 m³ at 3.13 = 218.09, 1.91 left
        UiTest.waitFor(() -> text(gas, R.id.buy_cube).endsWith("方"));
        // The suffix 方 tells the money-mode result apart from the m³ text of gas mode. One more
        // step-2 cube, 54 at 3.13, would make 52.20 + 169.02 = 221.22, over the 220.00 available,
        // so the count stops at 73.
        assertEquals("73方", text(gas, R.id.buy_cube));
        assertEquals("218.09元", text(gas, R.id.buy_gas_amount));
        assertEquals("1.91元", text(gas, R.id.settle_balance));

        // the trade detail shows each figure under its label
        gas.findViewById(R.id.click_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_way_wx).performClick();
        // StaffStart.await waits until the gas screen has made the order and started the QR
        // screen.
        Intent qr = StaffStart.await(gas, QRCodeStaffActivity.class).intent;
        QRCodeStaffActivity code = Robolectric.buildActivity(QRCodeStaffActivity.class, qr).setup().get();
        assertTrue(Records.set("payments", "payOrderNO", qr.getStringExtra("payOrderNO"), "state", "02"));   // billing stays unpaid: the test marks it paid
        // The record is already marked paid, so the QR screen goes on to the trade detail that
        // StaffStart.open builds.
        TradeInfoActivity trade = StaffStart.open(code, TradeInfoActivity.class);
        // 218.09 from the 200 paid and 18.09 of the 20.00 balance; 1.91 is left
        assertEquals("余额抵扣：|18.09元|", StaffStart.texts((View) trade.findViewById(R.id.balance_pay).getParent()));
        // texts joins the TextViews of a label's row with |, so each expected string is the label
        // and then its value.
        assertEquals("结余：|1.91元|", StaffStart.texts((View) trade.findViewById(R.id.accl_pay).getParent()));
    }

    @Test
    public void multiMeterAccountPicksTheCardMeterFirst() {
        // This customer code gives two meters, which the wait below counts.
        ICGasActivity gas = icGas(customerFromCodeScreen("1000100005"));
        gas.findViewById(R.id.linear_more_meter).performClick();
        // The more-meter click starts MoreMeterActivity for a result at once, with no wait needed.
        ShadowActivity.IntentForResult pick = shadowOf(gas).getNextStartedActivityForResult();
        assertEquals(MoreMeterActivity.class.getName(), pick.intent.getComponent().getClassName());

        MoreMeterActivity meters = Robolectric.buildActivity(MoreMeterActivity.class, pick.intent).setup().get();
        android.support.v7.widget.RecyclerView list = meters.findViewById(R.id.recycler);
        // The adapter is set and filled asynchronously, so both the null check and the count of
        // two are awaited.
        UiTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Picks the row at position 1, whose meter the result then carries as card 2700000015.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.meter_check).performClick();
        meters.findViewById(R.id.sure_btn).performClick();
        MeterInfoBean chosen = (MeterInfoBean) shadowOf(meters).getResultIntent().getSerializableExtra("meterInfo");
        assertEquals("2700000015", chosen.getCardNo());

        // The meter screen's result is handed to the gas screen, which then shows that meter's
        // card number.
        shadowOf(gas).receiveResult(pick.intent, shadowOf(meters).getResultCode(), shadowOf(meters).getResultIntent());
        assertEquals("2700000015", text(gas, R.id.card_number_tv));
    }
}
