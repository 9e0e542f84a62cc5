/*
 * Starts the SDK and forwards device requests to a bound remote service. startSdkWithConfig binds
 * the service connector and publishes the caller's context and callback into GlobalState. It then
 * decodes the hex-encoded config into SdkConfig.sdkDir, sets up network managers and OTA log
 * handling, and finally calls native init. Every other method gets the RF service from the
 * connector singleton and calls it, printing any RemoteException and returning a fallback value
 * instead of throwing.
 */
package com.melmerio.trans.api;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.melmerio.a.base.Marker;
import com.melmerio.appsdk.binding.ConnectionListener;
import com.melmerio.appsdk.binding.SdkServiceConnector;
import com.melmerio.trans.api.config.SdkConfig;
import com.melmerio.trans.api.jni.JFun;
import com.melmerio.util.HexDecoder;

public class Beeper {
    private static String configPath = "";
    private static String posParamKey = "POSPARAMCONTENT";
    static int initialized;
    private static Context appContext;
    private static int logLevel = 1;

    /**
     * Decodes config again so sdkDir is set even when this runs alone. It then passes the raw
     * bytes, not the decoded text, to the native layer, and returns 0 once that call returns.
     */
    private static int initNative(int mode, byte[] config) {
        SdkConfig.sdkDir = HexDecoder.decode(config);
        if (SdkConfig.sdkDir != null && !"".equals(SdkConfig.sdkDir))
            SdkConfig.sdkDir = SdkConfig.sdkDir.trim();
        JFun.SystemInit_jni(mode, config);
        return 0;
    }

    public static int startSdk(int initType, byte[] configPath, Context ctx) {
        // Same as startSdkWithConfig with no connection listener.
        return startSdkWithConfig(initType, configPath, ctx, null);
    }

    public static int startSdkWithConfig(int initType, byte[] configPath, Context activity, ConnectionListener listener) {
        SdkServiceConnector conn = SdkServiceConnector.getInstance();
        conn.init(activity.getApplicationContext(), listener);
        // GlobalState.appContext must be set before NetworkHelper.initManagers below, which reads
        // it to fetch system services.
        GlobalState.appContext = activity;
        appContext = activity;
        // sdkDir must be decoded and trimmed before setAppContext, because OtaLogSender.init
        // receives it there. A null or empty result is left untrimmed.
        SdkConfig.sdkDir = HexDecoder.decode(configPath);
        if (SdkConfig.sdkDir != null && !"".equals(SdkConfig.sdkDir))
            SdkConfig.sdkDir = SdkConfig.sdkDir.trim();
        // The callback is registered only when the passed context implements Marker; otherwise
        // GlobalState.sdkCallback keeps its earlier value.
        if (activity instanceof Marker) {
            GlobalState.sdkCallback = (Marker) activity;
        }
        NetworkHelper.initManagers();
        setAppContext(activity);
        return initNative(initType, configPath);
    }

    public static void setAppContext(Context context) {
        appContext = context;
        OtaLogSender.init(appContext, SdkConfig.sdkDir);
    }

    public static void setParam(int key, int val) {
        try {
            SdkServiceConnector.getInstance().getRfService().setParam(key, val);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void sleepMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    public static Bundle getSdkInfo() {
        Bundle bundle = new Bundle();
        // The local core version key goes in first, so a key of the same name in the service
        // bundle overwrites it. If the service call fails, only this key is returned.
        bundle.putString("APICORE_VER", "V0000C219071500");
        try {
            Bundle sdk = SdkServiceConnector.getInstance().getRfService().getSdkInfo();
            bundle.putAll(sdk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    public static String getSdkVersion() {
        // Stays null when the remote call fails. OtaLogSender puts this value into zip file names,
        // where null becomes the text null.
        String version = null;
        try {
            version = SdkServiceConnector.getInstance().getRfService().getSdkVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static Bundle getPosParams(Context context) {
        Bundle params = null;
        try {
            params = SdkServiceConnector.getInstance().getRfService().getPosParams();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static boolean setPosParams(Bundle params) {
        // false means either the service rejected the parameters or the remote call failed.
        boolean result = false;
        try {
            result = SdkServiceConnector.getInstance().getRfService().setPosParams(params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sounds the buzzer for ms milliseconds with tone type.
     */
    public static void beep(int type, int ms) {
        try {
            SdkServiceConnector.getInstance().getRfService().beep(type, ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void beep(int ms) {
        // Uses tone type 0.
        beep(0, ms);
    }

    public static void setEnabled(boolean enabled) {
        try {
            SdkServiceConnector.getInstance().getRfService().setEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
