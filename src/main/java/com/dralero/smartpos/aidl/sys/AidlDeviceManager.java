package com.dralero.smartpos.aidl.sys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Device manager of the smart POS service (bound with action
 * com.dralero.smartpos.service.MANAGER_SERVICE). It hands out the binder of one card module by its
 * device id: 8199 RF/CPU card, 8218 and 8224 the contact readers, 8219 memory card, 8220 M1 card,
 * 8221 crypto card. Each binder is then wrapped by its module's Stub.asInterface.
 */
public interface AidlDeviceManager extends IInterface {

    /**
     * 获取设备模块
     */
    IBinder getDevice(int deviceType) throws RemoteException;

    public static abstract class Stub extends Binder implements AidlDeviceManager {

        private static final String DESCRIPTOR = "com.dralero.smartpos.aidl.sys.AidlDeviceManager";

        static final int TRANSACTION_getDevice = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The object itself in the service's process, otherwise a Proxy that marshals each call. */
        public static AidlDeviceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlDeviceManager) {
                return (AidlDeviceManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDevice:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getDevice(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlDeviceManager {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IBinder getDevice(int deviceType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceType);
                    mRemote.transact(TRANSACTION_getDevice, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
