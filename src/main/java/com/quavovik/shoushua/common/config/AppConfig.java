package com.quavovik.shoushua.common.config;

/**
 * Reader settings and the state of the secure channel, shared by the controller and both
 * transports. Timeouts of a command are counted in one-second ticks.
 */
public class AppConfig {

    /** Ticks before a command is sent again. */
    public static int defaultTimeout = 3;
    /** Resends of a command before it fails. */
    public static int defaultRetries = 2;
    /** Resends restored by the classic heartbeat after an empty response. */
    public static int retryLimit = 2;
    /** Ticks before the classic path resends a command. */
    public static int cmdRetryCount = 3;
    /** Resends restored by the BLE keepalive after an empty response. */
    public static int maxRetries = 2;
    /** Option copied onto the public-key query. */
    public static int commandOption = 0;

    /** Set once session keys may be used for encrypted commands. */
    public static boolean keyLoaded = false;
    public static boolean secureChannelReady = false;

    public static String publicKey;
    public static String deviceCode;
    public static String deviceLabel;
    public static String currentSerial;
    public static String localRandom;
    public static String deviceRandom;
    public static String sessionKeyLow;
    public static String sessionKeyHigh;
}
