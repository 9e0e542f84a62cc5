/*
 * Stand-in for the terminal's contactless (Mifare) reader: the simulated terminal holds no
 * contactless card, so nothing is ever detected.
 */
package com.pos.sdk.cardreader;

public class PosMifareCardReader {
    PosMifareCardReader() {
    }

    public int open() {
        return 0;
    }

    public int close() {
        return 0;
    }

    public int detect() {
        return -1;
    }

    public PosCardReaderInfo getCardReaderInfo() {
        return null;
    }
}
