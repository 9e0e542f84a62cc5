/*
 * Stand-in for the native key library of Qinchuan 102 cards: derives the card's user key from
 * the issuer data of zone 0. Not the maker's algorithm: a digest of the same input, which the
 * simulated cards are issued with. Not the maker's code.
 */
package com.cdqckj.pwd;

import java.security.MessageDigest;

public class ReadPassWord {

    /**
     * hex: 40 hex chars (zone 0 bytes 2-9, FF FF FF FF, zone 0 bytes 14-21). Fills out[0..5]
     * (out[0..1] the user key) and returns 0; -1 for malformed input, -2 for a blank (all FF)
     * issuer area, which no card is issued with.
     */
    public static int ReadPassWord(String hex, byte[] out) {
        if (hex == null || hex.length() != 40 || out == null || out.length < 6 || !hex.matches("[0-9a-fA-F]+")) {
            return -1;
        }
        String h = hex.toUpperCase();
        if (h.substring(0, 16).equals("FFFFFFFFFFFFFFFF")) {
            return -2;
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("QC" + h).getBytes("US-ASCII"));
            System.arraycopy(d, 0, out, 0, 6);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
