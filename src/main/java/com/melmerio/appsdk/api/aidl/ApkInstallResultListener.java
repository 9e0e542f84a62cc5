/*
 * Carries an install-result callback, made of a package name, an integer result and a text, from
 * one process to another over Android Binder. A holder of an IBinder gets a listener through
 * asInterface. In the same process this is the stub object itself; otherwise it is a proxy that
 * writes the three arguments into a Parcel and transacts. On the receiving side, onTransact reads
 * them back in the same order and calls the subclass's onInstallResult. The descriptor string and
 * the transaction code form the contract, and both ends must use identical values.
 */
package com.melmerio.appsdk.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ApkInstallResultListener extends IInterface{

	/**
	 * 结果返回
	 * @param result
	 * @throws RemoteException
	 */
	void onInstallResult(String packageName, int result,String Content) throws RemoteException;

    abstract class ApkInstallResultListenerStub extends Binder implements ApkInstallResultListener{
        /**
         * Interface token that the proxy writes and enforceInterface checks as a plain string, so
         * the peer must use exactly this text even though it names a different package.
         */
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IApkInstallResultAIDL";
        private static final int TRANSACTION_onInstallResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public ApkInstallResultListenerStub()
        {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object in its own
            // process, so asInterface can return it directly instead of building a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ApkInstallResultListener asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin == null) || (!(iin instanceof ApkInstallResultListener))))
            {
                return new ApkInstallResultListenerStub.ApkInstallResultListenerProxy(obj);
            }
            return ((ApkInstallResultListener)iin);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean b = true;
            switch (code)
            {
                case TRANSACTION_onInstallResult:
                {
                	data.enforceInterface(DESCRIPTOR);
                	// The reads must follow the proxy's write order of string, int, string; a
                	// different order would misread the parcel.
                	String packageName = data.readString();
                    int _result = data.readInt();
                    String _Content = data.readString();
                    this.onInstallResult(packageName, _result, _Content);
                    reply.writeNoException();
                    break;
                }
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                default:
                {
                    // Codes not handled here go to Binder's default handling, and its return value
                    // tells the caller whether the code was understood.
                    b = super.onTransact(code, data, reply, flags);
                }
            }
            return b;  
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        private static class ApkInstallResultListenerProxy implements ApkInstallResultListener{

            private IBinder remote;
            ApkInstallResultListenerProxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public void onInstallResult(String packageName, int result, String Content) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                	data.writeInterfaceToken(DESCRIPTOR);
                	data.writeString(packageName);
                    data.writeInt(result);
                    data.writeString(Content);
                    // Flags 0 makes this a two-way call that waits for the remote onInstallResult
                    // to return; readException then rethrows any exception the stub wrote into the
                    // reply.
                    this.remote.transact(TRANSACTION_onInstallResult, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    // Both parcels are returned to the pool in finally, so a transact that throws
                    // does not keep them.
                    reply.recycle();
                    data.recycle();
                }
            }
            
        }
    }
}
