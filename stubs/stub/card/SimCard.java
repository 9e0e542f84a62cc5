/*
 * Stand-in for the IC cards that the card readers hold (SLE4442, AT88SC102, AT88SC1608, AT24Cxx
 * memory cards and PBOC CPU cards). The reader stand-ins (yuwei, POS slots, Bluetooth readers)
 * pass their calls to the card in CardSlot. Not the product's code.
 */
package stub.card;

/** One card as bytes and keys. */
public abstract class SimCard {

    /** The card kinds a contact reader tells apart. */
    public enum Kind { CPU, SLE4442, AT88SC102, AT88SC1608, AT24C }

    public abstract Kind kind();

    /** Copies len bytes of src from off into out[0..len); false when the range is outside src. */
    static boolean copyOut(byte[] src, int off, int len, byte[] out) {
        if (off < 0 || len < 0 || off + len > src.length || out == null || out.length < len) {
            return false;
        }
        System.arraycopy(src, off, out, 0, len);
        return true;
    }

    /** Copies len bytes of data into dst at off; false when the range is outside dst. */
    static boolean copyIn(byte[] dst, int off, int len, byte[] data) {
        if (off < 0 || len < 0 || off + len > dst.length || data == null || data.length < len) {
            return false;
        }
        System.arraycopy(data, 0, dst, off, len);
        return true;
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
