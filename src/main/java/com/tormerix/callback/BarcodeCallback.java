package com.tormerix.callback;

import android.os.RemoteException;

/**
 * Result of a barcode scan: the code read, or onFinish when the scan ended without one.
 */
public interface BarcodeCallback {
    void onResult(String code) throws RemoteException;

    void onFinish() throws RemoteException;
}
