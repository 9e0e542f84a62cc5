/*
 * Stand-in for an AT24C01A/AT24C02 EEPROM card (256 bytes, no security). Not the product's code.
 */
package stub.card;

public class At24c extends SimCard {

    public final byte[] memory = new byte[256];

    public At24c(byte[] image) {
        System.arraycopy(image, 0, memory, 0, Math.min(256, image.length));
    }

    @Override
    public Kind kind() {
        return Kind.AT24C;
    }

    public boolean read(int offset, int len, byte[] out) {
        return copyOut(memory, offset, len, out);
    }

    public boolean write(int offset, int len, byte[] data) {
        return copyIn(memory, offset, len, data);
    }
}
