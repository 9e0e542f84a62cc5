package com.fennefen.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennefen.manager.util.PrefsHelper;
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        prefs.putString2("posEnvir", "WQ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ManagerApp.deviceType);

        prefs.putBoolean2("clause_show", true);        // what the agreement dialog stores
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ManagerApp.deviceType);
        assertEquals(EnumFactory.FTY_WOQI, CardDispatcher.factory);
    }

    @Test
    public void withClauseTheCachedVendorIsUsedAtStart() {
        ManagerApp.deviceType = 0;
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putBoolean2("clause_show", true);
        prefs.putString2("posEnvir", "NOT_POS");
        app.onCreate();
        assertEquals(4, ManagerApp.deviceType);
        assertEquals(EnumFactory.FTY_ZHEXING, CardDispatcher.factory);
    }
}
