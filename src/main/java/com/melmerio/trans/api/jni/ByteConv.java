package com.melmerio.trans.api.jni;

/**
 * Number conversions on byte arrays, low byte first as the terminal's native side keeps them
 * (DeviceHtPos reads an ATR length stored by putShort from its first byte).
 */
public class ByteConv {
    public static void intToBytes(byte[] dst, int value) {
        dst[0] = (byte) value;
        dst[1] = (byte) (value >> 8);
        dst[2] = (byte) (value >> 16);
        dst[3] = (byte) (value >> 24);
    }

    public static int bytesToInt(byte[] src) {
        return (src[0] & 0xFF) | ((src[1] & 0xFF) << 8) | ((src[2] & 0xFF) << 16) | ((src[3] & 0xFF) << 24);
    }

    public static void putShort(byte[] dst, short value) {
        dst[0] = (byte) value;
        dst[1] = (byte) (value >> 8);
    }

    public static short getShort(byte[] src) {
        return (short) ((src[0] & 0xFF) | ((src[1] & 0xFF) << 8));
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }
}
