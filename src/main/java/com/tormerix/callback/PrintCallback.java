package com.tormerix.callback;

/**
 * Result of one print job. Called on the printing thread, not on the main thread.
 */
public interface PrintCallback {
    void onStart();

    void onFinished();

    /**
     * @param code -40002 no paper, -40003 overheat, -40005 other, -40006 no battery
     */
    void onError(int code, String message);
}
