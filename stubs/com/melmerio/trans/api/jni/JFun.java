/*
 * Stand-in for the SDK's native library (libJFun on the A90 terminal): system init of the native
 * side with the SDK folder.
 */
package com.melmerio.trans.api.jni;

/**
 * The stand-in keeps the mode and the folder bytes it was given.
 */
public class JFun {
    public static int initMode = -1;
    public static byte[] initConfig;

    public static int SystemInit_jni(int mode, byte[] config) {
        initMode = mode;
        initConfig = config;
        return 0;
    }
}
