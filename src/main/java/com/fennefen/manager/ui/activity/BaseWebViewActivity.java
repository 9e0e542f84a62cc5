/*
 * Hosts a web page in a bridged WebView and connects it to native features. The page can close the
 * screen, open the barcode scanner and start a payment in the allinpay usdk app, and it receives
 * the user's login data and customer code once loading begins. The intent extras url, title and
 * custCode drive setup, and a title shows the toolbar with a close label. Scan and payment results
 * come back through onActivityResult, are told apart by two request codes, and are passed on to
 * page handlers. The back key and the home arrow step back through web history before leaving, and
 * onDestroy tears the WebView down.
 */
package com.fennefen.manager.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.BusinessCodes;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.model.JsUserLogin;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.zxing.CaptureActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

/**
 * The route path lets other screens open this page through ARouter with url, title and custCode
 * extras.
 */
@Route(path = "/manager/webactivity")
public class BaseWebViewActivity extends BaseActivity {

    @BindView(R.id.bridge_webView)
    BridgeWebView mWebView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbarTb;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;
    /**
     * The two request codes must stay distinct, since onActivityResult picks the scan or payment
     * branch by comparing against them.
     */
    private int scanRequestCode = 0x01;
    private int payRequestCode = 0x0211;
    /**
     * These are public so the router's injector can assign them from intent extras; initData then
     * reads the same extras again.
     */
    public String url;
    public String title;
    public String custCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Fills url, title and custCode from the intent; initData reads the same extras again, so
        // both paths give identical values.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        custCode = getIntent().getStringExtra("custCode");
        title = getIntent().getStringExtra("title");
        toolbarTitle.setText(title);
        initToolbar(mToolbarTb);
        // A null or empty title hides the whole toolbar, including the close label; any other
        // title shows it.
        if (TextUtils.isEmpty(title)) {
            mToolbarTb.setVisibility(View.GONE);
        } else {
            mToolbarTb.setVisibility(View.VISIBLE);
            toolbarRightTv.setText("关闭");
        }
        setupWebView(url);
    }

    private void setupWebView(String url) {
//开启javaSscript支持
        mWebView.getSettings().setJavaScriptEnabled(true);
//允许JS自动打开窗口
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
//开启本地文件读取
        mWebView.getSettings().setAllowFileAccess(true);
//是否开启内置缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
//开启插件支持
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //提高渲染优先级
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //平滑过渡
        mWebView.getSettings().setEnableSmoothTransition(true);
//支持应用缓存
        mWebView.getSettings().setAppCacheEnabled(true);
//支持存储
        mWebView.getSettings().setDatabaseEnabled(true);
//支持DOM storage API
        mWebView.getSettings().setDomStorageEnabled(true);
        // Lets the page's viewport meta tag set the layout width, which the overview mode below
        // then scales to the screen.
        mWebView.getSettings().setUseWideViewPort(true);
// 缩放至屏幕的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);

// 设置Web视图内容的混合内容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21; older versions keep their default
            // handling.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
//标注手机版
        String userAgent = mWebView.getSettings().getUserAgentString();
        // Appends a fixed marker the page can look for, so the agent becomes the stock string
        // followed by ;app/Android-HFW.
        userAgent += ";app/Android-HFW";
        mWebView.getSettings().setUserAgentString(userAgent);

        // The bridge client handles the JS bridge traffic; this subclass also cancels any page
        // load that hits an SSL error.
        mWebView.setWebViewClient(new SslTolerantWebViewClient(mWebView));
        // Messages the page sends without a registered handler name go to the toast handler.
        mWebView.setDefaultHandler(new ToastMessageHandler());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(url);
        //注册Js方法closeWeb,关闭页面
        mWebView.registerHandler("closeWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                finish();
            }
        });
        //注册Js方法openScan,打开扫一扫
        mWebView.registerHandler("openScan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                openScanner();
            }
        });
        //调用Js方法getUserInfo,传入app内部用户信息
        JsUserLogin testUserInfo = new JsUserLogin();
        testUserInfo.setMobile(PrefsHelper.getInstance(this).getString("mobile"));
        testUserInfo.setAccessToken(PrefsHelper.getInstance(this).getString("accessToken"));
        testUserInfo.setUserId(PrefsHelper.getInstance(this).getString("userId"));
        if (CommonUtils.isAppInstalled(this, "com.allinpay.usdk") && ManagerApp.deviceType == 2) {
            testUserInfo.setTLSKPay(true);
        } else {
            testUserInfo.setTLSKPay(false);
        }
        // The page's reply to this call is ignored, as is the reply to the call below.
        mWebView.callHandler("getUserInfo", new Gson().toJson(testUserInfo), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        //调用Js方法getArgumentsFromApp,传入客户编号与手机号
        JsUserLogin argument = new JsUserLogin();
        // Gson leaves null fields out by default, so when the custCode extra is absent the JSON
        // simply lacks that field.
        argument.setCustCode(custCode);
        argument.setMobile(PrefsHelper.getInstance(this).getString("mobile"));
        mWebView.callHandler("getArgumentsFromApp", new Gson().toJson(argument), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        //注册Js方法startTLSKPay,打开通联支付
        mWebView.registerHandler("startTLSKPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                // The page's raw message string is used as the order number.
                startTlskPay(data);
            }
        });
    }

    /**
     * Shows the loading dialog that the payment branch of onActivityResult later dismisses. Then
     * it launches the usdk main activity by explicit component, with the request under the REQUEST
     * key; the reply is read back from the RESPONSE extra.
     */
    private void startTlskPay(String orderNo) {
        showLoadingDialog();
        RequestData requestData = new RequestData();
        requestData.putValue("BUSINESS_ID", BusinessCodes.CODE_100100002);
        requestData.putValue("ORDER_NO", orderNo);
        requestData.putValue("OPER_NO", "01");
        GasLog.debug("***MIS---BUSINESS_ID--BaseData.ORDER_NO:" + orderNo);
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity");
        intent.setComponent(componentName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("REQUEST", requestData);
        intent.putExtras(bundle);
        startActivityForResult(intent, payRequestCode);
    }

    @OnClick(R.id.toolbar_right_tv)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result counts only on RESULT_OK with data; the scanned text goes to the page's
        // scanResult handler, and whatever the page replies is shown as a long toast.
        if (resultCode == RESULT_OK && requestCode == scanRequestCode && data != null) {
            String result = data.getStringExtra("result");
            mWebView.callHandler("scanResult", result, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    ToastUtil.getInstance().showLongToast(data);
                }
            });
        } else if (requestCode == payRequestCode) {
            dismissLoadingDialog();
            Bundle resBundle = data != null ? data.getExtras() : null;
            // Starts as failure and becomes 0 only when REJCODE is 00; missing data, a missing
            // RESPONSE extra or any other code, such as 05, leave it at 1.
            int payResult = 1;//支付失败
            ResponseData responseData = resBundle != null ? (ResponseData) resBundle.getSerializable("RESPONSE") : null;
            if (responseData == null) {
                ToastUtil.getInstance().showLongToast("交易结果异常-空");
            } else {
                ToastUtil.getInstance().showLongToast("交易结果：" + responseData.getValue("REJCODE_CN"));
                if ("00".equals(responseData.getValue("REJCODE"))) {
                    payResult = 0;

                } else if ("FFFE".equals(responseData.getValue("REJCODE"))) {
                    // 仍按支付失败处理
                }
            }
            // Sent to the page as the string 0 or 1.
            mWebView.callHandler("tlskPayResult", String.valueOf(payResult), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    ToastUtil.getInstance().showLongToast(data);
                }
            });//回传通联支付结果
        }
    }

    /**
     * 打开扫码界面
     */
    private void openScanner() {
        // The scanned text comes back through onActivityResult under scanRequestCode.
        Intent intent = new Intent(BaseWebViewActivity.this, CaptureActivity.class);
        startActivityForResult(intent, scanRequestCode);
    }

    /**
     * Back steps through web history first; the activity handles the key only when there is no
     * page left to go back to.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键且网页可后退时，网页后退
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancelling stops the load on every SSL error, so the page does not open.
     */
    class SslTolerantWebViewClient extends BridgeWebViewClient {
        public SslTolerantWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }


    /**
     * Shows the message only when the page passed a callback; the callback itself is never
     * invoked, so the page gets no reply.
     */
    class ToastMessageHandler extends DefaultHandler {

        @Override
        public void handler(String data, CallBackFunction callBack) {

            //弹出提示
            if (callBack != null) {
                Toast.makeText(BaseWebViewActivity.this, data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow mirrors the back key: web history first, then the normal back action.
        if (item.getItemId() == android.R.id.home) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onBackPressed();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity's own teardown runs.
        releaseWebView();
        super.onDestroy();
    }

    public void releaseWebView() {

        // Skips everything when no view was bound.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            // Detaching the view from its parent first keeps destroy from running on a view that
            // is still in the layout.
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            // Loading is stopped and scripts are turned off before clearing, so the page cannot
            // run more script during teardown.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();

            // Any Throwable from destroy is swallowed, so an error there does not keep onDestroy
            // from reaching super.
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                // 忽略销毁时的异常
            }
        }
    }

}
