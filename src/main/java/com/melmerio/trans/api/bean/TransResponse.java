package com.melmerio.trans.api.bean;

/**
 * Answer of a memory card call: the data in buffer and its length. buffer is allocated up front,
 * so calls that copy into it (ATR, counter) need no setData first.
 */
public class TransResponse {
    public int length;
    public byte[] buffer = new byte[256];

    public byte[] getData() {
        return buffer;
    }

    public void setData(byte[] data) {
        buffer = data;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
