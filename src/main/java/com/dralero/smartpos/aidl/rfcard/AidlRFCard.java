/*
 * Defines a Binder interface for a contactless card reader and the code that carries its eleven
 * calls between processes. A client gets an AidlRFCard from asInterface, which returns the service
 * object itself when it lives in the same process and otherwise wraps the IBinder in Proxy. Each
 * Proxy method writes the interface token and its arguments into a Parcel, sends them under a
 * fixed transaction code, and reads an exception marker and the result from the reply.
 * Stub.onTransact does the reverse on the service side, dispatching to the abstract methods a
 * subclass implements, so both sides must agree on codes, argument order and value types.
 */
package com.dralero.smartpos.aidl.rfcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a Proxy call can fail in the Binder transport
 * itself.
 */
public interface AidlRFCard extends IInterface {
    /**
     * 开始寻卡
     */
    void startSearch() throws RemoteException;

    /**
     * 结束寻卡
     */
    void stopSearch() throws RemoteException;

    /**
     * 获取卡片的uid
     */
    byte[] getCardUid() throws RemoteException;

    /**
     * 设置M1卡密钥
     */
    void setKey(byte[] bytes) throws RemoteException;

    /**
     * 获取卡片状态
     */
    int getCardState() throws RemoteException;

    /**
     * 获取卡片信息
     */
    byte[] getCardInfo() throws RemoteException;

    /**
     * 发送裸数据指令
     */
    byte[] transceive(byte[] apdu) throws RemoteException;

    /**
     * 获取卡片类型
     */
    byte getCardType() throws RemoteException;

    /**
     * 发送apdu指令
     */
    byte[] exchangeApdu(byte[] sendBuf) throws RemoteException;

    /**
     * 设置轮询参数
     */
    void setPollParams(byte pollMode,int ms,int times) throws RemoteException;

    /**
     * 发送指令数据
     */
    byte[] sendCommand(byte[] sendData) throws RemoteException;

    /**
     * Base class for the service side: a subclass implements the card methods, and the constructor
     * registers this object under DESCRIPTOR so lookups in the same process find it.
     */
    public static abstract class Stub extends Binder implements AidlRFCard {

        /**
         * Each Proxy call writes this as the interface token and enforceInterface checks it on
         * arrival; a mismatch makes the receiving side reject the call.
         */
        private static final String DESCRIPTOR = "com.dralero.smartpos.aidl.rfcard.AidlRFCard";

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION. They are declared out of
         * numeric order but cover 0 to 10 once each, and client and service must use the same
         * number for each method.
         */
        static final int TRANSACTION_startSearch = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_stopSearch = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_getCardUid = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_transceive = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_getCardType = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_setPollParams = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_exchangeApdu = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_setKey = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_getCardState = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_getCardInfo = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // attachInterface lets queryLocalInterface return this object directly when a caller
            // in the same process asks for DESCRIPTOR.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into the interface: null gives null, and a local Stub is returned as
         * it is so calls skip parcelling. Anything else, such as a binder from another process, is
         * wrapped in a new Proxy.
         */
        public static AidlRFCard asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AidlRFCard))) {
                return ((AidlRFCard) iin);
            }
            return new AidlRFCard.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR and skips the token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Void calls reply with only the no-exception marker.
                case TRANSACTION_startSearch:
                    data.enforceInterface(DESCRIPTOR);
                    this.startSearch();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopSearch:
                    data.enforceInterface(DESCRIPTOR);
                    this.stopSearch();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCardUid:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result =this.getCardUid();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                case TRANSACTION_setKey:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns null when the sender wrote a null array, so
                    // implementations of setKey, transceive, sendCommand and exchangeApdu can
                    // receive null.
                    this.setKey(data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCardState:
                    data.enforceInterface(DESCRIPTOR);
                    int _result_card_state =this.getCardState();
                    reply.writeNoException();
                    reply.writeInt(_result_card_state);
                    return true;
                case TRANSACTION_getCardInfo:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _card_info_result =this.getCardInfo();
                    reply.writeNoException();
                    reply.writeByteArray(_card_info_result);
                    return true;
                case TRANSACTION_transceive :
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg_data = data.createByteArray();
                    // The array the implementation returns, null included, is written back
                    // unchanged for the Proxy to read with createByteArray.
                    byte[] _trans_result = this.transceive(_arg_data);
                    reply.writeNoException();
                    reply.writeByteArray(_trans_result);
                    return true;
                case TRANSACTION_getCardType:
                    data.enforceInterface(DESCRIPTOR);
                    byte _card_type =this.getCardType();
                    reply.writeNoException();
                    reply.writeByte(_card_type);
                    return true;
                case TRANSACTION_setPollParams :
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read as byte, int, int, matching the order in which the Proxy
                    // wrote pollMode, ms and times.
                    byte _poll_mode = data.readByte();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.setPollParams(_poll_mode,_arg1,_arg2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendCommand:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _send_cmd = data.createByteArray();
                    byte[] _send_cmd_result = this.sendCommand(_send_cmd);
                    reply.writeNoException();
                    reply.writeByteArray(_send_cmd_result);
                    return true;
                case TRANSACTION_exchangeApdu:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _send_apdu = data.createByteArray();
                    byte[] _send_apdu_result = this.exchangeApdu(_send_apdu);
                    reply.writeNoException();
                    reply.writeByteArray(_send_apdu_result);
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the standard system
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation used when the service is in another process; it holds only
         * the remote IBinder and keeps no other state.
         */
        private static class Proxy implements AidlRFCard {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startSearch() throws RemoteException {
                // Each call takes two Parcels from the pool and recycles them in finally, so they
                // are returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a synchronous call: transact blocks until the service has
                    // written the reply.
                    mRemote.transact(Stub.TRANSACTION_startSearch, _data, _reply, 0);
                    // readException rethrows an exception the service reported in the reply; a
                    // result is read only when it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopSearch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopSearch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getCardUid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte [] _reply_result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCardUid, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray gives null when the service returned null, so getCardUid,
                    // getCardInfo, transceive, sendCommand and exchangeApdu can all return null to
                    // their callers.
                    _reply_result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _reply_result;
            }

            @Override
            public void setKey(byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The key bytes follow the token, in the position where onTransact reads them
                    // with createByteArray.
                    _data.writeByteArray(bytes);
                    mRemote.transact(Stub.TRANSACTION_setKey, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCardState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _reply_result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCardState, _data, _reply, 0);
                    _reply.readException();
                    // Read as an int to match reply.writeInt on the service side; reading any
                    // other type would misalign the reply.
                    _reply_result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _reply_result;
            }

            @Override
            public byte[] getCardInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _reply_result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_getCardInfo, _data, _reply, 0);
                    _reply.readException();
                    _reply_result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _reply_result;
            }

            @Override
            public byte[] transceive(byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(bytes);
                    mRemote.transact(Stub.TRANSACTION_transceive, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte getCardType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte _reply_result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCardType, _data, _reply, 0);
                    _reply.readException();
                    // The card type travels as a single byte, matching reply.writeByte in
                    // onTransact.
                    _reply_result = _reply.readByte();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _reply_result;
            }

            @Override
            public void setPollParams(byte pollMode, int ms, int times) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order byte, int, int must stay in step with the reads in
                    // onTransact, because Parcel values carry no field names.
                    _data.writeByte(pollMode);
                    _data.writeInt(ms);
                    _data.writeInt(times);
                    mRemote.transact(Stub.TRANSACTION_setPollParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] sendCommand(byte[] sendData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _reply_result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(sendData);
                    mRemote.transact(Stub.TRANSACTION_sendCommand, _data, _reply, 0);
                    _reply.readException();
                    _reply_result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _reply_result;
            }

            @Override
            public byte[] exchangeApdu(byte[] sendData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _send_result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(sendData);
                    // Uses code 10 while sendCommand uses 9. Both send and return a byte array, so
                    // swapped codes would reach the wrong implementation method without any parse
                    // error.
                    mRemote.transact(Stub.TRANSACTION_exchangeApdu, _data, _reply, 0);
                    _reply.readException();
                    _send_result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _send_result;
            }
        }

    }
}
