package com.melmerio.trans.api.bean;

/**
 * Password call of a memory card: mode 0 verifies key, mode 1 verifies key and sets newKey.
 */
public class PswRequest {
    public int mode;
    public byte[] key;
    public byte[] newKey;

    public int getMode() {
        return mode;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getNewKey() {
        return newKey;
    }
}
