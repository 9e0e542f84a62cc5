package com.tormerix.callback;

import android.os.RemoteException;

/**
 * Result of a PIN entry on the PIN pad.
 */
public interface PinpadCallback {
    /**
     * @param pinBlock the encrypted PIN block, null when the PIN was confirmed empty
     * @param noPin    true when the holder confirmed without entering a PIN
     */
    void onPinBlock(byte[] pinBlock, boolean noPin) throws RemoteException;

    void onCancel() throws RemoteException;

    void onError(int code) throws RemoteException;
}
