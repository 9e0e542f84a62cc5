package com.melmerio.ped;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of a PIN entry on the PIN pad service.
 */
public interface GetPinResultListener extends IInterface {
    void onCancel() throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    /** the encrypted PIN block */
    void onPinData(byte[] pinBlock) throws RemoteException;

    /** number of digits entered so far */
    void onStatus(int digits) throws RemoteException;

    void onTimeout() throws RemoteException;

    abstract class Stub extends Binder implements GetPinResultListener {
        private static final String DESCRIPTOR = "com.melmerio.ped.GetPinResultListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
