/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (not served by any registry).
 * Push is an outside service: init registers nothing and no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        if (debug) {
            Log.d("JPushInterface", "init (stand-in: no push service)");
        }
    }
}
