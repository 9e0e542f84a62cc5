/*
 * Runs validateMeter of the given AbsMeterLogic on its own thread; with a null task, run returns
 * at once.
 */
package com.lantafen.charge;

public class LoadThread extends Thread {
    private AbsMeterLogic absMeterTask = null;
    public LoadThread(AbsMeterLogic task) {
        absMeterTask = task;
    }

    @Override
    public void run() {
        if (absMeterTask != null) {
            absMeterTask.validateMeter();
        }
    }
}
