/*
 * Defines a seven-method card reader contract over binder. Each Proxy method writes the token and
 * its arguments, sends one transaction and decodes the reply through Calls. The Stub's onTransact
 * mirrors each write with a read of the same type before calling the service's implementation.
 * Addresses, lengths and single data bytes go as bytes, while keys go as length-prefixed arrays.
 * Each reply starts with an exception header; for every method but open, it is followed by an
 * int-coded boolean or a byte array.
 */
package com.dralero.smartpos.aidl.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contact reader module of the smart POS service (device id 8218) for SLE4442 cards: addresses
 * and lengths are bytes of the card's main memory (0..255, passed as byte); the security memory
 * starts with the error counter.
 */
public interface AidlMagReader extends IInterface {

    /** 打开读卡器 */
    void open() throws RemoteException;

    /** 是否有卡 */
    boolean detect() throws RemoteException;

    /** 读主存储区 */
    byte[] read(byte address, byte length) throws RemoteException;

    /** 写一个字节 */
    boolean write(byte address, byte data) throws RemoteException;

    /** 读安全存储区，错误计数器在前 */
    byte[] readErrorCounter() throws RemoteException;

    /** 校验密码 */
    boolean verify(byte keyLength, byte[] key) throws RemoteException;

    /** 修改密码 */
    boolean changeKey(byte[] newKey) throws RemoteException;

    public static abstract class Stub extends Binder implements AidlMagReader {

        /**
         * enforceInterface checks this token before any argument is read. A parcel written for
         * another interface is therefore rejected with a SecurityException instead of being
         * misread as this interface's arguments.
         */
        private static final String DESCRIPTOR = "com.dralero.smartpos.aidl.card.AidlMagReader";

        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_detect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_readErrorCounter = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_verify = IBinder.FIRST_CALL_TRANSACTION + 5;
        /**
         * changeKey is code 7, that is FIRST_CALL_TRANSACTION (1) plus 6.
         */
        static final int TRANSACTION_changeKey = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The object itself in the service's process, otherwise a Proxy that marshals each call. */
        public static AidlMagReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only if it was attached under this same
            // descriptor in this process; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlMagReader) {
                return (AidlMagReader) iin;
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
                    byte _arg0 = data.readByte();
                    // Address, then length, both single bytes, are read in the order the Proxy
                    // wrote them. A length of 255 crosses as (byte) 255 and arrives as -1 unless
                    // masked with 0xFF.
                    Calls.reply(reply, this.read(_arg0, data.readByte()));
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    // One transaction writes one byte, so writing n bytes takes n calls.
                    Calls.reply(reply, this.write(_arg0, data.readByte()));
                    return true;
                }
                case TRANSACTION_readErrorCounter:
                    data.enforceInterface(DESCRIPTOR);
                    Calls.reply(reply, this.readErrorCounter());
                    return true;
                case TRANSACTION_verify: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    // keyLength is a byte of its own next to the array, and nothing in this class
                    // compares it with the array's length.
                    Calls.reply(reply, this.verify(_arg0, data.createByteArray()));
                    return true;
                }
                case TRANSACTION_changeKey:
                    data.enforceInterface(DESCRIPTOR);
                    // If the Proxy wrote a null newKey, createByteArray reads it back here as
                    // null.
                    Calls.reply(reply, this.changeKey(data.createByteArray()));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlMagReader {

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
                // No value comes back, but an exception the service recorded in the reply is still
                // rethrown here by Calls.call.
                Calls.none(Calls.call(mRemote, TRANSACTION_open, Calls.args(DESCRIPTOR)));
            }

            @Override
            public boolean detect() throws RemoteException {
                // Calls.bool reads the int the Stub wrote as 1 or 0 and treats any non-zero value
                // as true.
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
                _data.writeByte(data);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_write, _data));
            }

            @Override
            public byte[] readErrorCounter() throws RemoteException {
                // Only the token is sent. Calls.bytes returns whatever array the service replied
                // with, including null.
                return Calls.bytes(Calls.call(mRemote, TRANSACTION_readErrorCounter, Calls.args(DESCRIPTOR)));
            }

            @Override
            public boolean verify(byte keyLength, byte[] key) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByte(keyLength);
                _data.writeByteArray(key);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_verify, _data));
            }

            @Override
            public boolean changeKey(byte[] newKey) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByteArray(newKey);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_changeKey, _data));
            }
        }
    }
}
