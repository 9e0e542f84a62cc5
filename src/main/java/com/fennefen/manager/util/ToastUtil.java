/*
 * Every toast goes through showToastWithDuration, which builds it with the application instance.
 * The other three methods only choose a short or long duration, or resolve a string resource
 * first.
 */
package com.fennefen.manager.util;

import android.widget.Toast;

import com.fennefen.manager.ManagerApp;

/**
 * Shows toasts with the application context, so callers need not hold one.
 */
public class ToastUtil {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance() {
        return instance;
    }

    public void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_LONG);
    }

    public void showToastRes(int resId) {
        showToast(ManagerApp.getInstance().getString(resId));
    }

    public void showToastWithDuration(String msg, int duration) {
        Toast.makeText(ManagerApp.getInstance(), msg, duration).show();
    }
}
