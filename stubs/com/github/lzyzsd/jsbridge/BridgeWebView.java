/*
 * Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (not served by any registry).
 * A WebView with a two-way message bridge to its page:
 *  - page to Java: the page calls WebViewJavascriptBridge.callHandler(name, data, cb) (or send(data,
 *    cb) for the default handler); the message reaches the Java object registered as the JavaScript
 *    interface "WebViewJavascriptBridgeNative" (send(json)), and the BridgeHandler registered under
 *    that name runs on the main looper; its CallBackFunction replies to the page's cb.
 *  - Java to page: callHandler(name, data, cb) runs the page handler registered with
 *    WebViewJavascriptBridge.registerHandler(name, fn); fn's reply reaches cb. Messages sent before
 *    the page has finished loading wait until BridgeWebViewClient.onPageFinished.
 * Messages are JSON objects {handlerName, data, callbackId} and replies {responseId, responseData}.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String INTERFACE_NAME = "WebViewJavascriptBridgeNative";

    /** The page side of the bridge, installed on every finished page. */
    static final String PAGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function post(m){window." + INTERFACE_NAME + ".send(JSON.stringify(m));}"
            + "function callHandler(name,data,cb){var m={data:data};if(name){m.handlerName=name;}"
            + "if(cb){var id='js_cb_'+(++seq);callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "function handle(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h){h(m.data,reply);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:callHandler,"
            + "send:function(data,cb){callHandler(null,data,cb);},"
            + "_handleMessageFromNative:handle};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<String> startupMessages = new ArrayList<>();
    private long callbackSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageChannel(), INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Runs the page's handler handlerName with data; its reply goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handlerName);
            m.put("data", data);
            if (callBack != null) {
                String id = "JAVA_CB_" + (++callbackSeq);
                responseCallbacks.put(id, callBack);
                m.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        toPage(m.toString());
    }

    void onBridgePageFinished() {
        evaluateJavascript(PAGE_SCRIPT, null);
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String m : waiting) {
                toPage(m);
            }
        }
    }

    private void toPage(String json) {
        if (startupMessages != null) {
            startupMessages.add(json);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
    }

    /** One message from the page, on the main looper. */
    void fromPage(String json) {
        JSONObject m;
        try {
            m = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = m.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction cb = responseCallbacks.remove(responseId);
            if (cb != null) {
                cb.onCallBack(text(m, "responseData"));
            }
            return;
        }
        final String callbackId = m.optString("callbackId", null);
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject r = new JSONObject();
                try {
                    r.put("responseId", callbackId);
                    r.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                toPage(r.toString());
            }
        };
        String name = m.optString("handlerName", null);
        BridgeHandler handler = name == null ? defaultHandler : handlers.get(name);
        if (handler != null) {
            handler.handler(text(m, "data"), reply);
        }
    }

    private static String text(JSONObject m, String key) {
        return m.isNull(key) ? null : String.valueOf(m.opt(key));
    }

    /** The JavaScript interface the page side posts its messages to (called on a WebView thread). */
    public class PageChannel {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fromPage(json);
                }
            });
        }
    }
}
