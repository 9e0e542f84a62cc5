package com.melmerio.util;

import android.util.Log;

public class ExceptionLogger {
    public static void log(Exception e) {
        Log.e("SdkException", Log.getStackTraceString(e));
    }
}
