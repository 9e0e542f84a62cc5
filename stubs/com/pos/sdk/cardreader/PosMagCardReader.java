/*
 * Stand-in for the terminal's magnetic stripe reader: a card swiped with {@link #swipe} is
 * detected once and its tracks can be read.
 */
package com.pos.sdk.cardreader;

public class PosMagCardReader {
    private String[] tracks;

    PosMagCardReader() {
    }

    /** the card holder swipes a card with these tracks (1 to 3, null for an empty track) */
    public synchronized void swipe(String track1, String track2, String track3) {
        tracks = new String[]{track1, track2, track3};
    }

    public int open() {
        return 0;
    }

    public synchronized int close() {
        tracks = null;
        return 0;
    }

    /** 0 when a card was swiped */
    public synchronized int detect() {
        return tracks != null ? 0 : -1;
    }

    /** the bytes of track 1 to 3 of the swiped card, or null */
    public synchronized byte[] getTraceData(int track) {
        if (tracks == null || track < 1 || track > 3 || tracks[track - 1] == null) {
            return null;
        }
        return tracks[track - 1].getBytes();
    }
}
