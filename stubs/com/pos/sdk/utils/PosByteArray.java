/*
 * Stand-in of the terminal SDK's out-parameter for bytes: the reader fills buffer and len.
 */
package com.pos.sdk.utils;

public class PosByteArray {
    public byte[] buffer;
    public int len;

    public void set(byte[] data) {
        buffer = data;
        len = data == null ? 0 : data.length;
    }
}
