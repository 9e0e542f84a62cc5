package com.fennefen.manager.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import android.widget.EditText;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.LoginPageActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.ui.activity.UiTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * WeChat login: the WeChat app answers the login request through WXEntryActivity; a WeChat account
 * without a staff account binds a mobile by SMS code on WXBindActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    /** The intent the WeChat app sends with its answer, made by the SDK's own message channel. */
    private static Intent fromWeChat(SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // the WeChat app marks its messages with this token
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /** WXEntryActivity with the auth result of a granted login (the WeChat app's code), until it opens its next screen. */
    private static WXEntryActivity grantedLogin(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        UiTest.waitFor(() -> UiTest.peekNext(entry) != null);
        return entry;
    }

    @Test
    public void boundWeChatAccountLogsInToTheStaffHome() {
        StubServer.start();
        StubServer.reset();
        WXEntryActivity entry = grantedLogin("wx-code-1001");
        assertEquals(HomeStaffActivity.class.getName(), UiTest.next(entry));
        assertEquals("1001", PrefsHelper.getInstance(entry).getString("userId"));
        assertEquals("张三", PrefsHelper.getInstance(entry).getString("realName"));
    }

    @Test
    public void refusedLoginReturnsToTheLoginPage() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -1;
        Intent intent = fromWeChat(resp);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(LoginPageActivity.class.getName(), UiTest.next(entry));
    }

    @Test
    public void newWeChatAccountBindsAMobileBySmsAndOpensHome() {
        StubServer.start();
        StubServer.reset();
        // WXEntryActivity opens the bind screen with the union id when the server knows no staff for it
        Intent bind = shadowOf(grantedLogin("wx-code-1002")).getNextStartedActivity();
        assertEquals(WXBindActivity.class.getName(), bind.getComponent().getClassName());
        WXBindActivity screen = Robolectric.buildActivity(WXBindActivity.class, bind).setup().get();
        ((EditText) screen.findViewById(R.id.bind_mobile)).setText("13800000002");
        screen.findViewById(R.id.bind_get_sms).performClick();
        UiTest.waitFor(() -> StubServer.outbox("13800000002") != null);

        ((EditText) screen.findViewById(R.id.sms_code)).setText(StubServer.outbox("13800000002"));
        screen.findViewById(R.id.bind_btn).performClick();
        UiTest.waitFor(() -> UiTest.peekNext(screen) != null);
        assertEquals(HomeStaffActivity.class.getName(), UiTest.next(screen));
        assertEquals("1002", PrefsHelper.getInstance(screen).getString("userId"));
        assertEquals("李四", PrefsHelper.getInstance(screen).getString("realName"));
        // the next WeChat login of the account logs straight in
        assertEquals(HomeStaffActivity.class.getName(), UiTest.next(grantedLogin("wx-code-1002")));
    }
}
