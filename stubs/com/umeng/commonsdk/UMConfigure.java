/*
 * Stand-in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure (not served by any registry).
 * Analytics is an outside service: init only logs the call; nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
        android.util.Log.d("UMConfigure", "init device type " + deviceType + " (stand-in: nothing is sent)");
    }
}
