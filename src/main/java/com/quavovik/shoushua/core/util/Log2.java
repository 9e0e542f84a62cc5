package com.quavovik.shoushua.core.util;

import android.util.Log;

/**
 * Reader log: log() for frame dumps, debug() for the flow.
 */
public class Log2 {

    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
