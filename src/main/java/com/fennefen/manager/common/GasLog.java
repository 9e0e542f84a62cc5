package com.fennefen.manager.common;

import android.util.Log;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;

/**
 * 统一管理Debug输出
 */
public final class GasLog {
    private static Boolean debugEnabled;

    static {
        // Runs once on first use of GasLog, so ManagerApp.getInstance() must already return a
        // context by then.
        debugEnabled = true;
        String enabledText = ManagerApp.getInstance().getResources().getString(R.string.debug);
        // Only the resource value "true", in any letter case, enables output.
        if("true".equalsIgnoreCase(enabledText))
            debugEnabled = true;
        else
            debugEnabled = false;
    }

    public static Boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void debug(String msg) {
        if(debugEnabled)
            Log.d("GasLogger", msg);
    }

    public static void error(String msg) {
        // Errors are suppressed too when debug output is off.
        if(debugEnabled)
            Log.e("GasLogger", msg);
    }
}
