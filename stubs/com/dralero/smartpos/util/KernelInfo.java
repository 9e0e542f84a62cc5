/*
 * Stand-in for the kernel information of the dralero smart POS terminal (reported on the device
 * by its com.dralero.smartposservice system app, not served): EMV kernel version and type, and
 * the security level.
 */
package com.dralero.smartpos.util;

import android.content.Context;

/**
 * The parcelable beans write their newer fields only for kernel 3.1.0 and up.
 */
public class KernelInfo {
    private static KernelInfo instance;

    public static synchronized KernelInfo getInstance(Context context) {
        if (instance == null) {
            instance = new KernelInfo();
        }
        return instance;
    }

    /** security level of the PIN pad */
    public int getLevel() {
        return 1;
    }

    /** version of the terminal service */
    public String getVersion() {
        return "3.1.2";
    }

    public String getKernelVersion() {
        return "3.1.2";
    }

    /** 1 with the extended EMV kernel, 2 standard */
    public int getKernelType() {
        return 2;
    }
}
