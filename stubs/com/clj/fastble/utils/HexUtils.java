/*
 * Stand-in: the FastBle library (com.clj.fastble, not served), only what BleCommandSender calls.
 * Not the product's code.
 */
package com.clj.fastble.utils;

/**
 * Stand-in hex helper of the FastBle add-on.
 */
public class HexUtils {

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }
}
