/*
 * Carries an uninstall-result callback, made of a package name, an integer result and a text,
 * across processes over Android Binder. asInterface gives the caller the local stub when the
 * binder lives in the same process, or otherwise a proxy that writes the arguments into a Parcel
 * and transacts. The stub's onTransact reads the arguments back in the same order and passes them
 * to the subclass's onUninstallResult. The descriptor and the single transaction code must match
 * on both ends.
 */
package com.melmerio.appsdk.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ApkUninstallResultListener extends IInterface{

	/**
	 * 结果返回
	 * @param result
	 * @throws RemoteException
	 */
	void onUninstallResult(String packageName, int result,String Content) throws RemoteException;

    abstract class ApkUninstallResultListenerStub extends Binder implements ApkUninstallResultListener{
        /**
         * Token compared as a string by enforceInterface; a peer built with a descriptor differing
         * even in letter case is rejected.
         */
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.interfaces.IApkUnInstallResultAIDL";
        private static final int TRANSACTION_onUninstallResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public ApkUninstallResultListenerStub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ApkUninstallResultListener asInterface(IBinder obj)
        {
        	
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Any local interface that is not an uninstall listener is ignored, and the binder is
            // wrapped in a proxy as if it were remote.
            if (((iin == null) || (!(iin instanceof ApkUninstallResultListener))))
            {
                return new ApkUninstallResultListenerStub.ApkUninstallResultListenerProxy(obj);
            }
            return ((ApkUninstallResultListener)iin);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean b = true;
            switch (code)
            {
                case TRANSACTION_onUninstallResult:
                {
                	data.enforceInterface(DESCRIPTOR);
                	// The order of these reads (package name, result, content) mirrors the proxy's
                	// writes and must stay in step with them.
                	String packageName = data.readString();
                    int _result = data.readInt();
                    String _Content = data.readString();
                    this.onUninstallResult(packageName, _result, _Content);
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
                    // Unknown codes fall through to Binder's default handling, which decides the
                    // return value.
                    b = super.onTransact(code, data, reply, flags);
                }
            }
            return b;  
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        private static class ApkUninstallResultListenerProxy implements ApkUninstallResultListener{

            private IBinder remote;
            ApkUninstallResultListenerProxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public void onUninstallResult(String packageName, int result, String Content) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                	data.writeInterfaceToken(DESCRIPTOR);
                	data.writeString(packageName);
                    data.writeInt(result);
                    data.writeString(Content);
                    // The call waits for the reply because flags are 0; readException then
                    // rethrows a failure reported by the remote side.
                    this.remote.transact(TRANSACTION_onUninstallResult, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    // The pooled parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
            
        }
    }
}
