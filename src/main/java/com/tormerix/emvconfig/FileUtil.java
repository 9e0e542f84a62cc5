package com.tormerix.emvconfig;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /** folder of the SDK's exception logs, made when missing */
    public static File getLogDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "com.android.cuppos_aidl/log");
        dir.mkdirs();
        return dir;
    }
}
