package com.fennefen.manager.ui.activity.staff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.LoginPageActivity;
import com.fennefen.manager.ui.activity.SplashActivity;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.util.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StubServer;

/** ui-b's tests start where the app starts: launcher, clause, login, then the staff home page. */
public final class StaffStart {
    private StaffStart() {
    }

    /** Logs in as 张三 (job 8, company 10001, not in CRM mode) and returns the home page. */
    public static HomeStaffActivity home() {
        return home("13800000001");
    }

    public static HomeStaffActivity home(String mobile) {
        return homeController(mobile).get();
    }

    public static ActivityController<HomeStaffActivity> homeController(String mobile) {
        UiTest.freshPrefs();
        StubServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UiTest.idle(0);
        DialogFragment clause = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ClauseDialogView");
        clause.getDialog().findViewById(R.id.clause_update).performClick();
        LoginPageActivity login = open(splash, LoginPageActivity.class);
        ((CheckBox) login.findViewById(R.id.checkbox_tips)).setChecked(true);
        ((EditText) login.findViewById(R.id.phone_number_input)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_input)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        ActivityController<HomeStaffActivity> home = controller(login, HomeStaffActivity.class);
        // its first two answers are in, so none reaches a later test: the version and the company
        UiTest.waitFor(() -> answered(home.get()));
        UiTest.idle(500);
        return home;
    }

    private static boolean answered(HomeStaffActivity home) {
        try {
            java.lang.reflect.Field apkUrl = HomeStaffActivity.class.getDeclaredField("apkUrl");
            apkUrl.setAccessible(true);
            return apkUrl.get(home) != null && PrefsHelper.getInstance(home).contains("openMarketFee");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen's loading dialog (the latest dialog) is closed: its request answered. */
    public static void settle() {
        UiTest.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the home menu cell with this title. */
    public static void tap(HomeStaffActivity home, String title) {
        GridView grid = home.findViewById(R.id.home_grid_view);
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            if (title.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("titles"))) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Waits for the screen to start this screen class (the server may answer first), and builds it. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return controller(from, screen).get();
    }

    public static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, await(from, screen).intent).setup();
    }

    /**
     * Waits until the activity has started this screen class and returns its record. Robolectric
     * lists every start (with or without a result) in one global list; older entries of other
     * classes are dropped on the way, and the plain list of started activities is emptied so both
     * stay in step.
     */
    public static ShadowActivity.IntentForResult await(Activity from, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        UiTest.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drop
        }
        return found[0];
    }

    /** All texts of a view and its children, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
