/*
 * Covers the splash screen's routes. While clause_show is false it shows a clause dialog. Once the
 * clause is accepted and no token is stored, it opens the login page. With a stored session from
 * StubServer, it logs in automatically and opens home. Another test checks that agreeing brings
 * Umeng's init status to true with no toast shown. Preferences are cleared before and after each
 * test, so clause_show starts false.
 */
package com.fennefen.manager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.PrefsHelper;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Launch: the clause on the first start, then the login page without a stored token, or home with one. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    @Test
    public void firstStartAsksForTheClauseAndAgreeingOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles the main looper so the committed dialog fragment is showing before it is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment clause = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ClauseDialogView");
        assertTrue(clause.getDialog().isShowing());
        // clause_show is still false while the dialog shows. The agree click sets it to true and
        // starts the login page.
        assertFalse(PrefsHelper.getInstance(splash).getBoolean("clause_show"));

        clause.getDialog().findViewById(R.id.clause_update).performClick();

        assertTrue(PrefsHelper.getInstance(splash).getBoolean("clause_show"));
        assertEquals(LoginPageActivity.class.getName(), UiTest.next(splash));
    }

    @Test
    public void agreeingStartsUmengWithoutTheSdkToast() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment clause = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ClauseDialogView");

        clause.getDialog().findViewById(R.id.clause_update).performClick();
        // Umeng's init can finish after the click, so the looper is spun until getInitStatus is
        // true before the toast is checked.
        UiTest.waitFor(UMConfigure::getInitStatus);

        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptedClauseWithoutTokenOpensLogin() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The flag is stored through the first screen's context, and the second screen reads it as
        // true when it is created, so no dialog appears.
        PrefsHelper.getInstance(first).putBoolean("clause_show", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 200 ms of looper time covers the screen's delayed move to login, after which the screen
        // is finishing.
        UiTest.idle(200);

        assertEquals(LoginPageActivity.class.getName(), UiTest.next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedTokenLogsInAutomaticallyAndOpensHome() {
        StubServer.start();
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("clause_show", true);
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each poll also advances the clock, since both the automatic login's reply and the
        // delayed post need looper time.
        UiTest.waitFor(() -> {
            UiTest.idle(100);   // the screen leaves through a 100 ms delayed post
            return UiTest.peekNext(splash) != null;
        });

        assertEquals(HomeStaffActivity.class.getName(), UiTest.next(splash));
    }
}
