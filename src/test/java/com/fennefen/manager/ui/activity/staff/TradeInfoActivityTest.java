/*
 * Tests the trade page that follows a WeChat payment, and its receipt printing. The first test
 * registers a GpPrintService binder for the bind intent the app sends and opens a port on it. It
 * then builds the QR page from PayStaffActivityTest's payment intent and marks that payment paid
 * in the server records. Once the QR page's poll starts TradeInfoActivity, it checks the shown
 * trade and the text of the first job printed on port 0. The second test registers no service for
 * the bind, so a print tap sends the user to PrinterConnectActivity instead.
 */
package com.fennefen.manager.ui.activity.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.PrinterConnectActivity;
import com.fennefen.manager.ui.activity.UiTest;
import com.gprinter.aidl.GpService;
import com.gprinter.service.GpPrintService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;

import server.Records;

/** The QR page polls until the customer has paid, then the trade page prints the receipt. */
@RunWith(RobolectricTestRunner.class)
public class TradeInfoActivityTest {

    @Test
    public void paidOrderShowsItsTradeAndPrintsTheReceipt() throws RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        GpPrintService printer = Robolectric.setupService(GpPrintService.class);
        // After this, a bindService call with this action and package is answered with the printer
        // service's binder, as the app expects on a device.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.gprinter.aidl.GpPrintService").setPackage(app.getPackageName()),
                new ComponentName(app, GpPrintService.class), printer.onBind(null));
        // a Bluetooth printer the staff has connected
        GpService.Stub.asInterface(printer.onBind(null)).openPort(0, 4, "00:11:22:33:44:55", 0);

        Intent qr = PayStaffActivityTest.payHundredByWeChat();
        QRCodeStaffActivity code = Robolectric.buildActivity(QRCodeStaffActivity.class, qr).setup().get();
        // the customer pays; the next poll (every 5 s) finds it
        assertTrue(Records.set("payments", "payOrderNO", qr.getStringExtra("payOrderNO"), "state", "02"));   // billing stays unpaid: the test marks it paid
        TradeInfoActivity trade = StaffStart.open(code, TradeInfoActivity.class);
        assertEquals("收款成功", ((TextView) trade.findViewById(R.id.pay_status_tv)).getText().toString());
        assertEquals("100.00元", ((TextView) trade.findViewById(R.id.trade_price)).getText().toString());
        assertEquals(qr.getStringExtra("payOrderNO"), ((TextView) trade.findViewById(R.id.trade_number)).getText().toString());
        assertEquals(View.VISIBLE, trade.findViewById(R.id.print_btn).getVisibility());

        trade.findViewById(R.id.print_btn).performClick();
        UiTest.idle(0);
        // The printer gets GBK bytes, so they are decoded as GBK before the Chinese text is
        // compared.
        String receipt = new String(printer.getPrintedJobs(0).get(0), Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("编号：1000100003"));
        assertTrue(receipt, receipt.contains("收款金额：100.00元"));
        // 100.00 元 in capital numerals is 壹佰元整, "one hundred yuan exactly".
        assertTrue(receipt, receipt.contains("大写金额：壹佰元整"));
    }

    @Test
    public void printWithoutThePrinterServiceOpensThePrinterChoice() {
        // a paid fee whose trade page has no printer service bound (none answers the bind)
        HomeStaffActivity home = StaffStart.home();
        Intent paid = new Intent(home, TradeInfoActivity.class)
                .putExtra("status", 2).putExtra("fromType", 4098).putExtra("totalPrice", "100.00");
        TradeInfoActivity trade = Robolectric.buildActivity(TradeInfoActivity.class, paid).setup().get();
        trade.findViewById(R.id.print_btn).performClick();
        // UiTest.next gives the class name of the next activity the trade page started.
        assertEquals(PrinterConnectActivity.class.getName(), UiTest.next(trade));
    }
}
