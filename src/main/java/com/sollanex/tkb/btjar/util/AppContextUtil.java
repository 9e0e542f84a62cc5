/*
 * Holds one process-wide Context, which must be stored with setContext before getContext is
 * called; getContext throws NullPointerException while nothing, or null, has been stored.
 */
package com.sollanex.tkb.btjar.util;

import android.content.Context;

public class AppContextUtil {

    private static Context context;

    public static void setContext(Context context) {
        AppContextUtil.context = context;
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException(
                    "the context is null,please init AppContextUtil in Application first.");
        }
        return context;
    }


}
