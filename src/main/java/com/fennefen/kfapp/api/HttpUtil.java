/*
 * Sends form-encoded POST requests through OkHttpUtils.
 */
package com.fennefen.kfapp.api;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Form POST to the module's server.
 */
public class HttpUtil {

    /**
     * The callback's onBefore and onAfter bracket the request and its progress dialog.
     */
    public static void postRequest(String url, HashMap<String, String> params, ProgressCallback callback) {
        OkHttpUtils.post().url(url).params(params).build().execute(callback);
    }
}
