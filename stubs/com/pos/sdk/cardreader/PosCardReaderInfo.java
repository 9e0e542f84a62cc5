/*
 * Stand-in bean of the terminal SDK: the card a reader holds.
 */
package com.pos.sdk.cardreader;

/**
 * mCardType 0 is a CPU card, other
 * values the memory card kinds (2 AT88SC102, 5 AT88SC1608, 7 SLE4442, 17 AT24C).
 */
public class PosCardReaderInfo {
    public byte[] mAttribute;
    public int mCardChannel;
    public int mCardType;
    public int mCategory;
    public byte[] mSerialNum;
}
