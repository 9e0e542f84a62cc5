/*
 * Runs a ChargeRequest's validate on its own thread, so its blocking posts do not hold up the
 * caller.
 */
package com.lantafen.charge;

public class VerifyThread extends Thread {
    private ChargeRequest mTask2 = null;

    public VerifyThread(ChargeRequest task) {
        this.mTask2 = task;
    }

    @Override
    public void run() {
        if (this.mTask2 != null) {
            this.mTask2.validate();
        }
    }
}
