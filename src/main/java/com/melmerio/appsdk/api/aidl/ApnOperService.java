/*
 * Lets one process tell another to switch an APN setting on or off through a single Binder call.
 * The proxy encodes the boolean as an int and transacts. The stub's onTransact checks the
 * interface token, decodes the int and calls the subclass's setEnabled. asInterface decides
 * between the local stub and a proxy by asking the binder for a local interface under DESCRIPTOR.
 */
package com.melmerio.appsdk.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * APN配置
 */
public interface ApnOperService extends IInterface {
    void setEnabled(boolean isenable) throws RemoteException;


    abstract class ApnOperServiceStub extends Binder implements ApnOperService {
        /**
         * Both ends must agree on this token text, because enforceInterface rejects any call whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IAPNOperSer";
        private static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 0;

        public ApnOperServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ApnOperService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface == null) || !(iInterface instanceof ApnOperService))) {
                return new ApnOperServiceProxy(binder);
            } else {
                return (ApnOperService) iInterface;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true, so a peer sending 2 still enables; the proxy
                    // itself sends only 1 or 0.
                    setEnabled(data.readInt() != 0 ? true : false);
                    reply.writeNoException();
                    break;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                default: {
                    // Codes other than setEnabled and the descriptor query go to Binder's default
                    // handling.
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

        private static class ApnOperServiceProxy implements ApnOperService {
            private IBinder remote;

            ApnOperServiceProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setEnabled(boolean isEnable) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // Parcel has no boolean write here, so the flag travels as 1 for true and 0
                    // for false.
                    if (isEnable) {
                        parcelData.writeInt(1);
                    } else {
                        parcelData.writeInt(0);
                    }
                    // This is a synchronous call (flags 0): it returns only after the remote
                    // setEnabled has finished or thrown.
                    remote.transact(TRANSACTION_setEnabled, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path.
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }
        }
    }
}
