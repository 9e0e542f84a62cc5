/*
 * Keeps one process-wide manager that lazily builds and caches one IccCardReader and one
 * MemoryCardReader, so every caller shares the same reader objects and their open state.
 * getInstance must be called first to reach the getters. The getters are synchronized on the
 * manager, so two threads cannot each create their own reader.
 */
package com.ixreno.pos.sdk.cardreader;

import android.content.Context;

public class CardReaderManager {
    /**
     * Created by the first getInstance call; later calls return the same object whatever Context
     * they pass.
     */
    private static CardReaderManager instance = null;
    private ChipCardReader chipCardReader;
    private IccCardReader iccCardReader;
    private MemoryCardReader memoryCardReader;
    private MagneticCardReader magneticCardReader;
    private SamCardReader samCardReader;
    private BarcodeReader barcodeReader;
    private AuthCardReader authCardReader;
    private ContactlessCardReader contactlessCardReader;

    private CardReaderManager(Context paramContext) {
        clearFields();
    }

    public static synchronized CardReaderManager getInstance(
            Context paramContext) {
        if (instance == null) {
            instance = new CardReaderManager(paramContext);
        }
        return instance;
    }

    public synchronized IccCardReader getIccCardReader() {
        // Built once with a null token; every later call returns this cached reader.
        if (iccCardReader == null) {
            iccCardReader = new IccCardReader(null);
        }
        return iccCardReader;
    }

    public synchronized MemoryCardReader getMemoryCardReader() {
        if (memoryCardReader == null) {
            memoryCardReader = new MemoryCardReader(null);
        }
        return memoryCardReader;
    }

    private void clearFields() {
        chipCardReader = null;
        iccCardReader = null;
        memoryCardReader = null;
        magneticCardReader = null;
        samCardReader = null;
        barcodeReader = null;
        authCardReader = null;
        contactlessCardReader = null;
    }
}
