package com.melmerio.trans.api.bean;

/**
 * Request of a memory card call; result 0 means the card was opened for it.
 */
public class TransRequest {
    public int result;

    public int getResult() {
        return result;
    }
}
