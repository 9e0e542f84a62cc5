/*
 * Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler (not served by any registry):
 * a named Java handler that the page's WebViewJavascriptBridge.callHandler(name, data, cb) reaches.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
