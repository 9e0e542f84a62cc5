/*
 * Defines the binder contract of a card module along with both of its ends. A caller wraps the
 * module's binder with Stub.asInterface. Each Proxy method then fills a parcel from Calls.args
 * with its arguments, sends one synchronous transaction through Calls.call, and lets Calls turn
 * the reply into a boolean or a byte array. A service subclasses Stub, whose onTransact checks the
 * interface token, reads the arguments in the order the Proxy wrote them and replies through
 * Calls. Transaction codes, argument order and argument types form the wire format, so both ends
 * must change together.
 */
package com.dralero.smartpos.aidl.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Zoned card module of the smart POS service (device id 8220) for AT88SC1608 cards: user zone,
 * offset in the zone and length; a zone's read (key type 1) or write (key type 0) password opens it.
 */
public interface AidlM1Card extends IInterface {

    /** 打开模块 */
    void open() throws RemoteException;

    /** 是否有卡 */
    boolean detect() throws RemoteException;

    /** 读用户区 */
    byte[] read(byte zone, byte offset, int length) throws RemoteException;

    /** 写用户区 */
    boolean write(byte zone, byte offset, byte[] data) throws RemoteException;

    /** 校验用户区密码 */
    boolean verifyKey(byte zone, byte keyType, byte[] key) throws RemoteException;

    public static abstract class Stub extends Binder implements AidlM1Card {

        private static final String DESCRIPTOR = "com.dralero.smartpos.aidl.card.AidlM1Card";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, which is 1, so open is 1 and verifyKey is 5.
         * Inserting a method anywhere but the end shifts every later code, and a peer using the
         * old numbering then runs the wrong method.
         */
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_detect = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_verifyKey = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The object itself in the service's process, otherwise a Proxy that marshals each call. */
        public static AidlM1Card asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy, so callers must check the result
            // before calling through it.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlM1Card) {
                return (AidlM1Card) iin;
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
                    // open has no result, so only the no-exception header is written. On the Proxy
                    // side, Calls.call reads that header before Calls.none recycles the reply.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_detect:
                    data.enforceInterface(DESCRIPTOR);
                    Calls.reply(reply, this.detect());
                    return true;
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    // Zone, then offset, then length are read in the order the Proxy wrote them.
                    // Java evaluates call arguments left to right, so reading the int inline still
                    // comes after both bytes.
                    byte _arg0 = data.readByte();
                    byte _arg1 = data.readByte();
                    Calls.reply(reply, this.read(_arg0, _arg1, data.readInt()));
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    byte _arg1 = data.readByte();
                    Calls.reply(reply, this.write(_arg0, _arg1, data.createByteArray()));
                    return true;
                }
                case TRANSACTION_verifyKey: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    byte _arg1 = data.readByte();
                    Calls.reply(reply, this.verifyKey(_arg0, _arg1, data.createByteArray()));
                    return true;
                }
                default:
                    // Binder handles its own system codes here and returns false for any code it
                    // does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlM1Card {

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
                // The parcel from Calls.args already carries the token. Calls.call recycles it and
                // rethrows any exception the service recorded in the reply, and Calls.none then
                // only recycles the reply.
                Calls.none(Calls.call(mRemote, TRANSACTION_open, Calls.args(DESCRIPTOR)));
            }

            @Override
            public boolean detect() throws RemoteException {
                return Calls.bool(Calls.call(mRemote, TRANSACTION_detect, Calls.args(DESCRIPTOR)));
            }

            @Override
            public byte[] read(byte zone, byte offset, int length) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByte(zone);
                // The offset is a signed Java byte, so an offset of 200 is passed as (byte) 200
                // and reads back as -56. Masking with 0xFF recovers 200.
                _data.writeByte(offset);
                _data.writeInt(length);
                return Calls.bytes(Calls.call(mRemote, TRANSACTION_read, _data));
            }

            @Override
            public boolean write(byte zone, byte offset, byte[] data) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByte(zone);
                _data.writeByte(offset);
                _data.writeByteArray(data);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_write, _data));
            }

            @Override
            public boolean verifyKey(byte zone, byte keyType, byte[] key) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByte(zone);
                _data.writeByte(keyType);
                _data.writeByteArray(key);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_verifyKey, _data));
            }
        }
    }
}
