/*
 * Stand-in: the FastBle library (com.clj.fastble, not served), only what BleCommandSender calls.
 * Not the product's code.
 */
package com.clj.fastble.base;

import com.clj.fastble.exception.BleException;

/**
 * Stand-in: write results of com.clj.fastble.BleManager.write (add-on to FastBle).
 */
public abstract class BleGattCallback {

    public abstract void onWriteFailure(BleException exception);

    /**
     * current of total packets written; dataBytes is the packet just written.
     */
    public abstract void onWriteSuccess(int current, int total, byte[] dataBytes);
}
