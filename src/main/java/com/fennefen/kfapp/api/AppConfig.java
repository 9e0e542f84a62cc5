package com.fennefen.kfapp.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

/**
 * The module's session values (user, company, reading type) and its saved preferences.
 * {@link #init(Context)} is called by KfappApplication before any value is read or saved.
 */
public class AppConfig {
    private static final String PREFS_NAME = "kfapp_config";
    private static SharedPreferences prefs;

    // preference keys
    public static final String userIdKey = "userId";
    public static final String compCodeKey = "compCode";
    public static final String passwordKey = "password";
    public static final String clientKey = "serverAddress";
    public static final String meterTimeKey = "meterTime_";
    public static final String saveLoadedKey = "savePassword";
    // header names the manager's Retrofit client sends
    public static final String appCodeKey = "appCode";
    public static final String appPackageNameKey = "appPackageName";
    public static final String appVersionKey = "appVersion";

    /** Logged-in user and company. */
    public static String userId = "";
    public static String compCode = "";
    /** The logged-in user's display name (the manager's login sets it). */
    public static String userName = "";
    /** Reading category of the open volume list: "0" civil, "1" business (CBLB). */
    public static String meterReadType = "0";
    /** Marks a photo file name as already uploaded. */
    public static final String loadImageSuffix = "_load";
    /** Householder ID of the customer being edited; "" when the customer has none yet. */
    public static String householderID = "";
    /** Version name shown on the home page. */
    public static String versionName = "";
    /** Set by SplashActivity when the server has a newer version; MainActivity then offers it. */
    public static boolean hasNewVersion = false;
    public static boolean refreshBalance = false;
    public static boolean needSyncBalance = false;
    /** isOK of the last insurance query; 2 means the reading is saved offline. */
    public static int appDirName = 0;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /** Whether the login screen remembers the password. */
    public static boolean isSaveLoaded() {
        return prefs.getBoolean(saveLoadedKey, false);
    }

    public static void setSaveLoaded(boolean save) {
        putValue(saveLoadedKey, save);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a volume downloaded at {@code time} (ms) belongs to the current month's readings (after the 25th counts as next month). */
    public static boolean isInBillingPeriod(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.DAY_OF_MONTH) > 25) now.add(Calendar.MONTH, 1);
        if (then.get(Calendar.DAY_OF_MONTH) > 25) then.add(Calendar.MONTH, 1);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.MONTH) == then.get(Calendar.MONTH);
    }
}
