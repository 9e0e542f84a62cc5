/*
 * Stand-in for a gas-utility CPU card (ISO 7816-4 / PBOC electronic purse) answering command
 * APDUs. One application per card: "DF01" (ZR cards), "3F02" (CN volume cards), "3F01" (CN/TX
 * amount cards) or a 16-byte AID. Files: EF15 (32 bytes: 0-7 application serial, 8 card/meter
 * type, 12-19 card number of CN/TX cards, 20-21 purchase counter) and EF0A (256 bytes of ZR card
 * data: 0 table flag, 12-19 card number, 20 pay type, 35-38 gas random, 47.. price tables).
 * Commands: SELECT, READ BINARY, UPDATE BINARY (after VERIFY of the maintenance key), VERIFY,
 * GET CHALLENGE, GET BALANCE, INITIALIZE FOR LOAD, CREDIT FOR LOAD (MAC2 checked with the load
 * key). Keys are diversified from the serial with the masters in Pboc. Not the product's code.
 */
package stub.card;

import java.security.SecureRandom;
import java.util.Arrays;

public class PbocCard extends SimCard {

    public final String app;
    public final byte[] csn;
    public final byte[] ef15 = new byte[32];
    public final byte[] ef0a = new byte[256];
    public int balance;
    private int onlineCounter;
    private final byte[] loadKey;
    private final byte[] maintKey;
    private boolean selected;
    private byte[] currentEf;
    private boolean maintOk;
    private byte[] pendingLoad;   // amount(4) terminal(6) sk(8)
    private final SecureRandom rnd = new SecureRandom();

    public PbocCard(String app, String csnHex) {
        this.app = app.toUpperCase();
        this.csn = hex(csnHex);
        Arrays.fill(ef15, (byte) 0xFF);
        Arrays.fill(ef0a, (byte) 0xFF);
        System.arraycopy(csn, 0, ef15, 0, 8);
        ef15[20] = 0;
        ef15[21] = 0;
        loadKey = hex(Pboc.loadKeyOf(csnHex));
        maintKey = hex(Pboc.maintKeyOf(csnHex));
    }

    @Override
    public Kind kind() {
        return Kind.CPU;
    }

    /** ATR 3B 68 00 00 + the 8-byte serial as historical bytes. */
    public byte[] atr() {
        byte[] a = new byte[12];
        a[0] = 0x3B;
        a[1] = 0x68;
        System.arraycopy(csn, 0, a, 4, 8);
        return a;
    }

    /** Cold reset: back to the MF, keys to be presented again. */
    public void reset() {
        selected = false;
        currentEf = null;
        maintOk = false;
        pendingLoad = null;
    }

    public int purchaseCount() {
        return ((ef15[20] & 0xFF) << 8) | (ef15[21] & 0xFF);
    }

    /** One command APDU in, response data || SW1 SW2 out. */
    public synchronized byte[] transmit(byte[] c) {
        if (c == null || c.length < 4) {
            return sw(0x6700);
        }
        int cla = c[0] & 0xFF, ins = c[1] & 0xFF, p1 = c[2] & 0xFF, p2 = c[3] & 0xFF;
        int lc = c.length > 5 ? c[4] & 0xFF : 0;
        byte[] data = c.length > 5 ? Arrays.copyOfRange(c, 5, Math.min(c.length, 5 + lc)) : new byte[0];
        if (data.length < lc) {
            return sw(0x6700);
        }
        int le = c.length == 5 ? c[4] & 0xFF : (c.length > 5 + lc ? c[5 + lc] & 0xFF : 0);
        switch (ins) {
            case 0xA4:
                return select(p1, data);
            case 0xB0:
                return readBinary(p1, p2, le);
            case 0xD6:
                return updateBinary(p1, p2, data);
            case 0x20:
                if (!selected) return sw(0x6985);
                maintOk = Arrays.equals(data, maintKey);
                return sw(maintOk ? 0x9000 : 0x63C0);
            case 0x84: {
                byte[] r = new byte[le == 0 ? 8 : le];
                rnd.nextBytes(r);
                return ok(r);
            }
            case 0x5C:
                if (cla != 0x80 || !selected) return sw(0x6985);
                return ok(Pboc.int4(balance));
            case 0x50:
                if (cla != 0x80 || !selected) return sw(0x6985);
                return initForLoad(data);
            case 0x52:
                if (cla != 0x80) return sw(0x6E00);
                return creditForLoad(data);
            default:
                return sw(0x6D00);
        }
    }

    private byte[] select(int p1, byte[] data) {
        String id = hex(data);
        if (p1 == 0x04) {
            selected = id.equals(app);
            currentEf = null;
            return sw(selected ? 0x9000 : 0x6A82);
        }
        if (id.equals("3F00")) {
            selected = false;
            return sw(0x9000);
        }
        if (id.equals(app)) {
            selected = true;
            currentEf = null;
            return sw(0x9000);
        }
        if (selected && (id.equals("0015") || id.equals("000A"))) {
            currentEf = id.equals("0015") ? ef15 : ef0a;
            return sw(0x9000);
        }
        return sw(0x6A82);
    }

    private byte[] file(int p1) {
        if ((p1 & 0x80) == 0) {
            return currentEf;
        }
        int sfi = p1 & 0x1F;
        return sfi == 0x15 ? ef15 : sfi == 0x0A ? ef0a : null;
    }

    private byte[] readBinary(int p1, int p2, int le) {
        byte[] f = selected ? file(p1) : null;
        if (f == null) {
            return sw(0x6A82);
        }
        int off = (p1 & 0x80) != 0 ? p2 : ((p1 << 8) | p2);
        int n = le == 0 ? f.length - off : le;
        if (off + n > f.length) {
            return sw(0x6B00);
        }
        return ok(Arrays.copyOfRange(f, off, off + n));
    }

    private byte[] updateBinary(int p1, int p2, byte[] data) {
        byte[] f = selected ? file(p1) : null;
        if (f == null) {
            return sw(0x6A82);
        }
        if (!maintOk) {
            return sw(0x6982);
        }
        int off = (p1 & 0x80) != 0 ? p2 : ((p1 << 8) | p2);
        if (off + data.length > f.length) {
            return sw(0x6B00);
        }
        System.arraycopy(data, 0, f, off, data.length);
        return sw(0x9000);
    }

    private byte[] initForLoad(byte[] d) {
        if (d.length != 11) {
            return sw(0x6700);
        }
        byte[] amount = Arrays.copyOfRange(d, 1, 5);
        byte[] term = Arrays.copyOfRange(d, 5, 11);
        byte[] random = new byte[4];
        rnd.nextBytes(random);
        byte[] ctr = {(byte) (onlineCounter >> 8), (byte) onlineCounter};
        byte[] sk = Pboc.sessionKey(loadKey, random, ctr);
        byte[] bal = Pboc.int4(balance);
        pendingLoad = Pboc.concat(amount, term, sk);
        return ok(Pboc.concat(bal, ctr, new byte[]{1, 0}, random, Pboc.mac1(sk, bal, amount, term)));
    }

    private byte[] creditForLoad(byte[] d) {
        if (pendingLoad == null) {
            return sw(0x6985);
        }
        if (d.length != 11) {
            return sw(0x6700);
        }
        byte[] amount = Arrays.copyOfRange(pendingLoad, 0, 4);
        byte[] term = Arrays.copyOfRange(pendingLoad, 4, 10);
        byte[] sk = Arrays.copyOfRange(pendingLoad, 10, 18);
        byte[] expect = Pboc.mac2(sk, amount, term, Arrays.copyOfRange(d, 0, 4), Arrays.copyOfRange(d, 4, 7));
        pendingLoad = null;
        if (!Arrays.equals(expect, Arrays.copyOfRange(d, 7, 11))) {
            return sw(0x9302);
        }
        balance += ((amount[0] & 0xFF) << 24) | ((amount[1] & 0xFF) << 16) | ((amount[2] & 0xFF) << 8) | (amount[3] & 0xFF);
        onlineCounter++;
        int n = purchaseCount() + 1;
        ef15[20] = (byte) (n >> 8);
        ef15[21] = (byte) n;
        return ok(Arrays.copyOf(Pboc.mac(sk, Pboc.int4(balance)), 4));
    }

    private static byte[] ok(byte[] data) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) 0x90;
        return r;
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }
}
