package com.lantafen.BasePBOC;

/**
 * Answer-to-reset helpers.
 */
public class AtrUtils {

    /**
     * Returns the ATR bytes as upper-case hex, the form the other readers return from
     * readSerialNumber. "" for null.
     */
    public static String parseAtr(byte[] atr) {
        StringBuilder sb = new StringBuilder();
        if (atr != null) {
            for (byte b : atr) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
