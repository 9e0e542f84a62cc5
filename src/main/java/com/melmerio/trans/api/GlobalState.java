/*
 * Process-wide static fields shared across the SDK. Beeper.startSdkWithConfig fills appContext and
 * sdkCallback, and NetworkHelper reads appContext.
 */
package com.melmerio.trans.api;

import android.content.Context;

import com.melmerio.a.base.Marker;

import java.util.Vector;

/**
 * Shared static state: application context, SDK callback and related values.
 */
public class GlobalState {
    public static Marker sdkCallback;
    public static String appName;
    public static int[] values;
    public static String[] names;
    public static int sdkType;
    public static String lastCode;
    public static Vector pendingList;
    public static String lastMessage;
    public static Context appContext;
    public static String lastDetail = "";

    static {
        // The list and strings start non-null so readers need no null check; the other fields stay
        // null or 0 until assigned.
        pendingList = new Vector();
        lastMessage = "";
        lastCode = "";
    }
}
