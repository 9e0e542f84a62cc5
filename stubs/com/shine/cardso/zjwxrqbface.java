/*
 * Stand-in for the native password library of Weixing 1608 gas cards: derives the zone-7 read
 * password from the operator code and the card serial, and the zone-2 read/write passwords from
 * zone 7's key data. Not the maker's algorithm: digests of the same inputs, with which the
 * simulated 1608 cards are issued. Not the maker's code.
 */
package com.shine.cardso;

import java.security.MessageDigest;

public class zjwxrqbface {

    /** 6 hex chars (3 bytes), "" for a serial that is not 24 hex chars. */
    public static String rqbUserAreaRPwd(String operatorCode, String serialHex) {
        if (serialHex == null || !serialHex.matches("[0-9A-Fa-f]{24}")) {
            return "";
        }
        return digest3("Z7R" + operatorCode + serialHex.toUpperCase());
    }

    /** {read password, write password} of zone 2, 6 hex chars each, from zone 7 bytes 64-87 (48 hex chars). */
    public static String[] rqbGasAreaRWPwd(String zone7Hex) {
        if (zone7Hex == null || !zone7Hex.matches("[0-9A-Fa-f]{48}")) {
            return new String[]{"", ""};
        }
        String z = zone7Hex.toUpperCase();
        return new String[]{digest3("Z2R" + z), digest3("Z2W" + z)};
    }

    private static String digest3(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("US-ASCII"));
            return String.format("%02X%02X%02X", d[0] & 0xFF, d[1] & 0xFF, d[2] & 0xFF);
        } catch (Exception e) {
            return "";
        }
    }
}
