/*
 * Drives the app's shell activities under Robolectric: saved credentials let login succeed with no
 * network, the home tiles start the module activities, the company picker returns a result that
 * relabels the home page, and an update offer starts the download service. Each test builds
 * activities with setup(), clicks real views and reads the next started intent from a shadow.
 * State passes between screens only through AppConfig static fields and intents, so each test sets
 * the fields it relies on before building an activity.
 */
package com.fennefen.kfapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.activity.custinfo.CustSearchActivity;
import com.fennefen.kfapp.activity.readmeter.TypeSelectActivity;
import com.fennefen.kfapp.activity.safecheck.SafeCheckTaskListActivity;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.manager.common.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The module's own shell: settings, offline login, the home tiles and the company picker. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Takes the oldest started intent not yet consumed from the activity's shadow and returns its
     * target class name; each call consumes one intent, so calls must follow the clicks in the
     * same order.
     */
    private static String nextClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rememberedPasswordLogsInOffline() {
        // Credentials and company code are stored before any screen opens, so the offline login
        // has values to compare the typed ones against.
        AppConfig.putValue(AppConfig.userIdKey, "u7");
        AppConfig.putValue(AppConfig.passwordKey, "pw7");
        AppConfig.putValue(AppConfig.compCodeKey, "C07");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This radio button turns on the remember setting that AppConfig.isSaveLoaded reports,
        // which lets LoginActivity prefill both fields below.
        setting.findViewById(R.id.radioTrue).performClick();
        assertTrue(AppConfig.isSaveLoaded());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends login down the offline path, where typed values are checked
        // against the stored ones.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("u7", ((EditText) login.findViewById(R.id.edit_account)).getText().toString());
        assertEquals("pw7", ((EditText) login.findViewById(R.id.edit_passw)).getText().toString());
        ((EditText) login.findViewById(R.id.edit_passw)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("账户或密码错误，无法离线登录", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edit_passw)).setText("pw7");
        // With the stored password typed back, login starts MainActivity and copies the saved
        // company code into AppConfig.compCode.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextClass(login));
        assertEquals("C07", AppConfig.compCode);
    }

    @Test
    public void homeTilesOpenTheModulesAndTheCompanyPicker() {
        AppConfig.userId = "u7";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during setup before the username label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u7", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        main.findViewById(R.id.ll_cust_info).performClick();
        assertEquals(CustSearchActivity.class.getName(), nextClass(main));
        main.findViewById(R.id.ll_mobile_meter_read).performClick();
        assertEquals(TypeSelectActivity.class.getName(), nextClass(main));
        main.findViewById(R.id.ll_safe_check).performClick();
        assertEquals(SafeCheckTaskListActivity.class.getName(), nextClass(main));
        // The inspection tile starts no activity; it only shows a notice dialog, whose text is
        // read through the platform message view.
        main.findViewById(R.id.ll_jicha).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("稽查任务开发中，敬请期待", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        main.findViewById(R.id.rb_mess).performClick();
        assertEquals(MessageActivity.class.getName(), nextClass(main));

        main.findViewById(R.id.tv_change_canmpany).performClick();
        // The picker is started for a result; the same intent is reused below so receiveResult
        // matches the pending request.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        CampanyActivity campany = Robolectric.buildActivity(CampanyActivity.class, pick).setup().get();
        ListView list = campany.findViewById(R.id.lv_campany);
        // Position 1 picks the second company, and the picker finishes with a result instead of
        // starting anything.
        list.performItemClick(null, 1, 1);
        assertTrue(campany.isFinishing());
        // The picker's result code and intent are handed to MainActivity by hand, after which the
        // label shows the company at position 1.
        shadowOf(main).receiveResult(pick, shadowOf(campany).getResultCode(), shadowOf(campany).getResultIntent());
        assertEquals("示例单位02", ((TextView) main.findViewById(R.id.tv_campany_name)).getText().toString());
    }

    @Test
    public void newerVersionIsOfferedForDownload() {
        // Set before MainActivity is built, because the update offer appears during setup.
        AppConfig.hasNewVersion = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测移动客服存在新版本，是否下载？", shadowOf(offer).getMessage().toString());
        offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work posted by the positive button before the started-service queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(ApiUrls.downAppUrl, download.getStringExtra("url"));
        // Accepting the offer clears the flag, so the offer is not shown again.
        assertFalse(AppConfig.hasNewVersion);
        // restarted by the system with no intent, the service still stops cleanly
        ServiceController<UpdateService> restarted = Robolectric.buildService(UpdateService.class).create();
        // A null intent with start ID 1 passes only if neither onStartCommand nor destroy throws.
        restarted.get().onStartCommand(null, 0, 1);
        restarted.destroy();
    }
}
