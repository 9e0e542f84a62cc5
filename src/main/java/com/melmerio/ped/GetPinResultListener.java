package com.melmerio.ped;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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
        private static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_onPinData = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_onStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_onTimeout = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    onCancel();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onPinData: {
                    data.enforceInterface(DESCRIPTOR);
                    onPinData(data.createByteArray());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    onStatus(data.readInt());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    onTimeout();
                    reply.writeNoException();
                    break;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
