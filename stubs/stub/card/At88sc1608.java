/*
 * Stand-in for an AT88SC1608 card: configuration zone (128 bytes; bytes 12..23 the card serial,
 * byte 124 the lock byte) and eight user zones of 256 bytes, each with a 3-byte read and write
 * password. Not the product's code.
 */
package stub.card;

public class At88sc1608 extends SimCard {

    public final byte[] config = new byte[128];
    public final byte[][] zones = new byte[8][256];
    private final byte[][] readPwd = new byte[8][3];
    private final byte[][] writePwd = new byte[8][3];
    private final boolean[] readOk = new boolean[8];
    private final boolean[] writeOk = new boolean[8];

    public At88sc1608(byte[] config) {
        System.arraycopy(config, 0, this.config, 0, Math.min(128, config.length));
    }

    @Override
    public Kind kind() {
        return Kind.AT88SC1608;
    }

    public void setPasswords(int zone, byte[] read, byte[] write) {
        System.arraycopy(read, 0, readPwd[zone], 0, 3);
        System.arraycopy(write, 0, writePwd[zone], 0, 3);
    }

    public boolean readConfig(int offset, int len, byte[] out) {
        return copyOut(config, offset, len, out);
    }

    public boolean verifyReadPassword(int zone, byte[] pwd) {
        return zone >= 0 && zone < 8 && (readOk[zone] = same(readPwd[zone], pwd));
    }

    /** The write password also opens the zone for reading, as on the chip. */
    public boolean verifyWritePassword(int zone, byte[] pwd) {
        return zone >= 0 && zone < 8 && (writeOk[zone] = same(writePwd[zone], pwd));
    }

    public boolean read(int zone, int offset, int len, byte[] out) {
        return zone >= 0 && zone < 8 && (readOk[zone] || writeOk[zone]) && copyOut(zones[zone], offset, len, out);
    }

    public boolean write(int zone, int offset, int len, byte[] data) {
        return zone >= 0 && zone < 8 && writeOk[zone] && copyIn(zones[zone], offset, len, data);
    }

    private static boolean same(byte[] a, byte[] b) {
        return b != null && b.length >= 3 && a[0] == b[0] && a[1] == b[1] && a[2] == b[2];
    }

    public void powerOff() {
        java.util.Arrays.fill(readOk, false);
        java.util.Arrays.fill(writeOk, false);
    }
}
