/*
 * Runs a BLE recharge end to end. setUp logs in through LeScreens and inserts a CPU card laid out
 * as issued. The test binds a GpPrintService with a Bluetooth port already open, builds the charge
 * screen from the purchase bundle, connects it to a W1982Peer reader and presses go. It then
 * checks the result text and the card balance, prints the receipt, and reads the receipt back from
 * the service's print jobs. Finally it destroys the screen to check that the printer binding is
 * released.
 */
package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.gprinter.aidl.GpService;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.Charset;

import stub.bt.W1982Peer;
import stub.card.CardSlot;
import stub.card.SimCard;
import stub.card.PbocCard;

/** BLE recharge: the W1982 reader found by the scan loads the purchased gas onto the CPU card, then the receipt prints. */
@RunWith(RobolectricTestRunner.class)
public class LeRechargeActivityTest {
    /**
     * Kept in a field so the test can read the card's balance after the charge.
     */
    private PbocCard card;

    @Before
    public void setUp() {
        LeScreens.login();
        // 李娜's ZR CPU card as it was issued: card number in EF0A 12-19, card type in EF15 8
        card = new PbocCard("DF01", "2800000000000002");
        card.ef15[8] = 0x12;
        // The card number goes into the same eight bytes, 12 to 19, that the bundle's cardno
        // matches, so the screen and the card agree.
        System.arraycopy(SimCard.hex("0000002800000002"), 0, card.ef0a, 12, 8);
        CardSlot.insert(card);
    }

    @After
    public void tearDown() {
        LeScreens.tearDown();
    }

    @Test
    public void scannedReaderChargesTheCardAndTheReceiptPrints() throws Exception {
        // a Bluetooth receipt printer already connected through the Gprinter service
        Application app = RuntimeEnvironment.getApplication();
        GpPrintService printer = Robolectric.setupService(GpPrintService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.gprinter.aidl.GpPrintService").setPackage(app.getPackageName()),
                new ComponentName(app, GpPrintService.class), printer.onBind(null));
        // Opens printer port 0 over Bluetooth before the screen exists, so the print button finds
        // a connected printer on that port.
        GpService.Stub.asInterface(printer.onBind(null)).openPort(0, PortParameters.BLUETOOTH, "00:11:22:33:44:55", 0);

        // the bundle ICGasActivity.openChargeActivity hands over through CardTypeActivity's BLE choice
        Bundle bundle = new Bundle();
        bundle.putString("custcode", "1000100002");
        // gascount 10 and price 26.10 appear in the result tip as the purchased volume and amount.
        bundle.putString("gascount", "10");
        bundle.putString("cardno", "0000002800000002");
        bundle.putString("compcode", "10001");
        bundle.putString("cardtype", "2800");
        bundle.putString("subcardtype", "0");
        bundle.putString("price", "26.10");
        bundle.putString("custName", "李娜");
        bundle.putString("custAddr", "和平路1号1单元102");
        bundle.putString("cardId", "M0002");
        bundle.putString("envir", "2");
        Intent intent = new Intent(app, LeRechargeActivity.class).putExtra("bundle", bundle);
        // The controller is kept so that the screen can be destroyed at the end.
        ActivityController<LeRechargeActivity> screen = Robolectric.buildActivity(LeRechargeActivity.class, intent).setup();
        LeRechargeActivity charge = screen.get();

        LeScreens.connect(charge, R.id.btn_charge_ready, R.id.lv_charge, R.id.btn_charge_go, "W1982-07", new W1982Peer());
        charge.findViewById(R.id.btn_charge_go).performClick();
        assertTrue(LeScreens.await(charge, R.id.l_charge_complete, R.id.l_charge_error));
        assertEquals("", ((TextView) charge.findViewById(R.id.tip_charge_failed)).getText().toString());
        assertEquals("本次购气金额：26.10元，购气量10m³，请插表上气", ((TextView) charge.findViewById(R.id.tip_notify)).getText().toString());
        // After a purchase with gascount 10, the card's balance reads 1000.
        assertEquals(1000, card.balance);

        charge.findViewById(R.id.btn_printer).performClick();
        assertEquals(1, printer.getPrintedJobs(0).size());
        // A print job is raw bytes in GBK, so it is decoded with that charset before the text
        // checks.
        String receipt = new String(printer.getPrintedJobs(0).get(0), Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("编号：1000100002\n户名：李娜\n"));
        assertTrue(receipt, receipt.contains("所购气量：10方\n收款金额：26.10元\n大写金额：贰拾陆元壹角"));

        // leaving the screen lets go of the printer service
        screen.destroy();
        // destroy runs the screen's teardown, and after it no bound service connections remain on
        // the application.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
