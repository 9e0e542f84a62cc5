/*
 * Asks another process over Binder to capture a fingerprint image with one argument-less call. The
 * proxy sends only the interface token under the single transaction code. The stub checks that
 * token in onTransact and calls the subclass's grabImage. asInterface hands back the stub itself
 * when it is registered locally under DESCRIPTOR, and otherwise a proxy around the binder.
 */
package com.melmerio.appsdk.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FingerGrabImageProcess extends IInterface {
    /**
     * 开始录入
     * @throws RemoteException
     */
    void grabImage() throws RemoteException;

    abstract class FingerGrabImageProcessStub extends Binder implements FingerGrabImageProcess {
        /**
         * The token must equal the peer's descriptor text character for character, or
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IFingerGrapImgProcessAIDL";
        private static final int TRANSACTION_setGrabImage = IBinder.FIRST_CALL_TRANSACTION + 0;

        public FingerGrabImageProcessStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static FingerGrabImageProcess asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A missing local interface, or one of another type, means the binder is treated as
            // remote.
            if (((iInterface == null) || !(iInterface instanceof FingerGrabImageProcess))) {
                return new FingerGrabImageProcessProxy(binder);
            } else {
                return (FingerGrabImageProcess) iInterface;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                // The token is the only content of the request, so checking it is all the
                // unpacking this call needs.
                case TRANSACTION_setGrabImage: {
                    data.enforceInterface(DESCRIPTOR);
                    grabImage();
                    reply.writeNoException();
                    break;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                default: {
                    // Any other code is left to Binder's default handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class FingerGrabImageProcessProxy implements FingerGrabImageProcess {
            private IBinder remote;

            FingerGrabImageProcessProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void grabImage() throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0 the call waits for the remote grabImage to finish;
                    // readException surfaces an exception it reported.
                    remote.transact(TRANSACTION_setGrabImage, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    // The parcels are recycled whether or not the transaction succeeds.
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }
        }
    }
}
