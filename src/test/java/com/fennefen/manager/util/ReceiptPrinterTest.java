/*
 * Prints one sample receipt through four ReceiptPrinter entry points and reads back what the
 * printer classes recorded. PosPrinter.pages holds each page as lines of fields joined by "|", and
 * SdkServiceConnector's PinService keeps each print call in printed. Both are static or shared
 * objects. So setUp and tearDown put paper back and set the status to 0, and each test compares
 * against a count taken before printing. Three of the tests finish printing after the call
 * returns, so waitFor polls while running the main looper, where toasts and posted work run. The
 * busy-printer test checks straight after its call.
 */
package com.fennefen.manager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennefen.manager.model.PrintPosBean;
import com.melmerio.appsdk.binding.SdkServiceConnector;
import com.melmerio.appsdk.service.PrinterService;
import com.pos.sdk.printer.PosPrinter;
import com.tormerix.services.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Receipts printed on the terminals: the WOQI/POS_SM printer through ServiceManager and
 * PrinterService, the HANGTIANPOS printer through PrinterApi.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with paper in the printer, whatever an earlier test set.
        PosPrinter.havePaper = true;
        SdkServiceConnector.getInstance().getPinService().status = 0;
    }

    @After
    public void tearDown() {
        PosPrinter.havePaper = true;
        SdkServiceConnector.getInstance().getPinService().status = 0;
    }

    /**
     * Only the first step is used: 20 units at 2.5 make 50, which matches the pay amount 50 and
     * its capital form 伍拾元整.
     */
    private static PrintPosBean bean() {
        PrintPosBean b = new PrintPosBean();
        b.setCompName("城东燃气");
        b.setCustCode("C1001");
        b.setCustName("张三");
        b.setCustAddr("东街1号");
        b.setStepOneGas("20");
        b.setStepOneUnit("2.5");
        b.setStepOneAmount("50");
        b.setStepTwoGas("0");
        b.setStepTwoUnit("3.0");
        b.setStepTwoAmount("0");
        b.setStepThreeGas("0");
        b.setStepThreeUnit("3.5");
        b.setStepThreeAmount("0");
        b.setBugGasCount("20");
        b.setPayAmount("50");
        b.setPayee("李四");
        b.setOrderDate("2024-05-01 10:00");
        return b;
    }

    /**
     * Tries up to 250 times, 20 ms apart, for about 5 s, running queued main-looper work on each
     * try. The final assertion fails the test if the condition still does not hold.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void orderReceiptPrintsOnTheWoqiPrinter() throws Exception {
        ServiceManager.getInstence().init(app);
        // pages is never cleared, so only pages added after this count belong to this test.
        final int before = PosPrinter.pages.size();

        new ReceiptPrinter(app, bean()).printOrderReceipt();

        waitFor(() -> PosPrinter.pages.size() > before);
        List<String> page = PosPrinter.pages.get(PosPrinter.pages.size() - 1);
        // The receipt's first line carries the company name.
        assertEquals("T|1|24|0|城东燃气", page.get(0));
        assertTrue(page.contains("T|0|22|0|户名：张三"));
        assertTrue(page.contains("T|0|22|0|第一档     20     2.5    50"));
        assertTrue(page.contains("T|0|22|0|大写金额：伍拾元整"));
        // indexOf returns -1 when the image line is absent, and the check for a value above 0 also
        // rules out the image being the first line.
        int qr = page.indexOf("B|1|/sdcard/com.android.cuppos_aidl/sign/sign/jpg1.bmp");
        assertTrue(qr > 0);
        // The line right after the image is the 便民服务 caption.
        assertEquals("T|1|32|0|便民服务", page.get(qr + 1));
        // three fixed feed lines plus the three of printBottomFeedLine(3)
        assertTrue(page.get(page.size() - 1).endsWith("|\n\n\n\n\n\n"));
    }

    @Test
    public void noPaperShowsThePaperMessage() throws Exception {
        ServiceManager.getInstence().init(app);
        // With no paper, the payment receipt is refused, and the paper message is expected as a
        // toast.
        PosPrinter.havePaper = false;

        new ReceiptPrinter(app, bean()).printPaymentReceipt();

        waitFor(() -> "无打印纸，请放纸后重试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderReceiptPrintsOnTheA90Printer() throws Exception {
        final PrinterService printer = SdkServiceConnector.getInstance().getPinService();
        final int before = printer.printed.size();

        new ReceiptPrinter(app, bean()).printOrderReceiptDevice();

        // One receipt on this printer is expected to make exactly four recorded print calls.
        waitFor(() -> printer.printed.size() == before + 4);
        assertEquals("gray:1", printer.printed.get(before).get(0));
        assertEquals("barcode:城东燃气\n----------------------------------\n", printer.printed.get(before).get(1));
        assertTrue(printer.printed.get(before + 1).get(1).contains("户名：张三\n"));
        // The third call prints the app link as text.
        assertEquals("text:1,180:http://www.gasapp.example/app_new.jsp", printer.printed.get(before + 2).get(0));
    }

    @Test
    public void busyA90PrinterPrintsNothing() {
        PrinterService printer = SdkServiceConnector.getInstance().getPinService();
        // Any status other than the 0 set in setUp is expected to stop the print; here it must
        // give the 打印机忙 toast.
        printer.status = 170;
        int before = printer.printed.size();

        new ReceiptPrinter(app, bean()).printPaymentReceiptDevice();

        assertEquals("打印机忙", ShadowToast.getTextOfLatestToast());
        // Nothing was added to printed, so the busy check comes before any print call.
        assertEquals(before, printer.printed.size());
    }
}
