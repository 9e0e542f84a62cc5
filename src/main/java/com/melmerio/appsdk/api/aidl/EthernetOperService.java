/*
 * Lets one process configure Ethernet in another through five Binder calls. These set the
 * addressing mode, the manual-mode behaviour, a static IP configuration, a timeout and the
 * interface priority. Each proxy method writes the interface token and then its argument, and
 * transacts with its own code. The stub's onTransact reads the token and argument back and calls
 * the matching abstract method. The IP configuration travels as a Parcelable behind a presence
 * flag, so null can be sent. The codes run from FIRST_CALL_TRANSACTION + 0 to + 4, and each end
 * must map every code to the same method.
 */
package com.melmerio.appsdk.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melmerio.appsdk.api.struct.VsIpConfiguration;

/**
 * 以太网配置
 */
public interface EthernetOperService extends IInterface {
    /**
     * 设置模式  0 自动dhcp  1静态手动设置
     * @param mode
     * @throws RemoteException
     */
    void setMode(int mode) throws RemoteException;
    /**
     * 手动配置模式  0手动配置ip1失败后切换到dhcp获取ip1
     * @param mode
     * @throws RemoteException
     */
    void setStatus(int mode) throws RemoteException;
    /**
     * 手动设置ip时的ip configuration
     * @param ipconfiguration
     * @throws RemoteException
     */
    void setIpConfiguration(VsIpConfiguration ipconfiguration) throws RemoteException;
    /**
     * 获取ip超时时间
     * @param mode
     * @throws RemoteException
     */
    void setTimeout(int mode) throws RemoteException;
    /**
     * 网络优先级配置 0eth0, 1eth1
     * @param mode
     * @throws RemoteException
     */
    void setPriority(int mode) throws RemoteException;

    /**
     * Unlike the other stubs, this one does not implement asBinder, so a concrete subclass has to
     * supply it.
     */
    abstract class EthernetOperServiceStub extends Binder implements EthernetOperService {
        /**
         * Token checked by enforceInterface on every call; it must match the peer's descriptor
         * exactly.
         */
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IEthernetOperSer";
        /**
         * Each code identifies one method on the wire; renumbering one on only one side would
         * route calls to the wrong method.
         */
        private static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_setStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_setIpConfiguration = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_setTimeout = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_setPriority = IBinder.FIRST_CALL_TRANSACTION + 4;

        public EthernetOperServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static EthernetOperService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface == null) || !(iInterface instanceof EthernetOperService))) {
                return new EthernetOperServiceProxy(binder);
            } else {
                return (EthernetOperService) iInterface;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            // Declared outside the switch so that only the setIpConfiguration branch needs to
            // assign it.
            VsIpConfiguration ipconfig;
            switch (code) {
                case TRANSACTION_setMode: {
                    data.enforceInterface(DESCRIPTOR);
                    setMode(data.readInt());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    setStatus(data.readInt());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setIpConfiguration: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence flag: 0 means null and nothing else follows,
                    // while nonzero means VsIpConfiguration.CREATOR reads the object from the rest
                    // of the parcel.
                    ipconfig = data.readInt() != 0 ? VsIpConfiguration.CREATOR.createFromParcel(data) : null;
                    setIpConfiguration(ipconfig);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    setTimeout(data.readInt());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setPriority: {
                    data.enforceInterface(DESCRIPTOR);
                    setPriority(data.readInt());
                    reply.writeNoException();
                    break;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                default: {
                    // Codes not handled here, such as ones from a newer peer, go to Binder's
                    // default handling, which returns false for codes it does not know.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return result;
        }

        /**
         * Used by asInterface when the binder belongs to another process; it holds only the remote
         * binder and builds new parcels for each call.
         */
        private static class EthernetOperServiceProxy implements EthernetOperService {
            private IBinder remote;

            EthernetOperServiceProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setMode(int mode) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    // Every proxy method writes the token first, because the stub's
                    // enforceInterface reads it before any argument.
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeInt(mode);
                    // With flags 0 the caller waits until the remote setMode returns;
                    // readException then rethrows an exception sent back in the reply.
                    remote.transact(TRANSACTION_setMode, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void setStatus(int mode) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeInt(mode);
                    remote.transact(TRANSACTION_setStatus, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void setIpConfiguration(VsIpConfiguration ipconfiguration) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 and then the object, or just 0, matches the stub's read at its
                    // setIpConfiguration branch; flags 0 on writeToParcel requests no special
                    // writing mode.
                    if (ipconfiguration != null) {
                        parcelData.writeInt(1);
                        ipconfiguration.writeToParcel(parcelData, 0);
                    } else {
                        parcelData.writeInt(0);
                    }
                    // The configuration has already been flattened into parcelData, so changes to
                    // the object after this point are not seen by the remote side.
                    remote.transact(TRANSACTION_setIpConfiguration, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, including when transact throws
                    // RemoteException.
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void setTimeout(int mode) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeInt(mode);
                    remote.transact(TRANSACTION_setTimeout, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void setPriority(int mode) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeInt(mode);
                    // setTimeout and setPriority send a single int the same way as setMode,
                    // differing only in the transaction code.
                    remote.transact(TRANSACTION_setPriority, parcelData, parcelReply, 0);
                    parcelReply.readException();
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }
        }
    }
}
