/*
 * Stand-in helper: the PBOC electronic-purse arithmetic (3DES key diversification, session key,
 * DES MAC) that the simulated CPU card uses to check a load, and that the server stand-in uses to
 * answer one (it plays the issuer's security module). Not the product's code.
 */
package stub.card;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Pboc {

    /** Issuer master keys of the simulated card system (the server stand-in holds the same). */
    public static final String MASTER_LOAD_KEY = "3B1F6A2C5D4E7F8091A2B3C4D5E6F708";
    public static final String MASTER_MAINT_KEY = "0F1E2D3C4B5A69788796A5B4C3D2E1F0";

    private Pboc() {
    }

    /** 3DES (K1 K2 K1) ECB of one 8-byte block with a 16-byte key. */
    public static byte[] des3(byte[] key16, byte[] block8) {
        try {
            byte[] k = new byte[24];
            System.arraycopy(key16, 0, k, 0, 16);
            System.arraycopy(key16, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(block8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card key of one card: 3DES(master, factor) || 3DES(master, ~factor). */
    public static byte[] diversify(byte[] master16, byte[] factor8) {
        byte[] inv = new byte[8];
        for (int i = 0; i < 8; i++) {
            inv[i] = (byte) ~factor8[i];
        }
        byte[] out = new byte[16];
        System.arraycopy(des3(master16, factor8), 0, out, 0, 8);
        System.arraycopy(des3(master16, inv), 0, out, 8, 8);
        return out;
    }

    /** Load session key: 3DES(loadKey, random(4) || onlineCounter(2) || 8000). */
    public static byte[] sessionKey(byte[] loadKey16, byte[] random4, byte[] counter2) {
        byte[] in = new byte[8];
        System.arraycopy(random4, 0, in, 0, 4);
        System.arraycopy(counter2, 0, in, 4, 2);
        in[6] = (byte) 0x80;
        return des3(loadKey16, in);
    }

    /** DES CBC MAC, zero IV, padding 80 00.., first 4 bytes. */
    public static byte[] mac(byte[] key8, byte[] data) {
        try {
            int n = (data.length / 8 + 1) * 8;
            byte[] p = new byte[n];
            System.arraycopy(data, 0, p, 0, data.length);
            p[data.length] = (byte) 0x80;
            Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key8, "DES"), new IvParameterSpec(new byte[8]));
            byte[] e = c.doFinal(p);
            byte[] m = new byte[4];
            System.arraycopy(e, n - 8, m, 0, 4);
            return m;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** MAC2 of a credit: amount(4) || 02 || terminal(6) || date(4) || time(3). */
    public static byte[] mac2(byte[] sk, byte[] amount4, byte[] terminal6, byte[] date4, byte[] time3) {
        return mac(sk, concat(amount4, new byte[]{2}, terminal6, date4, time3));
    }

    /** MAC1 of an initialize-for-load: balance(4) || amount(4) || 02 || terminal(6). */
    public static byte[] mac1(byte[] sk, byte[] balance4, byte[] amount4, byte[] terminal6) {
        return mac(sk, concat(balance4, amount4, new byte[]{2}, terminal6));
    }

    /**
     * What the issuer's security module answers to a ZR load: from the card serial (diversifier)
     * and the card's initialize-for-load reply (16 bytes: balance, counter, key version, algorithm,
     * random, MAC1) plus the load's amount/terminal/date/time, the hex of date||time||MAC2 (22
     * chars) that the card's credit-for-load takes. null when MAC1 does not check.
     */
    public static String creditForLoad(String csnHex, String initReplyHex, int amount, String terminalHex, String dateHex, String timeHex) {
        byte[] r = SimCard.hex(initReplyHex);
        byte[] key = diversify(SimCard.hex(MASTER_LOAD_KEY), SimCard.hex(csnHex));
        byte[] bal = java.util.Arrays.copyOfRange(r, 0, 4);
        byte[] ctr = java.util.Arrays.copyOfRange(r, 4, 6);
        byte[] rnd = java.util.Arrays.copyOfRange(r, 8, 12);
        byte[] sk = sessionKey(key, rnd, ctr);
        byte[] amt = int4(amount);
        byte[] term = SimCard.hex(terminalHex);
        if (!java.util.Arrays.equals(mac1(sk, bal, amt, term), java.util.Arrays.copyOfRange(r, 12, 16))) {
            return null;
        }
        return dateHex + timeHex + SimCard.hex(mac2(sk, amt, term, SimCard.hex(dateHex), SimCard.hex(timeHex)));
    }

    /** The per-card keys the server hands out (hex): load key and maintenance key for a card serial. */
    public static String loadKeyOf(String csnHex) {
        return SimCard.hex(diversify(SimCard.hex(MASTER_LOAD_KEY), SimCard.hex(csnHex)));
    }

    public static String maintKeyOf(String csnHex) {
        return SimCard.hex(diversify(SimCard.hex(MASTER_MAINT_KEY), SimCard.hex(csnHex)));
    }

    public static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] out = new byte[n];
        int o = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, o, p.length);
            o += p.length;
        }
        return out;
    }
}
