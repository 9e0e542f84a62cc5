/*
 * Stand-in for JsBridge's com.github.lzyzsd.jsbridge.DefaultHandler (not served by any registry):
 * the handler for page messages sent without a handler name; it answers with an empty reply.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
