/*
 * Stand-in for the Yuwei (MingHua) serial card reader library: a static API over the reader's
 * handle. The "reader" holds the card in stub.card.CardSlot. Return 0 = success. Not the maker's
 * code.
 */
package com.yuwei.utils;

import stub.card.At24c;
import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;
import stub.card.Sle4442;

public class card {

    /** The open reader's handle, as ic_init returned it (negative = none). */
    public static int handle = -1;
    private static boolean open;

    public static int ic_init(int port, long baud) {
        open = true;
        return 3;
    }

    public static int ic_exit(int h) {
        open = false;
        SimCard c = CardSlot.card();
        if (c instanceof Sle4442) ((Sle4442) c).powerOff();
        if (c instanceof At88sc102) ((At88sc102) c).powerOff();
        if (c instanceof At88sc1608) ((At88sc1608) c).powerOff();
        if (c instanceof PbocCard) ((PbocCard) c).reset();
        return 0;
    }

    private static boolean ok(int h) {
        return open && h == handle && h >= 0;
    }

    /** status[0] = 1 when a card is in the slot. */
    public static int get_status(int h, int[] status) {
        if (!ok(h)) return -1;
        status[0] = CardSlot.present() ? 1 : 0;
        return 0;
    }

    /** The kind of the card in the slot: 1 AT24C, 33 SLE4442, 81 AT88SC102, 82 AT88SC1608, 96 CPU; 0 none. */
    public static int chk_card(int h) {
        SimCard c = CardSlot.card();
        if (!ok(h) || c == null) return 0;
        switch (c.kind()) {
            case AT24C: return 1;
            case SLE4442: return 33;
            case AT88SC102: return 81;
            case AT88SC1608: return 82;
            default: return 96;
        }
    }

    private static <T extends SimCard> T the(int h, Class<T> type) {
        return ok(h) ? CardSlot.card(type) : null;
    }

    private static int rc(boolean b) {
        return b ? 0 : 1;
    }

    // AT24C01A / AT24C02
    public static int chk_24c01a(int h) { return rc(the(h, At24c.class) != null); }
    public static int chk_24c02(int h) { return rc(the(h, At24c.class) != null); }
    public static int srd_24c01a(int h, int offset, int len, byte[] out) { At24c c = the(h, At24c.class); return rc(c != null && c.read(offset, len, out)); }
    public static int swr_24c01a(int h, int offset, int len, byte[] data) { At24c c = the(h, At24c.class); return rc(c != null && c.write(offset, len, data)); }

    // SLE4442
    public static int chk_4442(int h) { return rc(the(h, Sle4442.class) != null); }
    public static int srd_4442(int h, int offset, int len, byte[] out) { Sle4442 c = the(h, Sle4442.class); return rc(c != null && c.read(offset, len, out)); }
    public static int swr_4442(int h, int offset, int len, byte[] data) { Sle4442 c = the(h, Sle4442.class); return rc(c != null && c.write(offset, len, data)); }
    public static int csc_4442(int h, int len, byte[] psc) { Sle4442 c = the(h, Sle4442.class); return rc(c != null && len == 3 && c.verify(psc)); }
    public static int wsc_4442(int h, int len, byte[] psc) { Sle4442 c = the(h, Sle4442.class); return rc(c != null && len == 3 && c.changePsc(psc)); }
    /** status[0] = the error counter byte. */
    public static int rsct_4442(int h, int[] status) {
        Sle4442 c = the(h, Sle4442.class);
        if (c == null) return 1;
        status[0] = c.errorCounter();
        return 0;
    }

    // AT88SC102
    public static int chk_102(int h) { return rc(the(h, At88sc102.class) != null); }
    public static int srd_102(int h, int zone, int offset, int len, byte[] out) { At88sc102 c = the(h, At88sc102.class); return rc(c != null && c.read(zone, offset, len, out)); }
    public static int swr_102(int h, int zone, int offset, int len, byte[] data) { At88sc102 c = the(h, At88sc102.class); return rc(c != null && c.write(zone, offset, len, data)); }
    public static int csc_102(int h, int len, byte[] key) { At88sc102 c = the(h, At88sc102.class); return rc(c != null && c.verifyUserKey(key)); }
    public static int wsc_102(int h, int len, byte[] key) { At88sc102 c = the(h, At88sc102.class); return rc(c != null && c.changeUserKey(key)); }
    public static int resc_102(int h, int zone, int len, byte[] out) { At88sc102 c = the(h, At88sc102.class); return rc(c != null && c.readEraseKey(zone, len, out)); }
    public static int cesc_102(int h, int zone, int len, byte[] key) { At88sc102 c = the(h, At88sc102.class); return rc(c != null && c.verifyEraseKey(zone, key)); }
    public static int ser_102(int h, int zone, int offset, int len) { At88sc102 c = the(h, At88sc102.class); return rc(c != null && c.erase(zone, offset, len)); }

    // AT88SC1608
    public static int chk_1608(int h) { return rc(the(h, At88sc1608.class) != null); }
    public static int srd_1608(int h, int zone, int offset, int len, byte[] out) { At88sc1608 c = the(h, At88sc1608.class); return rc(c != null && c.read(zone, offset, len, out)); }
    public static int swr_1608(int h, int zone, int offset, int len, byte[] data) { At88sc1608 c = the(h, At88sc1608.class); return rc(c != null && c.write(zone, offset, len, data)); }
    /** readPwd 1 = the zone's read password, 0 = its write password. */
    public static int csc_1608(int h, int zone, int len, int readPwd, byte[] pwd) {
        At88sc1608 c = the(h, At88sc1608.class);
        return rc(c != null && (readPwd == 1 ? c.verifyReadPassword(zone, pwd) : c.verifyWritePassword(zone, pwd)));
    }
    public static int srdconfig_1608(int h, int offset, int len, byte[] out) { At88sc1608 c = the(h, At88sc1608.class); return rc(c != null && c.readConfig(offset, len, out)); }

    // CPU card
    /** Cold reset: the ATR into out. */
    public static int cpu_reset(int h, byte[] out) {
        PbocCard c = the(h, PbocCard.class);
        if (c == null) return 1;
        c.reset();
        byte[] atr = c.atr();
        System.arraycopy(atr, 0, out, 0, atr.length);
        return 0;
    }

    /** Frame 00 40 n APDU xor in, 00 40 m response xor out. */
    public static int cpu_protocol(int h, short len, byte[] frame, byte[] reply) {
        PbocCard c = the(h, PbocCard.class);
        if (c == null || len < 5) return 1;
        int n = frame[2] & 0xFF;
        byte x = 0;
        for (int i = 0; i < n + 3; i++) x ^= frame[i];
        if (x != frame[n + 3]) return 2;
        byte[] apdu = new byte[n];
        System.arraycopy(frame, 3, apdu, 0, n);
        byte[] r = c.transmit(apdu);
        reply[0] = 0x00;
        reply[1] = 0x40;
        reply[2] = (byte) r.length;
        System.arraycopy(r, 0, reply, 3, r.length);
        byte y = 0;
        for (int i = 0; i < r.length + 3; i++) y ^= reply[i];
        reply[r.length + 3] = y;
        return 0;
    }
}
