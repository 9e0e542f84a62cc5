package com.tormerix.emvconfig;

public class TimeoutChecker {
    /** version of the card reader service found on the terminal */
    private static String version = "";

    public static boolean isTimeout(long startTime, int timeoutMs) {
        return System.currentTimeMillis() - startTime > timeoutMs;
    }

    public static void setVersion(String v) {
        version = v;
    }
}
