/*
 * Stand-in: the FastBle library (com.clj.fastble, not served), only what BleCommandSender calls.
 * Not the product's code.
 */
package com.clj.fastble.base;

import com.clj.fastble.exception.BleException;

/**
 * Stand-in: the notify side of a command sender (add-on to FastBle, not part of the library).
 * Notification payloads arrive in onDataReceived.
 */
public abstract class BleCommand {

    public abstract void onDataReceived(byte[] data);

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);
}
