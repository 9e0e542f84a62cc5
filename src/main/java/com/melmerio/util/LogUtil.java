package com.melmerio.util;

import android.util.Log;

public class LogUtil {
    public static void log(String message) {
        Log.i("SdkLog", message);
    }
}
