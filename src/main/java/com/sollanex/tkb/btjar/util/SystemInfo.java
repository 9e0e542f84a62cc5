package com.sollanex.tkb.btjar.util;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemInfo {

    /**
     * API level of the running system, compared with the version codes where BLE and the insecure
     * RFCOMM socket appeared.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
