/*
 * Stand-in: the FastBle library (com.clj.fastble, not served), only what BleCommandSender calls.
 * Not the product's code.
 */
package com.clj.fastble.utils;

/**
 * Stand-in frame builder of the FastBle add-on used by BleCommandSender. A frame is hex text:
 * command code, optional sub-code, the numeric fields as 16-bit big-endian, the payload, an
 * optional flag byte, then a one-byte XOR of everything before it.
 */
public class CommandBuilder {

    public static String buildShortCommand(String code) {
        return withCheck(code);
    }

    public static String buildDefaultCommand() {
        return withCheck("00");
    }

    public static String buildCommand(String code, String sub, int position, int length, byte[] payload) {
        return withCheck(code + sub + word(position) + word(length) + hex(payload));
    }

    public static String buildRangeCommand(int position, int length, String code) {
        return withCheck(code + word(position) + word(length));
    }

    public static String buildRangePayloadCommand(int position, int length, byte[] payload) {
        return withCheck("1c0521" + word(position) + word(length) + hex(payload));
    }

    public static String buildFixedCommand(String code) {
        return withCheck(code);
    }

    public static String buildPayloadCommand(String code, byte[] payload) {
        return withCheck(code + hex(payload));
    }

    public static String buildBlockCommand(String code, String sub, int position, int length, byte[] payload) {
        return withCheck(code + nz(sub) + word(position) + word(length) + hex(payload));
    }

    public static String buildBlockPayloadCommand(String code, String sub, byte[] payload) {
        return withCheck(code + nz(sub) + hex(payload));
    }

    public static String buildFlaggedCommand(String code, String sub, int position, int length, byte[] payload, String flag) {
        return withCheck(code + nz(sub) + word(position) + word(length) + hex(payload) + nz(flag));
    }

    public static String buildIdCommand(String code, String id) {
        return withCheck(code + nz(id));
    }

    /**
     * Left-pads hex text with '0' to a whole number of bytes.
     */
    public static String padHex(String hex) {
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    private static String word(int value) {
        return String.format("%04X", value & 0xFFFF);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String hex(byte[] payload) {
        return payload == null ? "" : HexUtils.toHex(payload);
    }

    private static String withCheck(String frame) {
        byte check = 0;
        for (byte b : HexUtils.hexToBytes(padHex(frame))) {
            check ^= b;
        }
        return frame + String.format("%02X", check);
    }
}
