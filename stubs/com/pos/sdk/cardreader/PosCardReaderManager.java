/*
 * Stand-in for the terminal's card reader service (com.pos.sdk, vendor system service): hands out
 * the readers of the terminal.
 */
package com.pos.sdk.cardreader;

import android.content.Context;

/**
 * The contact slot (ICC and memory card readers) holds the card of
 * stub.card.CardSlot; the magnetic stripe reader holds the card swiped with
 * PosMagCardReader.swipe; there is no contactless card.
 */
public class PosCardReaderManager {
    private static PosCardReaderManager instance;
    private final PosMagCardReader mag = new PosMagCardReader();
    private final PosIccCardReader icc = new PosIccCardReader();
    private final PosPiccCardReader picc = new PosPiccCardReader();
    private final PosMifareCardReader mifare = new PosMifareCardReader();
    private final PosMemoryCardReader memory = new PosMemoryCardReader();

    public static synchronized PosCardReaderManager getDefault(Context context) {
        if (instance == null) {
            instance = new PosCardReaderManager();
        }
        return instance;
    }

    public PosMagCardReader getMagCardReader() {
        return mag;
    }

    public PosIccCardReader getIccCardReader() {
        return icc;
    }

    public PosPiccCardReader getPiccCardReader() {
        return picc;
    }

    public PosMifareCardReader getMifareCardReader() {
        return mifare;
    }

    public PosMemoryCardReader getMemoryCardReader() {
        return memory;
    }
}
