package com.pos.sdk.card;

/**
 * Stand-in bean of the terminal SDK: type and serial number of the card in a reader.
 */
public class PosCardInfo {
    public int mCardType;
    public byte[] mSerialNum;
}
