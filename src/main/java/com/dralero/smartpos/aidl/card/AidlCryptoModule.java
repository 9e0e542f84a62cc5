/*
 * Defines the binder interface for an EEPROM card module together with its Stub and Proxy. A
 * client wraps the service's IBinder with asInterface. Each Proxy call starts a Parcel from
 * Calls.args(DESCRIPTOR), appends its arguments, sends it under a fixed transaction code and
 * unpacks the reply through Calls. On the service side, onTransact matches the code, checks the
 * interface token and reads the arguments in the order the Proxy wrote them before calling the
 * implementation. Both sides must agree on the codes, the argument order and the argument types.
 */
package com.dralero.smartpos.aidl.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * EEPROM card module of the smart POS service (device id 8221) for AT24C cards on the card's I2C
 * bus: 8 bytes per call, read with device address A1, written with A0.
 */
public interface AidlCryptoModule extends IInterface {

    /** 打开模块 */
    void open() throws RemoteException;

    /** 检测卡片，1为有卡 */
    int checkCard() throws RemoteException;

    /** 读8字节 */
    byte[] read(byte deviceAddress, byte address) throws RemoteException;

    /** 写8字节 */
    boolean write(byte deviceAddress, byte address, byte[] data) throws RemoteException;

    public static abstract class Stub extends Binder implements AidlCryptoModule {

        private static final String DESCRIPTOR = "com.dralero.smartpos.aidl.card.AidlCryptoModule";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order. Proxy and Stub must use the
         * same numbers, so reordering them breaks callers built against the old order.
         */
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_checkCard = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when the caller and the service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The object itself in the service's process, otherwise a Proxy that marshals each call. */
        public static AidlCryptoModule asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlCryptoModule) {
                return (AidlCryptoModule) iin;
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
                    // Answers the standard descriptor query without running any module method.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_open:
                    data.enforceInterface(DESCRIPTOR);
                    this.open();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkCard: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.checkCard();
                    reply.writeNoException();
                    // The exception header is written before the int, which is the layout a
                    // standard AIDL reply uses.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy writes them: the device address
                    // first, then the memory address.
                    byte _arg0 = data.readByte();
                    Calls.reply(reply, this.read(_arg0, data.readByte()));
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    byte _arg1 = data.readByte();
                    Calls.reply(reply, this.write(_arg0, _arg1, data.createByteArray()));
                    return true;
                }
                default:
                    // Codes not listed here go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlCryptoModule {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void open() throws RemoteException {
                // open sends nothing beyond what Calls.args builds and has no result to read.
                Calls.none(Calls.call(mRemote, TRANSACTION_open, Calls.args(DESCRIPTOR)));
            }

            @Override
            public int checkCard() throws RemoteException {
                return Calls.integer(Calls.call(mRemote, TRANSACTION_checkCard, Calls.args(DESCRIPTOR)));
            }

            @Override
            public byte[] read(byte deviceAddress, byte address) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                // A byte such as 0xA1 is written as the signed value -95 and read back unchanged
                // by readByte.
                _data.writeByte(deviceAddress);
                _data.writeByte(address);
                return Calls.bytes(Calls.call(mRemote, TRANSACTION_read, _data));
            }

            @Override
            public boolean write(byte deviceAddress, byte address, byte[] data) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByte(deviceAddress);
                _data.writeByte(address);
                // The Stub reads this with createByteArray, so a null array reaches write as null.
                _data.writeByteArray(data);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_write, _data));
            }
        }
    }
}
