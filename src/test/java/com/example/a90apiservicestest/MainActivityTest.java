/*
 * Starts MainActivity under Robolectric against the SDK services from SdkServiceConnector and
 * checks its start and its PIN button. Start loads keys into the PIN pad service, sets the system
 * keys, enables the system service, starts FingerActivity and probes a gateway over TLS, printing
 * the reply to System.out. The PIN button asks the PIN pad twice and opens serial port 2, whose
 * data is shown as a toast. Background results are awaited with waitFor, and PIN outcomes are read
 * from the SdkLog log tag.
 */
package com.example.a90apiservicestest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import com.melmerio.appsdk.binding.SdkServiceConnector;
import com.melmerio.appsdk.service.PinPadService;
import com.melmerio.appsdk.service.SerialService;
import com.melmerio.appsdk.service.SystemService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The A90 test app's start screen: SDK start, system keys and key loading on start, then the
 * buttons (PIN entry on the PIN pad, serial port reading); the probe of the POS gateway over TLS.
 */
@RunWith(RobolectricTestRunner.class)
// the A90 test app is an app of its own, with no Application class
public class MainActivityTest {

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
     * round so posted work runs, then asserts the condition once more so a timeout fails the test.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void startLoadsKeysHidesSystemKeysAndOpensTheFingerScreen() throws Exception {
        final SystemService system = SdkServiceConnector.getInstance().getRfService();
        final PinPadService pinPad = SdkServiceConnector.getInstance().getEmvService();
        // The service objects are shared across tests, so the key map is cleared first; otherwise
        // keys from an earlier test would satisfy the waits below.
        pinPad.keys.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only 1/1 is awaited; 0/0 and 0/1 are checked right after it, so this test relies on them
        // being in place by then.
        waitFor(() -> pinPad.keys.containsKey("1/1"));
        assertTrue(pinPad.keys.containsKey("0/0"));
        assertTrue(pinPad.keys.containsKey("0/1"));
        assertTrue(system.posParams.getBoolean("HOMEKEY"));
        assertTrue(system.posParams.getBoolean("STATUSBARKEY"));
        assertTrue(system.enabled);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FingerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gatewayProbePrintsTheGatewaysReply() throws Exception {
        server.StubServer.start();   // with its TLS stand-in for pos-gateway.example:443
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured because the probe reports the reply by printing; restoring System.out
        // in finally keeps later tests printing to the console even when the wait times out.
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> printed.toString().contains("received:HTTP/1.1 200 OK"));
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("<REQUEST_SN>0000000000000018</REQUEST_SN><TX_CODE>IP1001</TX_CODE><RETURN_CODE>000000</RETURN_CODE>"));
    }

    @Test
    public void pinButtonAsksThePinPadTwiceAndReadsTheSerialPort() throws Exception {
        PinPadService pinPad = SdkServiceConnector.getInstance().getEmvService();
        final SerialService serial = SdkServiceConnector.getInstance().getLcdService();
        pinPad.keyedPin = "1234";
        // The request count carries over from earlier tests on the shared service object, so only
        // the increase is checked.
        int before = pinPad.requestCount;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Button pinButton = activity.findViewById(com.sdk.cp.R.dimen.abc_action_button_min_width_material);
        // The PIN button is found by this id and checked by its label, which reads as shown even
        // though the click starts PIN entry.
        assertEquals("禁用/启用home", pinButton.getText().toString());
        pinButton.performClick();

        // the second entry waits for the first off the UI thread
        waitFor(() -> pinPad.requestCount == before + 2 && MainActivity.keyInputDone == 1 && entriesLogged() == 2);
        assertEquals(before + 2, pinPad.requestCount);
        assertEquals(6, pinPad.keyIndex);
        assertTrue(pinPad.requests.containsValue(10));
        assertTrue(pinPad.requests.containsValue(60));
        assertEquals(1, MainActivity.keyInputDone);
        // Port 2 was opened with 9600 as the first value stored for it.
        assertEquals(9600, serial.ports.get(2)[0]);

        // Data arriving on port 2 is shown as a toast prefixed with base:.
        serial.receive(2, "weight 12.5kg".getBytes());
        waitFor(() -> "base:weight 12.5kg".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pinEnteredAfterTheKeysWereLoadedGivesAPinBlock() throws Exception {
        final PinPadService pinPad = SdkServiceConnector.getInstance().getEmvService();
        pinPad.keys.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> pinPad.keys.containsKey("1/1"));
        Button pinButton = activity.findViewById(com.sdk.cp.R.dimen.abc_action_button_min_width_material);

        pinPad.keyedPin = "123";
        // Clearing the log makes entriesLogged count only this test's entries: 2 after the first
        // click and 4 after the second.
        ShadowLog.clear();
        int before = pinPad.requestCount;
        pinButton.performClick();
        waitFor(() -> pinPad.requestCount == before + 2 && MainActivity.keyInputDone == 1 && entriesLogged() == 2);
        // A three-digit PIN is rejected on length and reported through onError.
        assertEquals("onError  PIN length not allowed", lastSdkLog());

        pinPad.keyedPin = "1234";
        pinButton.performClick();
        waitFor(() -> pinPad.requestCount == before + 4 && MainActivity.keyInputDone == 1 && entriesLogged() == 4);
        // A four-digit PIN with the keys loaded ends in onEnter.
        assertEquals("onEnter  ", lastSdkLog());
    }

    @Test
    public void cancelOnThePinPadEndsTheFirstEntryAndTheSecondIsAsked() throws Exception {
        final PinPadService pinPad = SdkServiceConnector.getInstance().getEmvService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no keyed PIN the first entry is cancelled; the second request must still follow,
        // with keyInputDone set.
        pinPad.keyedPin = null;
        int before = pinPad.requestCount;
        activity.findViewById(com.sdk.cp.R.dimen.abc_action_button_min_width_material).performClick();
        waitFor(() -> pinPad.requestCount == before + 2 && MainActivity.keyInputDone == 1);
    }

    /** result lines logged (each PIN entry ends with one, written after keyInputDone is set) */
    private static long entriesLogged() {
        // onClick lines are dropped so only entry results are counted.
        return ShadowLog.getLogsForTag("SdkLog").stream().filter(l -> !l.msg.startsWith("onClick")).count();
    }

    private static String lastSdkLog() {
        java.util.List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SdkLog");
        // Throws on an empty log, so it is only called after waitFor has seen entries.
        return log.get(log.size() - 1).msg;
    }
}
