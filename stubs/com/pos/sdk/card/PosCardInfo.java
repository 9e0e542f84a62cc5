/*
 * Stand-in bean of the terminal SDK: type and serial number of the card in a reader.
 */
package com.pos.sdk.card;

public class PosCardInfo {
    public int mCardType;
    public byte[] mSerialNum;
}
