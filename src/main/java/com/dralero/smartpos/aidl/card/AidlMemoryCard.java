/*
 * Defines the binder contract of a bit-addressed card module. Addresses and lengths are ints, so
 * bit offsets such as 1248 fit where a byte could not; data and keys travel as byte arrays. A
 * caller gets an AidlMemoryCard from Stub.asInterface and calls it like a local object, and each
 * Proxy method is one synchronous transaction built and decoded by Calls. The service side
 * subclasses Stub, whose onTransact unpacks each code's arguments in write order, calls the
 * implementation and writes the reply through Calls.
 */
package com.dralero.smartpos.aidl.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Memory card module of the smart POS service (device id 8219) for AT88SC102 cards. Addresses and
 * lengths count bits of the card's memory map (zone 1 at bit 176, its erase key at 688, zone 2 at
 * 736, its erase key at 1248).
 */
public interface AidlMemoryCard extends IInterface {

    /** 打开模块 */
    void open() throws RemoteException;

    /** 卡片上电，有卡返回true */
    boolean powerOn() throws RemoteException;

    /** 读数据 */
    byte[] read(int bitAddress, int bitLength) throws RemoteException;

    /** 写数据 */
    boolean write(int bitAddress, byte[] data) throws RemoteException;

    /** 擦除 */
    boolean erase(int bitAddress, int bitLength) throws RemoteException;

    /** 校验用户密码 */
    boolean verifyKey(byte[] key) throws RemoteException;

    /** 修改用户密码 */
    boolean updateKey(byte[] newKey) throws RemoteException;

    public static abstract class Stub extends Binder implements AidlMemoryCard {

        /**
         * This string is also the answer to INTERFACE_TRANSACTION, which lets a client confirm
         * which interface a binder implements before wrapping it.
         */
        private static final String DESCRIPTOR = "com.dralero.smartpos.aidl.card.AidlMemoryCard";

        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * powerOn is 2 and updateKey is 7. These numbers, not the method names, select the method
         * on the other side.
         */
        static final int TRANSACTION_powerOn = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_read = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_erase = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_verifyKey = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_updateKey = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The object itself in the service's process, otherwise a Proxy that marshals each call. */
        public static AidlMemoryCard asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlMemoryCard) {
                return (AidlMemoryCard) iin;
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
                case TRANSACTION_powerOn:
                    data.enforceInterface(DESCRIPTOR);
                    Calls.reply(reply, this.powerOn());
                    return true;
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // bitAddress is read before bitLength. For zone 1 of the class comment,
                    // read(176, 64) asks for 64 bits, which is 8 bytes, starting at bit 176, which
                    // is byte 22.
                    Calls.reply(reply, this.read(_arg0, data.readInt()));
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // No bit count is sent, because the array carries its own length; a null array
                    // arrives as null.
                    Calls.reply(reply, this.write(_arg0, data.createByteArray()));
                    return true;
                }
                case TRANSACTION_erase: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    Calls.reply(reply, this.erase(_arg0, data.readInt()));
                    return true;
                }
                case TRANSACTION_verifyKey:
                    data.enforceInterface(DESCRIPTOR);
                    // The key arrives as the array alone, with no separate length byte, unlike the
                    // reader interface's verify.
                    Calls.reply(reply, this.verifyKey(data.createByteArray()));
                    return true;
                case TRANSACTION_updateKey:
                    data.enforceInterface(DESCRIPTOR);
                    Calls.reply(reply, this.updateKey(data.createByteArray()));
                    return true;
                default:
                    // Binder handles its own system codes here and returns false for any unknown
                    // code.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlMemoryCard {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The Proxy returns the remote binder, so identity checks and death notifications
                // through asBinder() refer to the service's object; the Stub returns itself.
                return mRemote;
            }

            @Override
            public void open() throws RemoteException {
                Calls.none(Calls.call(mRemote, TRANSACTION_open, Calls.args(DESCRIPTOR)));
            }

            @Override
            public boolean powerOn() throws RemoteException {
                return Calls.bool(Calls.call(mRemote, TRANSACTION_powerOn, Calls.args(DESCRIPTOR)));
            }

            @Override
            public byte[] read(int bitAddress, int bitLength) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeInt(bitAddress);
                _data.writeInt(bitLength);
                // Calls.bytes decodes the length-prefixed array and then recycles the reply, so
                // the parcel must not be used after this line.
                return Calls.bytes(Calls.call(mRemote, TRANSACTION_read, _data));
            }

            @Override
            public boolean write(int bitAddress, byte[] data) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeInt(bitAddress);
                // writeByteArray prefixes the array with its length, which is how the Stub's
                // createByteArray knows how many bytes to take.
                _data.writeByteArray(data);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_write, _data));
            }

            @Override
            public boolean erase(int bitAddress, int bitLength) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeInt(bitAddress);
                _data.writeInt(bitLength);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_erase, _data));
            }

            @Override
            public boolean verifyKey(byte[] key) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                _data.writeByteArray(key);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_verifyKey, _data));
            }

            @Override
            public boolean updateKey(byte[] newKey) throws RemoteException {
                Parcel _data = Calls.args(DESCRIPTOR);
                // Only the new key is sent, with no old key beside it.
                _data.writeByteArray(newKey);
                return Calls.bool(Calls.call(mRemote, TRANSACTION_updateKey, _data));
            }
        }
    }
}
