/*
 * Stand-in for the terminal's memory card reader: acts on the memory card in
 * stub.card.CardSlot.
 */
package com.pos.sdk.cardreader;

import com.pos.sdk.utils.PosByteArray;

import stub.card.At24c;
import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.CardSlot;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * open(type) succeeds only for the kind of card inserted (2 AT88SC102,
 * 5 AT88SC1608, 7 SLE4442, 17 AT24C). The AT88SC102 is addressed by area: 0 FZ, 1 IZ, 2 SC,
 * 3 SCAC, 4 CPZ, 5 AZ1, 6 EZ1, 7 AZ2, 8 EZ2, 9 EC2, 10 MTZ; the AT88SC1608 by user zone 0-7, and
 * 8 for the configuration zone. The slot moves AT88SC102 bytes least significant bit first, so
 * its data and keys pass the slot bit-reversed per byte. Results: 0 ok, -1 error.
 */
public class PosMemoryCardReader {
    /** AT88SC102 areas: {zone of the card, offset in the zone} */
    private static final int[][] AREAS_102 = {{0, 0}, {0, 2}, {0, 10}, {0, 12}, {0, 14},
            {1, 0}, {1, 64}, {2, 0}, {2, 64}, {3, 0}, {3, 16}};

    private int openType = 0;

    PosMemoryCardReader() {
    }

    static int typeOf(SimCard c) {
        switch (c.kind()) {
            case AT88SC102:
                return 2;
            case AT88SC1608:
                return 5;
            case SLE4442:
                return 7;
            case AT24C:
                return 17;
            default:
                return 0;
        }
    }

    /** opens the reader for a card type; resp gets no answer to reset for memory cards */
    public int open(int type, PosByteArray resp) {
        SimCard c = CardSlot.card();
        if (c == null || typeOf(c) != type) {
            return -1;
        }
        openType = type;
        return 0;
    }

    /** closing powers the card down, so keys must be presented again */
    public int close() {
        openType = 0;
        SimCard c = CardSlot.card();
        if (c instanceof Sle4442) {
            ((Sle4442) c).powerOff();
        } else if (c instanceof At88sc102) {
            ((At88sc102) c).powerOff();
        } else if (c instanceof At88sc1608) {
            ((At88sc1608) c).powerOff();
        }
        return 0;
    }

    private <T extends SimCard> T card(Class<T> type) {
        T c = CardSlot.card(type);
        return c != null && typeOf(c) == openType ? c : null;
    }

    /** reads the main memory of an SLE4442 or AT24C card */
    public int read(int offset, int len, PosByteArray resp) {
        byte[] out = new byte[len];
        Sle4442 s = card(Sle4442.class);
        At24c a = card(At24c.class);
        boolean ok = s != null ? s.read(offset, len, out) : a != null && a.read(offset, len, out);
        return done(ok, out, resp);
    }

    /** reads an AT88SC102 area or an AT88SC1608 zone from pos */
    public int read(int area, int pos, int len, PosByteArray resp) {
        byte[] out = new byte[len];
        At88sc102 c102 = card(At88sc102.class);
        At88sc1608 c1608 = card(At88sc1608.class);
        boolean ok = false;
        if (c102 != null && area >= 0 && area < AREAS_102.length) {
            ok = c102.read(AREAS_102[area][0], AREAS_102[area][1] + pos, len, out);
            out = lsbFirst(out);
        } else if (c1608 != null && area >= 0 && area <= 8) {
            ok = area == 8 ? c1608.readConfig(pos, len, out) : c1608.read(area, pos, len, out);
        }
        return done(ok, out, resp);
    }

    /** writes the main memory of an SLE4442 or AT24C card */
    public int write(int offset, byte[] data) {
        Sle4442 s = card(Sle4442.class);
        At24c a = card(At24c.class);
        boolean ok = s != null ? s.write(offset, data.length, data) : a != null && a.write(offset, data.length, data);
        return ok ? 0 : -1;
    }

    /** writes an AT88SC102 area from pos */
    public int write(int area, int pos, byte[] data) {
        At88sc102 c = card(At88sc102.class);
        boolean ok = c != null && area >= 0 && area < AREAS_102.length
                && c.write(AREAS_102[area][0], AREAS_102[area][1] + pos, data.length, lsbFirst(data));
        return ok ? 0 : -1;
    }

    /** writes an AT88SC1608 user zone from pos */
    public int write(int zone, int pos, int reserved1, int reserved2, byte[] data) {
        At88sc1608 c = card(At88sc1608.class);
        return c != null && c.write(zone, pos, data.length, data) ? 0 : -1;
    }

    /** presents the PSC of an SLE4442 or the security code of an AT88SC102 */
    public int verify(byte[] key) {
        Sle4442 s = card(Sle4442.class);
        At88sc102 c = card(At88sc102.class);
        boolean ok = s != null ? s.verify(key) : c != null && c.verifyUserKey(lsbFirst(key));
        return ok ? 0 : -1;
    }

    /** presents an AT88SC102 key: area 2 the security code, 6 and 8 the erase keys of AZ1 and AZ2 */
    public int verify(int area, byte[] key) {
        At88sc102 c = card(At88sc102.class);
        if (c == null) {
            return -1;
        }
        byte[] k = lsbFirst(key);
        boolean ok = area == 2 ? c.verifyUserKey(k) : (area == 6 || area == 8) && c.verifyEraseKey(area == 6 ? 1 : 2, k);
        return ok ? 0 : -1;
    }

    /** presents a password of AT88SC1608 zone: read password when read is 1, else write password */
    public int verify(int zone, int read, int index, byte[] pwd) {
        At88sc1608 c = card(At88sc1608.class);
        boolean ok = c != null && (read == 1 ? c.verifyReadPassword(zone, pwd) : c.verifyWritePassword(zone, pwd));
        return ok ? 0 : -1;
    }

    /** writes a new PSC of an SLE4442 (after the old one was presented) */
    public int update(byte[] psc) {
        Sle4442 s = card(Sle4442.class);
        return s != null && s.changePsc(psc) ? 0 : -1;
    }

    /** writes a new security code (area 2) of an AT88SC102 */
    public int update(int area, byte[] key) {
        At88sc102 c = card(At88sc102.class);
        return c != null && area == 2 && c.changeUserKey(lsbFirst(key)) ? 0 : -1;
    }

    /** the error counter byte of an SLE4442 (0 = locked) */
    public int pac(PosByteArray resp) {
        Sle4442 s = card(Sle4442.class);
        if (s == null) {
            return -1;
        }
        resp.set(new byte[]{(byte) s.errorCounter()});
        return 0;
    }

    /** each byte with its bit order reversed */
    private static byte[] lsbFirst(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            r[i] = (byte) (Integer.reverse(b[i] & 0xFF) >>> 24);
        }
        return r;
    }

    private static int done(boolean ok, byte[] out, PosByteArray resp) {
        if (!ok) {
            return -1;
        }
        resp.set(out);
        return 0;
    }
}
