/*
 * Stand-in for the terminal's contactless (Picc) reader: the simulated terminal holds no
 * contactless card, so nothing is ever detected.
 */
package com.pos.sdk.cardreader;

public class PosPiccCardReader {
    PosPiccCardReader() {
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

    public int removeCard() {
        return 0;
    }
}
