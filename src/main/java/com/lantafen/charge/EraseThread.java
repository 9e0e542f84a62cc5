/*
 * Runs validateCpu of the given AbsCpuLogic once on a new thread; with a null task, run does
 * nothing.
 */
package com.lantafen.charge;

public class EraseThread extends Thread {
    private AbsCpuLogic mCheckTask2 = null;

    public EraseThread(AbsCpuLogic absCpuTask) {
        mCheckTask2 = absCpuTask;
    }

    @Override
    public void run() {
        if (mCheckTask2 != null) {
            mCheckTask2.validateCpu();
        }
    }
}
