package com.melmerio.trans.api.config;

public class SdkConfig {
    /** the SDK's working folder, set by Beeper.startSdk */
    public static String sdkDir;
}
