package com.fennefen.kfapp.api;

import android.util.Log;

/**
 * Log output of the kfapp module, under one tag.
 */
public class Logger {
    private static final String TAG = "kfapp";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String title, String msg) {
        Log.i(TAG, title + " " + msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
