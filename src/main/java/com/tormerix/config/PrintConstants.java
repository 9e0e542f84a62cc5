package com.tormerix.config;

public class PrintConstants {
    /**
     * Dots in one printed line of the 58 mm head (48 bytes of 8 dots).
     */
    public static int maxWidth = 384;
}
