/*
 * Stand-in for the A90 terminal's contact smart card slots (a vendor native class, not served).
 */
package cn.com.lornelix;

import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;

/**
 * Slot 0 is the card slot of stub.card.CardSlot; slots 1 and 2 (SAM) hold no card. A CPU card is
 * powered on and spoken to with transmit; the slot also tells which kind of card it holds.
 * Results: positive for success, negative codes for errors.
 */
public class SmartCard {
    public enum VoltageType {
        V1_8, V3_0, DEFAULT
    }

    private static final int NO_CARD = -2;
    private static final int NOT_OPEN = -3;
    private static boolean[] open = new boolean[3];

    protected SmartCard() {
    }

    public int init() {
        return 1;
    }

    public int init(VoltageType voltage) {
        return 1;
    }

    /** 1 when the slot holds a card */
    public int queryPresence(int slot) {
        return slot == 0 && CardSlot.present() ? 1 : 0;
    }

    /** the kind of card in slot 0: 1 AT88SC102, 3 AT88SC1608, 4 SLE4442, 7 CPU, 9 AT24C; 0 none */
    public int queryCardType() {
        SimCard c = CardSlot.card();
        if (c == null) {
            return 0;
        }
        switch (c.kind()) {
            case AT88SC102:
                return 1;
            case AT88SC1608:
                return 3;
            case SLE4442:
                return 4;
            case CPU:
                return 7;
            default:
                return 9;
        }
    }

    public int open(int slot, Object reserved) {
        if (slot < 0 || slot > 2) {
            return NO_CARD;
        }
        open[slot] = true;
        return 1;
    }

    /** cold reset of the CPU card; the ATR into atr, its length returned */
    public int powerOn(int slot, byte[] atr, Object reserved) {
        PbocCard c = slot == 0 ? CardSlot.card(PbocCard.class) : null;
        if (c == null) {
            return NO_CARD;
        }
        if (!open[slot]) {
            return NOT_OPEN;
        }
        c.reset();
        byte[] a = c.atr();
        System.arraycopy(a, 0, atr, 0, a.length);
        return a.length;
    }

    public int powerOff(int slot) {
        PbocCard c = slot == 0 ? CardSlot.card(PbocCard.class) : null;
        if (c != null) {
            c.reset();
        }
        return 1;
    }

    public int close(int slot) {
        if (slot >= 0 && slot <= 2) {
            open[slot] = false;
        }
        return 1;
    }

    public int samSetBaudrate(int slot, int baud) {
        return 1;
    }

    public int enableAutoReply(int slot, boolean enable) {
        return 1;
    }

    /**
     * Sends cmd (header, 2-byte Lc, data, 2-byte Le; lengths low byte first) to the CPU card. The
     * reply goes into resp as a 2-byte length (low byte first), the data, then SW1 SW2; the
     * reply's size is returned.
     */
    public int transmit(int slot, byte[] cmd, byte[] resp) {
        PbocCard c = slot == 0 ? CardSlot.card(PbocCard.class) : null;
        if (c == null) {
            return NO_CARD;
        }
        if (!open[slot]) {
            return NOT_OPEN;
        }
        int lc = (cmd[4] & 0xFF) | ((cmd[5] & 0xFF) << 8);
        int le = (cmd[6 + lc] & 0xFF) | ((cmd[7 + lc] & 0xFF) << 8);
        byte[] apdu = new byte[4 + (lc > 0 ? 1 + lc : 0) + (le > 0 ? 1 : 0)];
        System.arraycopy(cmd, 0, apdu, 0, 4);
        int n = 4;
        if (lc > 0) {
            apdu[n++] = (byte) lc;
            System.arraycopy(cmd, 6, apdu, n, lc);
            n += lc;
        }
        if (le > 0) {
            apdu[n] = (byte) le;
        }
        byte[] r = c.transmit(apdu);
        int dataLen = r.length - 2;
        resp[0] = (byte) dataLen;
        resp[1] = (byte) (dataLen >> 8);
        System.arraycopy(r, 0, resp, 2, r.length);
        return r.length + 2;
    }
}
