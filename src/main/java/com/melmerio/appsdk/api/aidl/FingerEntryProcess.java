/*
 * Drives a fingerprint enrollment in another process over Binder: start, mode, timeout parameters,
 * stop, cancel and the id to enroll. Each proxy method writes the interface token plus any int
 * arguments and transacts with that method's code. The stub's onTransact checks the token, reads
 * the same ints and calls the matching abstract method. Codes are tied to methods by constant, not
 * by declaration order, so setEntryParams uses + 5 even though it is declared third.
 */
package com.melmerio.appsdk.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FingerEntryProcess extends IInterface {
	/**
	 * 开始录入
	 */
	void startEntry() throws RemoteException;
	/**
	 * 录入次数模式
	 * param mode 0-4
	 */
	void setEntryMode(int mode) throws RemoteException;
	/**
	 * Set iTime Out
	 * @param maxTimeout
	 * @param avgTimeout
	 * @param minTimeout
	 * @throws RemoteException
	 */
	void setEntryParams(int maxTimeout, int avgTimeout, int minTimeout) throws RemoteException;
	/**
	 * 停止录入
	 */
	void stopEntry() throws RemoteException;
	/**
	 * 取消当前操作
	 */
	void cancelEntry() throws RemoteException;
	/**
	 * 录入指纹ID
	 * param userid
	 */
	void setFingerId(int userid) throws RemoteException;


	abstract class FingerEntryProcessStub extends Binder implements FingerEntryProcess {
		/**
		 * enforceInterface compares incoming tokens against this string, so the peer must use the
		 * identical text.
		 */
		private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IFingerEntryProcessAIDL";

		/**
		 * The numbering is the wire contract. setEntryParams was given + 5 and stopEntry + 2, so
		 * inserting or reordering codes on one side only would send, for example, a stop request
		 * to setEntryParams.
		 */
		private static final int TRANSACTION_setStartEntry = IBinder.FIRST_CALL_TRANSACTION + 0;
		private static final int TRANSACTION_setEntryMode = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_stopEntry = IBinder.FIRST_CALL_TRANSACTION + 2;
		private static final int TRANSACTION_cancelEntry = IBinder.FIRST_CALL_TRANSACTION + 3;
		private static final int TRANSACTION_setFingerId = IBinder.FIRST_CALL_TRANSACTION + 4;
		private static final int TRANSACTION_setEntryParams = IBinder.FIRST_CALL_TRANSACTION + 5;

		public FingerEntryProcessStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static FingerEntryProcess asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if (((iInterface == null) || !(iInterface instanceof FingerEntryProcess))) {
				return new FingerEntryProcessProxy(binder);
			} else {
				return (FingerEntryProcess) iInterface;
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
			boolean result = true;
			switch (code) {
				case TRANSACTION_setStartEntry: {
					data.enforceInterface(DESCRIPTOR);
					// No arguments follow the token for start, stop and cancel; the token check
					// alone guards these calls.
					startEntry();
					reply.writeNoException();
					break;
				}
				
				case TRANSACTION_setEntryMode: {
					data.enforceInterface(DESCRIPTOR);
					setEntryMode(data.readInt());
					reply.writeNoException();
					break;
				}
				case TRANSACTION_setEntryParams: {
					data.enforceInterface(DESCRIPTOR);
					// Java evaluates arguments left to right, so the three reads take max, then
					// avg, then min, the order setEntryParams writes them.
					setEntryParams(data.readInt(), data.readInt(), data.readInt());
					reply.writeNoException();
					break;
				}
				case TRANSACTION_stopEntry: {
					data.enforceInterface(DESCRIPTOR);
					stopEntry();
					reply.writeNoException();
					break;
				}
				case TRANSACTION_cancelEntry: {
					data.enforceInterface(DESCRIPTOR);
					cancelEntry();
					reply.writeNoException();
					break;
				}
				case TRANSACTION_setFingerId: {
					data.enforceInterface(DESCRIPTOR);
					setFingerId(data.readInt());
					reply.writeNoException();
					break;
				}
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					break;
				}
				
				default: {
					// Codes outside this set are passed to Binder's default handling, which
					// supplies the return value.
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

		private static class FingerEntryProcessProxy implements FingerEntryProcess {
			private IBinder remote;

			FingerEntryProcessProxy(IBinder remote) {
				super();
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void startEntry()throws RemoteException {
				Parcel parcelData = Parcel.obtain();
				Parcel parcelReply = Parcel.obtain();
				try {
					parcelData.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call block until the remote startEntry returns;
					// readException rethrows anything it threw.
					remote.transact(TRANSACTION_setStartEntry, parcelData, parcelReply, 0);
					parcelReply.readException();
				} finally {
					parcelReply.recycle();
					parcelData.recycle();
				}
			}

			@Override
			public void setEntryMode(int mode) throws RemoteException{
				Parcel parcelData = Parcel.obtain();
				Parcel parcelReply = Parcel.obtain();
				try {
					parcelData.writeInterfaceToken(DESCRIPTOR);
					parcelData.writeInt(mode);
					remote.transact(TRANSACTION_setEntryMode, parcelData, parcelReply, 0);
					parcelReply.readException();
				} finally {
					parcelReply.recycle();
					parcelData.recycle();
				}
			}

			@Override
			public void setEntryParams(int maxTimeout, int avgTimeout, int minTimeout) throws RemoteException{
				Parcel parcelData = Parcel.obtain();
				Parcel parcelReply = Parcel.obtain();
				try {
					parcelData.writeInterfaceToken(DESCRIPTOR);
					// The three timeouts are written as max, avg, min, and the stub reads them
					// back in that order.
					parcelData.writeInt(maxTimeout);
					parcelData.writeInt(avgTimeout);
					parcelData.writeInt(minTimeout);
					remote.transact(TRANSACTION_setEntryParams, parcelData, parcelReply, 0);
					parcelReply.readException();
				} finally {
					parcelReply.recycle();
					parcelData.recycle();
				}
			}

			@Override
			public void stopEntry() throws RemoteException{
				Parcel parcelData = Parcel.obtain();
				Parcel parcelReply = Parcel.obtain();
				try {
					parcelData.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_stopEntry, parcelData, parcelReply, 0);
					parcelReply.readException();
				} finally {
					parcelReply.recycle();
					parcelData.recycle();
				}
			}

			@Override
			public void cancelEntry() throws RemoteException{
				Parcel parcelData = Parcel.obtain();
				Parcel parcelReply = Parcel.obtain();
				try {
					parcelData.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_cancelEntry, parcelData, parcelReply, 0);
					parcelReply.readException();
				} finally {
					// Recycling in finally returns the parcels on every path, including a failed
					// transact.
					parcelReply.recycle();
					parcelData.recycle();
				}
			}

			@Override
			public void setFingerId(int userid) throws RemoteException{
				Parcel parcelData = Parcel.obtain();
				Parcel parcelReply = Parcel.obtain();
				try {
					parcelData.writeInterfaceToken(DESCRIPTOR);
					// The id is sent unchecked; any limits on it are left to the remote
					// implementation.
					parcelData.writeInt(userid);
					remote.transact(TRANSACTION_setFingerId, parcelData, parcelReply, 0);
					parcelReply.readException();
				} finally {
					parcelReply.recycle();
					parcelData.recycle();
				}
			}
		}
	}
}
