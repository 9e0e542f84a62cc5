/*
 * Stand-in for an SLE4442 memory card: 256 bytes of main memory, 32 protection bits, a 3-byte
 * PSC and the error counter. Not the product's code.
 */
package stub.card;

public class Sle4442 extends SimCard {

    public final byte[] memory = new byte[256];
    /** Bit i set = byte i (0..31) may still be written. */
    private int protection = 0xFFFFFFFF;
    private final byte[] psc = new byte[3];
    /** Error counter bits as the card shows them: 0x07, 0x06, 0x04, 0x00 (= locked). */
    private int counter = 0x07;
    private boolean unlocked;

    public Sle4442(byte[] image, byte[] psc) {
        System.arraycopy(image, 0, memory, 0, Math.min(image.length, 256));
        System.arraycopy(psc, 0, this.psc, 0, 3);
    }

    @Override
    public Kind kind() {
        return Kind.SLE4442;
    }

    public boolean read(int offset, int len, byte[] out) {
        return copyOut(memory, offset, len, out);
    }

    /** Needs the PSC presented; bytes 0..31 only where their protection bit is still set. */
    public boolean write(int offset, int len, byte[] data) {
        if (!unlocked || offset < 0 || offset + len > 256 || data == null || data.length < len) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            int a = offset + i;
            if (a >= 32 || (protection & (1 << a)) != 0) {
                memory[a] = data[i];
            }
        }
        return true;
    }

    /** Compares the PSC; a wrong one takes one attempt off, the right one restores all three. */
    public boolean verify(byte[] pin) {
        if (counter == 0 || pin == null || pin.length < 3) {
            return false;
        }
        if (pin[0] == psc[0] && pin[1] == psc[1] && pin[2] == psc[2]) {
            counter = 0x07;
            unlocked = true;
            return true;
        }
        counter = (counter << 1) & 0x07;
        unlocked = false;
        return false;
    }

    /** Writes a new PSC; needs the old one presented. */
    public boolean changePsc(byte[] pin) {
        if (!unlocked || pin == null || pin.length < 3) {
            return false;
        }
        System.arraycopy(pin, 0, psc, 0, 3);
        return true;
    }

    /** Error counter byte (0 = locked). */
    public int errorCounter() {
        return counter;
    }

    /** Security memory as the card shows it: counter byte, then the PSC (0s until presented). */
    public byte[] securityMemory() {
        return unlocked ? new byte[]{(byte) counter, psc[0], psc[1], psc[2]} : new byte[]{(byte) counter, 0, 0, 0};
    }

    /** Protection memory: the 32 bytes 0..31 as written at issue (the protected copy). */
    public byte[] protectionMemory() {
        byte[] p = new byte[32];
        System.arraycopy(memory, 0, p, 0, 32);
        return p;
    }

    /** Write-protects byte a (0..31) for good. */
    public void protect(int a) {
        protection &= ~(1 << a);
    }

    public byte[] psc() {
        return psc.clone();
    }

    /** Takes the card out of the reader: the PSC must be presented again. */
    public void powerOff() {
        unlocked = false;
    }
}
