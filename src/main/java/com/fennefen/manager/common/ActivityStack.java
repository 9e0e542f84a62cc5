/*
 * Keeps a static list of live BaseActivity instances so the whole app can be closed at once.
 * BaseActivity adds itself in onCreate and removes itself in onDestroy. exitApp finishes every
 * listed screen, sends the user to the home screen and ends the process.
 */
package com.fennefen.manager.common;

import android.app.Activity;
import android.content.Intent;

import com.fennefen.manager.ManagerApp;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static final String TAG = "a";

    /**
     * A plain ArrayList that holds strong references until the screen is removed. It is touched
     * from lifecycle callbacks on the main thread.
     */
    private static List<BaseActivity> activities = new ArrayList<>();

    /**
     * 把当前Activity添加到堆栈
     */
    public static void addActivity(BaseActivity activity) {
        GasLog.debug("addActivity("+activity.getClass().getSimpleName()+")");
        activities.add(activity);
    }

    /**
     * 将指定Activity出栈并finish
     */
    public static void removeActivity(BaseActivity activity) {
        GasLog.debug("removeActivity("+activity.getClass().getSimpleName()+")");

        activity.finish();
        activities.remove(activity);
    }

    /**
     * 弹出所有Activity出栈并finish
     */
    public static void removeAllActivity() {
        GasLog.debug("removeAllActivity");
        // finish only schedules destruction, so the list does not change during this loop. The
        // later onDestroy calls to removeActivity find nothing left after clear.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 退出应用程序
     */
    public static void exitApp() {
        removeAllActivity();
        // 返回手机主页面
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ManagerApp.getInstance().startActivity(intent);
        // The home intent is already handed to the system when the process ends here.
        System.exit(0);
    }

}
