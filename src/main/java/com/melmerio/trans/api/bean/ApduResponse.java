package com.melmerio.trans.api.bean;

/**
 * ISO 7816 answer: status 1 when the card answered, the data and its length, SW1 SW2.
 */
public class ApduResponse {
    public int status;
    public int length;
    public byte[] data = new byte[1024];
    public byte sw1;
    public byte sw2;
}
