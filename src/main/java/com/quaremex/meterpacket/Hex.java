package com.quaremex.meterpacket;

/**
 * Bytes as uppercase hex text, as the frames are written.
 */
public class Hex {

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
