/*
 * Stand-in for the A90 terminal's SLE4442 memory card access (a vendor native class, not
 * served): acts on the Sle4442 card in stub.card.CardSlot.
 */
package cn.com.lornelix;

import stub.card.CardSlot;
import stub.card.Sle4442;

/**
 * Results: 1 for success (a byte count for reads), negative codes for errors.
 */
public class SLE4442 {
    private static final int CARD_ERROR = -2;
    private static final byte[] ATR = {(byte) 0xA2, 0x13, 0x10, (byte) 0x91};

    protected SLE4442() {
    }

    public int open() {
        return CardSlot.card(Sle4442.class) != null ? 1 : CARD_ERROR;
    }

    /** the card forgets the PSC presented */
    public int close() {
        Sle4442 c = CardSlot.card(Sle4442.class);
        if (c != null) {
            c.powerOff();
        }
        return 1;
    }

    /** reads len bytes of main memory (area 0) from offset; the byte count, or CARD_ERROR */
    public int read(byte area, byte offset, byte[] out, int len) {
        Sle4442 c = CardSlot.card(Sle4442.class);
        return c != null && area == 0 && c.read(offset & 0xFF, len, out) ? len : CARD_ERROR;
    }

    /** writes len bytes of main memory (area 0) at offset; needs the PSC presented */
    public int wirte(byte area, byte offset, byte[] data, int len) {
        Sle4442 c = CardSlot.card(Sle4442.class);
        return c != null && area == 0 && c.write(offset & 0xFF, len, data) ? 1 : CARD_ERROR;
    }

    public int verifyKey(byte[] psc) {
        Sle4442 c = CardSlot.card(Sle4442.class);
        return c != null && c.verify(psc) ? 1 : CARD_ERROR;
    }

    /** presents the old PSC, then writes the new one */
    public int modifyKey(byte[] oldPsc, byte[] newPsc) {
        Sle4442 c = CardSlot.card(Sle4442.class);
        return c != null && c.verify(oldPsc) && c.changePsc(newPsc) ? 1 : CARD_ERROR;
    }

    /** the card's answer to reset (4 bytes) into atr; its length */
    public int getATR(byte[] atr, int len) {
        if (CardSlot.card(Sle4442.class) == null) {
            return CARD_ERROR;
        }
        int n = Math.min(len, ATR.length);
        System.arraycopy(ATR, 0, atr, 0, n);
        return n;
    }

    /** the error counter of the card (7 = three tries left, 0 = locked) */
    public int remainCheckTime() {
        Sle4442 c = CardSlot.card(Sle4442.class);
        return c != null ? c.errorCounter() : CARD_ERROR;
    }
}
