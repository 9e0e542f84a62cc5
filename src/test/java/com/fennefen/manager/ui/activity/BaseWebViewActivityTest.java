/*
 * Checks BaseWebViewActivity when an ARouter path reaches it and when it is started directly,
 * playing the page's side of the JS bridge. pageSends hands a JSON message straight to the
 * JavaScript interface the BridgeWebView registered, and the activity's replies are read back from
 * the last script evaluated in the WebView. Results of screens the bridge starts are fed back with
 * receiveResult.
 */
package com.fennefen.manager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fennefen.manager.R;
import com.fennefen.manager.zxing.CaptureActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The web container: the kfapp route reaches it, and the page's bridge calls scan and close. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @Before
    public void setUp() {
        // Preferences are cleared both before and after each test, so values from other tests
        // neither come in nor go out.
        UiTest.freshPrefs();
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    /**
     * Builds a bridge message from the handler name, the data and a fixed callback id, then idles
     * so the activity handles it. handler and data are inserted without escaping, so they must not
     * contain quotes or backslashes.
     */
    private static void pageSends(BridgeWebView web, String handler, String data) {
        ((BridgeWebView.PageChannel) shadowOf(web).getJavascriptInterface(BridgeWebView.INTERFACE_NAME))
                .send("{\"handlerName\":\"" + handler + "\",\"data\":\"" + data + "\",\"callbackId\":\"js_cb_1\"}");
        UiTest.idle(10);
    }

    @Test
    public void kfappRouteOpensTheContainerAndTheBridgeScansAndCloses() {
        // ARouter is started once per test JVM; when a test of another Application started it
        // first, its services are looked up again here, as ManagerApp's start would have done
        ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "afterInit");
        // as kfapp's CustCodeActivity:836 navigates (with this test's Application: ARouter keeps
        // the first one it was started with, and Robolectric makes one per test)
        ARouter.getInstance().build("/manager/webactivity")
                .withString("url", "http://portal.company.example/controller/phone/ZRYX/index.html#/insurance")
                .withString("title", "保险业务")
                .navigation(RuntimeEnvironment.getApplication());
        // ARouter starts the activity from the Application it was given, so the intent is recorded
        // on the Application's shadow, not on an activity.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), routed.getComponent().getClassName());

        // Replaying the routed intent brings the url and title extras that ARouter set into the
        // activity.
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class, routed).setup().get();
        assertEquals("保险业务", activity.title);
        BridgeWebView web = activity.findViewById(R.id.bridge_webView);
        assertEquals(routed.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the finished callback is called by hand as a
        // real load would call it.
        shadowOf(web).getWebViewClient().onPageFinished(web, routed.getStringExtra("url"));
        UiTest.idle(10);

        pageSends(web, "openScan", "");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's answer is put under the extra result, and the activity then pushes it to
        // the page, which the lines below check.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "0100123456"));
        UiTest.idle(10);
        String pushed = shadowOf(web).getLastEvaluatedJavascript();
        // The pushed script is passed as the assertion message, so a failure shows what was
        // actually sent.
        assertTrue(pushed, pushed.contains("scanResult") && pushed.contains("0100123456"));

        pageSends(web, "closeWeb", "");
        // closeWeb has finished the activity by the time pageSends returns from its idle.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backingOutOfThePaymentAppTellsThePageItFailed() {
        // Started directly with only a url extra, without ARouter or a title.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)
                .putExtra("url", "http://portal.company.example:8080/controller/phone/ZRYX/index.html#/insurance");
        BaseWebViewActivity activity = Robolectric.buildActivity(BaseWebViewActivity.class, open).setup().get();
        BridgeWebView web = activity.findViewById(R.id.bridge_webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, open.getStringExtra("url"));
        UiTest.idle(10);

        pageSends(web, "startTLSKPay", "P-web-1");
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // the payment app returns without any data when the user backs out of it
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        UiTest.idle(10);
        String pushed = shadowOf(web).getLastEvaluatedJavascript();
        // The evaluated script holds the reply as escaped JSON, so the expected text has
        // backslash-escaped quotes: handler tlskPayResult with data 1.
        assertTrue(pushed, pushed.contains("tlskPayResult\\\",\\\"data\\\":\\\"1\\\""));
        // After the cancel, the latest dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
