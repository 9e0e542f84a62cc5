/*
 * Stand-in for JsBridge's com.github.lzyzsd.jsbridge.CallBackFunction (not served by any
 * registry): the reply path of one bridge message, in either direction.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
