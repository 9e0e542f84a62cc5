package com.tormerix.verify;

/**
 * Usage figures of the terminal kept by the SDK: printed height in dots and card detections.
 */
public class DataVerify {
    private static DataVerify instance;
    private long printedHeight;
    private int searches;
    private int iccCards;
    private int piccCards;
    private int magCards;

    public static synchronized DataVerify getInstance() {
        if (instance == null) {
            instance = new DataVerify();
        }
        return instance;
    }

    /** starts the figures of this session */
    public synchronized void loadVerifyData() {
        printedHeight = 0;
        searches = 0;
        iccCards = 0;
        piccCards = 0;
        magCards = 0;
    }

    public void add(int height) {
        addHeight(height);
    }

    public synchronized void addHeight(int height) {
        printedHeight += height;
    }

    public synchronized void onSearchStart() {
        searches++;
    }

    public synchronized void onIccCardDetected() {
        iccCards++;
    }

    public synchronized void onPiccCardDetected() {
        piccCards++;
    }

    public synchronized void onMagCardDetected() {
        magCards++;
    }
}
