/*
 * Stand-in for an AT88SC102 memory card as the readers address it: zone 0 (22 bytes: fabrication,
 * issuer and code-protected bytes; byte 12 holds the lock nibble), application zone 1 (70 bytes),
 * zone 2 (68 bytes) and zone 3 (18 bytes), the 2-byte security code (user key) and the erase
 * keys of zone 1 (6 bytes) and zone 2 (4 bytes). Not the product's code.
 */
package stub.card;

public class At88sc102 extends SimCard {

    public static final int[] ZONE_SIZES = {22, 70, 68, 18};

    public final byte[][] zones = {new byte[22], new byte[70], new byte[68], new byte[18]};
    private final byte[] userKey = new byte[2];
    private final byte[] eraseKey1 = new byte[6];
    private final byte[] eraseKey2 = new byte[4];
    private boolean userKeyOk;
    private final boolean[] eraseOk = new boolean[3];
    private int attempts = 4;

    public At88sc102(byte[] zone0, byte[] zone1, byte[] zone2, byte[] userKey, byte[] eraseKey1, byte[] eraseKey2) {
        java.util.Arrays.fill(zones[3], (byte) 0xFF);
        System.arraycopy(zone0, 0, zones[0], 0, Math.min(22, zone0.length));
        System.arraycopy(zone1, 0, zones[1], 0, Math.min(70, zone1.length));
        System.arraycopy(zone2, 0, zones[2], 0, Math.min(68, zone2.length));
        System.arraycopy(userKey, 0, this.userKey, 0, 2);
        System.arraycopy(eraseKey1, 0, this.eraseKey1, 0, 6);
        System.arraycopy(eraseKey2, 0, this.eraseKey2, 0, 4);
    }

    @Override
    public Kind kind() {
        return Kind.AT88SC102;
    }

    public boolean read(int zone, int offset, int len, byte[] out) {
        return zone >= 0 && zone < 4 && copyOut(zones[zone], offset, len, out);
    }

    /** Needs the user key presented (and, for zones 1 and 2, the data is written over). */
    public boolean write(int zone, int offset, int len, byte[] data) {
        return userKeyOk && zone >= 0 && zone < 4 && copyIn(zones[zone], offset, len, data);
    }

    /** Sets the bytes to FF: zone 0 needs the user key, zones 1 and 2 their erase key. */
    public boolean erase(int zone, int offset, int len) {
        if (zone < 0 || zone > 2 || offset < 0 || offset + len > zones[zone].length) {
            return false;
        }
        if (!userKeyOk || (zone > 0 && !eraseOk[zone])) {
            return false;
        }
        java.util.Arrays.fill(zones[zone], offset, offset + len, (byte) 0xFF);
        return true;
    }

    /** Four wrong tries lock the card (lock nibble of zone 0 byte 12 cleared). */
    public boolean verifyUserKey(byte[] key) {
        if (attempts == 0 || key == null || key.length < 2) {
            return false;
        }
        if (key[0] == userKey[0] && key[1] == userKey[1]) {
            attempts = 4;
            userKeyOk = true;
            return true;
        }
        userKeyOk = false;
        if (--attempts == 0) {
            zones[0][12] &= 0x0F;
        }
        return false;
    }

    public boolean changeUserKey(byte[] key) {
        if (!userKeyOk || key == null || key.length < 2) {
            return false;
        }
        System.arraycopy(key, 0, userKey, 0, 2);
        return true;
    }

    /** The erase key of zone 1 (6 bytes) or 2 (4 bytes) into out, as the readers hand it out. */
    public boolean readEraseKey(int zone, int len, byte[] out) {
        byte[] k = zone == 1 ? eraseKey1 : zone == 2 ? eraseKey2 : null;
        return k != null && copyOut(k, 0, Math.min(len, k.length), out);
    }

    public boolean verifyEraseKey(int zone, byte[] key) {
        byte[] k = zone == 1 ? eraseKey1 : zone == 2 ? eraseKey2 : null;
        if (!userKeyOk || k == null || key == null || key.length < k.length) {
            return false;
        }
        eraseOk[zone] = java.util.Arrays.equals(k, java.util.Arrays.copyOf(key, k.length));
        return eraseOk[zone];
    }

    /** Byte address view (zone 0 at 0, zone 1 at 22, zone 2 at 92, zone 3 at 160), for readers that address bytes. */
    public static int[] zoneOf(int address) {
        int z = 0;
        while (z < 3 && address >= ZONE_SIZES[z]) {
            address -= ZONE_SIZES[z];
            z++;
        }
        return new int[]{z, address};
    }

    public byte[] userKey() {
        return userKey.clone();
    }

    public void powerOff() {
        userKeyOk = false;
        eraseOk[1] = eraseOk[2] = false;
    }
}
