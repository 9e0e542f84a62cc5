/*
 * Delivers scan callbacks from one process to another over Binder: intermediate results, errors
 * with a number and text, and a completion result. A proxy writes the interface token and the
 * arguments and transacts with the code of the chosen callback. The stub's onTransact checks the
 * token, reads the arguments in the same order and calls the subclass's onResult, onError or
 * onComplete. asInterface picks the local stub when one is registered under DESCRIPTOR, and a
 * proxy otherwise.
 */
package com.melmerio.appsdk.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 扫码回调
 */
public interface ScanResultListener extends IInterface {
    /**
     * 回调结果
     */
    void onResult(String result) throws RemoteException;

    /**
     * 错误返回
     */
    void onError(int ErrNo, String ErrContent) throws RemoteException;

    /**
     * 扫码结束
     */
    void onComplete(String result) throws RemoteException;
    abstract class ScanResultListenerStub extends Binder implements ScanResultListener {
    	/**
    	 * Both sides must carry this exact token text, since every call is checked against it.
    	 */
    	private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IScanResult";
        /**
         * Codes + 0 to + 2 map to onResult, onError and onComplete; the peer must use the same
         * mapping.
         */
        private static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 2;

        public ScanResultListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ScanResultListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface == null) || !(iInterface instanceof ScanResultListener))) {
                return new ScanResultListenerProxy(binder);
            } else {
                return (ScanResultListener) iInterface;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unlike the other stubs, handled codes break out and reach the final return true,
            // while the default case returns Binder's answer directly.
            switch (code) {
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readString());
                    reply.writeNoException();
                    break;
                }
                // The position of this case among the others makes no difference; switch dispatch
                // depends only on the code value.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Left-to-right evaluation reads the int first and then the string, matching
                    // the proxy's onError writes.
                    onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    onComplete(data.readString());
                    reply.writeNoException();
                    break;
                }

                default: {
                    // Codes not handled here get Binder's default result, which is false for codes
                    // it does not recognise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Reached only after a handled case, telling Binder the code was understood.
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class ScanResultListenerProxy implements ScanResultListener {
            private IBinder remote;

            ScanResultListenerProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // Flags 0 makes each callback synchronous, so the sender waits until the
                    // listener's method returns; readException rethrows a failure reported back.
                    this.remote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int ErrNo, String ErrContent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The error number goes first and the text second, the order the stub expects.
                    data.writeInt(ErrNo);
                    data.writeString(ErrContent);
                    this.remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onComplete(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    this.remote.transact(TRANSACTION_onComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    // The parcels are recycled in finally on both success and failure.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
