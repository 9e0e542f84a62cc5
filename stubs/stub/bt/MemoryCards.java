/*
 * Stand-in: memory-card power-on shared by the Bluetooth reader stand-ins.
 * Not the product's code.
 */
package stub.bt;

import stub.card.At24c;
import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * Part of the Bluetooth reader stand-ins: what they share about memory cards, namely powering one
 * up (which forgets the PINs presented before) and the answer to reset that tells the kinds apart.
 */
final class MemoryCards {

    private MemoryCards() {
    }

    /** Powers the card anew and returns its answer to reset. */
    static byte[] powerOn(SimCard card) {
        if (card instanceof Sle4442) {
            ((Sle4442) card).powerOff();
            return new byte[]{(byte) 0xA2, 0x13, 0x10, (byte) 0x91};
        }
        if (card instanceof At88sc102) {
            ((At88sc102) card).powerOff();
            return new byte[]{(byte) 0xF0, (byte) 0xF0};
        }
        if (card instanceof At88sc1608) {
            ((At88sc1608) card).powerOff();
            return new byte[]{0x2C, (byte) 0xAA, 0x55, (byte) 0xA0};
        }
        if (card instanceof At24c) {
            return new byte[]{0x24, 0x0C, 0x01, 0x0A};
        }
        return new byte[0];
    }
}
