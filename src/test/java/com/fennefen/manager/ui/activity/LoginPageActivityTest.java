/*
 * Drives LoginPageActivity against StubServer, with preferences cleared and the server reset
 * around each test. loginWith ticks the agreement box and submits mobile and password. The outcome
 * is read from the next activity the login screen starts and from what it saved in PrefsHelper. A
 * first-login account goes to ModifyPwdActivity for a result, and home opens only once that result
 * is handed back. SMS login reads the captcha answer and the SMS code from StubServer.outbox,
 * keyed by captcha: plus the mobile and by the mobile alone.
 */
package com.fennefen.manager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.mine.ModifyPwdActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Login by password, and the password change a first login asks for. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    /**
     * Ticks the agreement box before the click. The click only sends the request, so callers must
     * wait for its effect.
     */
    private static LoginPageActivity loginWith(String mobile, String password) {
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox_tips)).setChecked(true);
        ((EditText) login.findViewById(R.id.phone_number_input)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void passwordLoginSavesTheStaffAndOpensHome() {
        LoginPageActivity login = loginWith("13800000001", "abc12345");
        // The login answer comes asynchronously, so no screen is started until it has been
        // handled.
        UiTest.waitFor(() -> UiTest.peekNext(login) != null);

        // UiTest.next takes the queued start and returns the started screen's class name.
        assertEquals(HomeStaffActivity.class.getName(), UiTest.next(login));
        PrefsHelper prefs = PrefsHelper.getInstance(login);
        // The staff id, name and org code are those StubServer holds for this mobile; the screen
        // saved them from the login answer.
        assertEquals("1001", prefs.getString("userId"));
        assertEquals("张三", prefs.getString("realName"));
        assertEquals("10001", prefs.getString("orgCode"));
    }

    @Test
    public void firstLoginChangesThePasswordThenOpensHome() {
        // This account makes the screen ask for a password change: it starts ModifyPwdActivity for
        // a result instead of opening home.
        LoginPageActivity login = loginWith("13800000003", "abc12345");
        UiTest.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult change = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ModifyPwdActivity.class.getName(), change.intent.getComponent().getClassName());

        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, change.intent).setup().get();
        ((EditText) modify.findViewById(R.id.old_pwd_edit)).setText("abc12345");
        ((EditText) modify.findViewById(R.id.new_pwd_edit)).setText("wang5678");
        ((EditText) modify.findViewById(R.id.new_again_pwd_edit)).setText("wang5678");
        modify.findViewById(R.id.commit_pwd_button).performClick();
        // The success alert has to be confirmed before ModifyPwdActivity sets RESULT_OK; the idle
        // lets that click run.
        UiTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiTest.idle(0);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

        // Only the result code is passed on with a blank Intent, and that is enough for the login
        // screen to open home.
        shadowOf(login).receiveResult(change.intent, shadowOf(modify).getResultCode(), new Intent());
        assertEquals(HomeStaffActivity.class.getName(), UiTest.next(login));
        // the server now takes the new password
        assertNotNull(StubServer.login("13800000003", "wang5678"));
    }

    @Test
    public void smsCodeLoginAfterTheCaptcha() {
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox_tips)).setChecked(true);
        // Switches to SMS-code login, which uses its own phone and code fields.
        login.findViewById(R.id.rb_login_dynamic).performClick();
        ((EditText) login.findViewById(R.id.dynamic_phone_number)).setText("13800000004");

        // Tapping the image asks for a captcha; waiting for a BitmapDrawable shows it arrived
        // before its answer is read from the outbox.
        login.findViewById(R.id.image_code_view).performClick();
        android.widget.ImageView captcha = login.findViewById(R.id.image_code_view);
        UiTest.waitFor(() -> captcha.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        ((EditText) login.findViewById(R.id.image_code_edit)).setText(StubServer.outbox("captcha:13800000004"));
        // Idle lets the screen take in the typed captcha before the send-code button is pressed.
        UiTest.idle(0);
        login.findViewById(R.id.dynamic_getcode).performClick();
        // The SMS code is sent asynchronously, so the test waits until the outbox holds one for
        // this mobile.
        UiTest.waitFor(() -> StubServer.outbox("13800000004") != null);
        String sms = StubServer.outbox("13800000004");

        // a mistyped code is refused and the screen draws a new captcha; the SMS code still holds
        ((EditText) login.findViewById(R.id.dynamic_code)).setText("000000");
        UiTest.idle(0);
        login.findViewById(R.id.btn_login).performClick();
        // After the refusal, the test waits for a captcha entry for this mobile to be in the
        // outbox before it retries with the real SMS code.
        UiTest.waitFor(() -> StubServer.outbox("captcha:13800000004") != null);
        ((EditText) login.findViewById(R.id.dynamic_code)).setText(sms);
        UiTest.idle(0);
        login.findViewById(R.id.btn_login).performClick();
        UiTest.waitFor(() -> UiTest.peekNext(login) != null);
        assertEquals(HomeStaffActivity.class.getName(), UiTest.next(login));
        // The saved user id shows the SMS login stored the session as a password login does.
        assertEquals("1004", PrefsHelper.getInstance(login).getString("userId"));
    }
}
