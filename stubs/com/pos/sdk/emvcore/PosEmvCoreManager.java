/*
 * Stand-in for the terminal's EMV core service (com.pos.sdk, vendor system service): card search
 * over the contact slot (stub.card.CardSlot) and the magnetic stripe reader, with the result
 * reported to the listeners (card keys 1 contact, 2 contactless, 4 magnetic, 8 M1), and the
 * terminal transaction attributes.
 */
package com.pos.sdk.emvcore;

import com.pos.sdk.cardreader.PosCardReaderManager;

import java.util.ArrayList;
import java.util.List;

import stub.card.CardSlot;

/**
 * There is no contactless card on the simulated terminal.
 */
public class PosEmvCoreManager {
    public interface EventListener {
        void onCardDetected(PosEmvCoreManager sender, int cardKey);

        void onError(PosEmvCoreManager sender, int errCode, int csn);

        void onInfo(PosEmvCoreManager sender, int infoType, int csn);
    }

    private static PosEmvCoreManager instance;
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private byte[] transAttr = {0x26, 0x00, 0x00, (byte) 0x80};
    private volatile boolean searching;

    public static synchronized PosEmvCoreManager getDefault() {
        if (instance == null) {
            instance = new PosEmvCoreManager();
        }
        return instance;
    }

    public synchronized void registerListener(EventListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void unregisterListener(EventListener l) {
        listeners.remove(l);
    }

    public int EmvEnvInit() {
        return 0;
    }

    /** stops a card search */
    public int EmvDevRelease() {
        searching = false;
        return 0;
    }

    public byte[] EmvReadMagData(int track) {
        return PosCardReaderManager.getDefault(null).getMagCardReader().getTraceData(track);
    }

    public byte[] QPbocGetTerminalTransAttr() {
        return transAttr.clone();
    }

    public int QPbocSetTerminalTransAttr(byte[] attr) {
        transAttr = attr.clone();
        return 0;
    }

    public String EmvGetTermInfo() {
        return "TermInfo[type=22, capabilities=E0F8C8, country=0156]";
    }

    /**
     * Searches the interfaces of mode (1 contact, 2 contactless, 4 magnetic) for timeoutMs; the
     * card found, or error 2 on timeout, goes to the listeners. Returns 0.
     */
    public int EmvDevDetect(final int mode, final int timeoutMs) {
        searching = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + timeoutMs;
                while (searching && System.currentTimeMillis() < end) {
                    int key = poll(mode);
                    if (key != 0) {
                        searching = false;
                        for (EventListener l : listeners()) {
                            l.onCardDetected(PosEmvCoreManager.this, key);
                        }
                        return;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (searching) {
                    searching = false;
                    for (EventListener l : listeners()) {
                        l.onError(PosEmvCoreManager.this, 2, 0);
                    }
                }
            }
        }).start();
        return 0;
    }

    /** one search of the interfaces of mode: 1 contact, 4 magnetic card found, 0 none */
    public int EmvDevDetectExt(int mode, int reserved, String params) {
        return poll(mode);
    }

    private static int poll(int mode) {
        if ((mode & 1) != 0 && CardSlot.present()) {
            return 1;
        }
        if ((mode & 4) != 0 && PosCardReaderManager.getDefault(null).getMagCardReader().detect() == 0) {
            return 4;
        }
        return 0;
    }

    private synchronized List<EventListener> listeners() {
        return new ArrayList<EventListener>(listeners);
    }
}
