/*
 * Stand-in for the terminal's contact (ICC) reader: detects the card in stub.card.CardSlot,
 * resets it and exchanges APDUs with a CPU card.
 */
package com.pos.sdk.cardreader;

import com.pos.sdk.utils.PosByteArray;

import java.util.Arrays;

import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;

/**
 * Results: 0 ok, negative errors.
 */
public class PosIccCardReader {
    private boolean open;

    PosIccCardReader() {
    }

    public int open() {
        open = true;
        return 0;
    }

    /** closing powers the card down */
    public int close() {
        open = false;
        PbocCard c = CardSlot.card(PbocCard.class);
        if (c != null) {
            c.reset();
        }
        return 0;
    }

    /** 0 when the slot holds a card */
    public int detect() {
        return open && CardSlot.present() ? 0 : -1;
    }

    /** cold reset of the card */
    public int reset() {
        SimCard c = CardSlot.card();
        if (!open || c == null) {
            return -1;
        }
        if (c instanceof PbocCard) {
            ((PbocCard) c).reset();
        }
        return 0;
    }

    /** the card in the slot, or null */
    public PosCardReaderInfo getCardReaderInfo() {
        SimCard c = CardSlot.card();
        if (c == null) {
            return null;
        }
        PosCardReaderInfo info = new PosCardReaderInfo();
        info.mCardChannel = 0;
        info.mCategory = 1;
        if (c instanceof PbocCard) {
            info.mCardType = 0;
            info.mAttribute = ((PbocCard) c).atr();
            info.mSerialNum = ((PbocCard) c).csn.clone();
        } else {
            info.mCardType = PosMemoryCardReader.typeOf(c);
            info.mAttribute = new byte[0];
            info.mSerialNum = new byte[0];
        }
        return info;
    }

    /** sends a command APDU to the CPU card; the reply data into data, SW1 SW2 into sw */
    public int transmitApdu(byte[] apdu, PosByteArray data, PosByteArray sw) {
        PbocCard c = CardSlot.card(PbocCard.class);
        if (!open || c == null || apdu == null) {
            return -1;
        }
        byte[] r = c.transmit(apdu);
        data.set(Arrays.copyOf(r, r.length - 2));
        sw.set(Arrays.copyOfRange(r, r.length - 2, r.length));
        return 0;
    }
}
