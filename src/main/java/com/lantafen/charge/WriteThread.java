/*
 * Runs execute of the given TxCpuBase once on a new thread; with a null base, run does nothing.
 */
package com.lantafen.charge;

public class WriteThread extends Thread {
    private TxCpuBase txCpuBase = null;
    public WriteThread(TxCpuBase base){
        txCpuBase = base;
    }

    @Override
    public void run() {
        if(txCpuBase != null){
            txCpuBase.execute();
        }
    }
}
