/*
 * Defines the binder interface for a second contact card module. A Stub turns incoming
 * transactions into calls on an implementation, and a Proxy turns calls into transactions on a
 * remote IBinder; asInterface picks between the two. Every Proxy call starts its Parcel from
 * Calls.args(DESCRIPTOR), appends its byte arguments and unpacks the reply through Calls. Unlike
 * AidlCryptoModule, write carries a single byte, and detect's boolean goes back through
 * Calls.reply rather than an explicit writeInt.
 */
package com.dralero.smartpos.aidl.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Second contact reader module of the smart POS service (device id 8224): main memory read and
 * byte write, addressed as in AidlMagReader.
 */
public interface AidlIcReader extends IInterface {

    /** 打开读卡器 */
    void open() throws RemoteException;

    /** 是否有卡 */
    boolean detect() throws RemoteException;

    /** 读主存储区 */
    byte[] read(byte address, byte length) throws RemoteException;

    /** 写一个字节 */
    boolean write(byte address, byte data) throws RemoteException;

    public static abstract class Stub extends Binder implements AidlIcReader {

        private static final String DESCRIPTOR = "com.dralero.smartpos.aidl.card.AidlIcReader";

        /**
         * Uses the same numbering scheme as the other card modules. The value of each code, not
         * the method name, selects the case in onTransact.
         */
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_detect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The object itself in the service's process, otherwise a Proxy that marshals each call. */
        public static AidlIcReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the local Stub when this binder was registered by its constructor's
            // attachInterface; any other binder gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlIcReader) {
                return (AidlIcReader) iin;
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
                case TRANSACTION_open:
                    data.enforceInterface(DESCRIPTOR);
                    this.open();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_detect:
                    data.enforceInterface(DESCRIPTOR);
                    Calls.reply(reply, this.detect());
                    return true;
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first byte is the start address and the second the length to read, for
                    // example address 0x10 and length 4.
                    byte _arg0 = data.readByte();
                    Calls.reply(reply, this.read(_arg0, data.readByte()));
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    // write receives two single bytes, the address and then the value, matching
                    // the order in which the Proxy writes them.
                    byte _arg0 = data.readByte();
                    Calls.reply(reply, this.write(_arg0, data.readByte()));
                    return true;
                }
                default:
                    // Other codes fall back to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlIcReader {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so asInterface on it in the client
                // process yields a new Proxy.
                return mRemote;
            }

            @Override
            public void open() throws RemoteException {
                Calls.none(Calls.call(mRemote, TRANSACTION_open, Calls.args(DESCRIPTOR)));
            }

            @Override
            public boolean detect() throws RemoteException {
                // detect takes no arguments beyond what Calls.args builds.
                return Calls.bool(Calls.call(mRemote, TRANSACTION_detect, Calls.args(DESCRIPTOR)));
            }

            @Override
            public byte[] read(byte address, byte length) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByte(address);
                _data.writeByte(length);
                return Calls.bytes(Calls.call(mRemote, TRANSACTION_read, _data));
            }

            @Override
            public boolean write(byte address, byte data) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByte(address);
                // Values above 0x7F travel as negative bytes, for example 0xFF as -1, and arrive
                // unchanged.
                _data.writeByte(data);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_write, _data));
            }
        }
    }
}
