/*
 * Runs a BaseRequest's validate on its own thread, keeping its blocking post off the caller's
 * thread.
 */
package com.lantafen.charge;

public class SyncThread extends Thread {
    private BaseRequest mBase = null;

    public SyncThread(BaseRequest base) {
        this.mBase = base;
    }

    @Override
    public void run() {
        if (this.mBase != null) {
            this.mBase.validate();
        }
    }
}
