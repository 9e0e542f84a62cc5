/*
 * Checks how ManagerApp picks the card reader vendor: the static ManagerApp.deviceType and
 * CardDispatcher.factory stay unset until the clause_show preference is true. Tests write
 * preferences through PrefsHelper, then either idle the main looper or call onCreate again, and
 * read the statics. deviceType is put back to 0 first because, being static, it outlives a test.
 * One test leaves posEnvir empty, so the vendor comes from StubServer's POS list by device model,
 * together with FirmwareUpdateChecker's version and file name.
 */
package com.fennefen.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennefen.manager.ui.activity.card.FirmwareUpdateChecker;
import com.fennefen.manager.util.PrefsHelper;
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import server.StubServer;

/** App start: the POS vendor (card reader factory) is chosen only once the user has agreed. */
@RunWith(RobolectricTestRunner.class)
public class ManagerAppTest {
    private ManagerApp app;

    @Before
    public void setUp() {
        app = (ManagerApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutClauseNothingStartsUntilTheUserAgrees() {
        ManagerApp.deviceType = 0;
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        // A stored vendor alone changes nothing while the clause has not been agreed.
        prefs.putString("posEnvir", "WQ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ManagerApp.deviceType);

        prefs.putBoolean("clause_show", true);        // what the agreement dialog stores
        shadowOf(Looper.getMainLooper()).idle();
        // After agreement, the stored WQ gives deviceType 2 and FTY_WOQI with no onCreate call, so
        // the preference change by itself triggers the choice.
        assertEquals(2, ManagerApp.deviceType);
        assertEquals(EnumFactory.FTY_WOQI, CardDispatcher.factory);
    }

    /** App start after the clause: the POS vendor by device model, and the reader firmware versions, from the server. */
    @Test
    public void withoutACachedVendorTheServersPosListPicksItByDeviceModel() throws Exception {
        StubServer.start();
        ManagerApp.deviceType = 0;
        ShadowBuild.setModel("WPOS-3");                 // listed under "WQ" in pos_os_version.json
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putBoolean("clause_show", true);
        prefs.putString("posEnvir", "");
        app.onCreate();
        // Polls at most 100 times at 50 ms, about five seconds, until the type and both firmware
        // fields are set. The sleep gives the background request real time, and idleFor runs what
        // it posts to the main thread.
        for (int i = 0; i < 100 && (ManagerApp.deviceType == 0 || FirmwareUpdateChecker.wqVersion.isEmpty()
                || FirmwareUpdateChecker.wqUpdateFileName.isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, ManagerApp.deviceType);
        assertEquals(EnumFactory.FTY_WOQI, CardDispatcher.factory);
        // The vendor found from the model is written back into posEnvir, so a later start can use
        // it as the cached value.
        assertEquals("WQ", prefs.getString("posEnvir"));
        assertEquals("4", FirmwareUpdateChecker.wqVersion);
        assertEquals("syd8821_bleuart_prod_V4_2019_04_15.bin", FirmwareUpdateChecker.wqUpdateFileName);
    }

    @Test
    public void withClauseTheCachedVendorIsUsedAtStart() {
        ManagerApp.deviceType = 0;
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putBoolean("clause_show", true);
        // NOT_POS gives deviceType 4 and FTY_ZHEXING. No server is started here, so the cached
        // value alone decides.
        prefs.putString("posEnvir", "NOT_POS");
        app.onCreate();
        assertEquals(4, ManagerApp.deviceType);
        assertEquals(EnumFactory.FTY_ZHEXING, CardDispatcher.factory);
    }
}
