/*
 * Declares a Binder remote-call contract, with its service-side stub and client-side proxy, whose
 * calls carry a ContentValues bundle, an on/off switch, status strings and callback objects.
 * Callbacks are passed as binders: the proxy writes them with writeStrongBinder, and the stub
 * rebuilds an interface with that callback type's asInterface, so the service can call back into
 * the client. All methods return void, so replies hold only the exception status, yet each call
 * still blocks until the service returns. Request layouts depend on the proxy's write order
 * matching the read order in onTransact.
 */
package com.melmerio.appsdk.api.ipc;

import android.content.ContentValues;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melmerio.appsdk.api.aidl.ApnOperService;
import com.melmerio.appsdk.api.aidl.EthernetOperService;

//远程过程调用
public interface CommHandler extends IInterface {
    /**
     * apnOperService goes across as a binder, so the service gets a handle it can call back
     * through, not a copy of the object.
     */
    void pushValues(ContentValues info,ApnOperService apnOperService)throws RemoteException;
    void setEnabled(boolean enabled)throws RemoteException;
    /**
     * Passing the same client object arrives at the service as the same binder each time, which is
     * what lets an implementation pair an unregister call with its earlier register.
     */
    void registerCallback(EthernetOperService callback)throws RemoteException;
    void unregisterCallback(EthernetOperService callback)throws RemoteException;
    void registerListener(EthernetOperService callback)throws RemoteException;
    void unregisterListener(EthernetOperService callback)throws RemoteException;
    /**
     * The callback comes first in the request, then the four strings in parameter order.
     */
    void reportStatus(EthernetOperService callback,String method,String msg,String data,String url)throws RemoteException;

    /**
     * A service extends this class and implements the CommHandler methods; onTransact turns each
     * incoming request into one of those calls.
     */
    public abstract static class CommHandlerStub extends Binder implements CommHandler
    {
        /**
         * Transaction codes shared by onTransact and the proxy; they must stay the same on both
         * ends.
         */
        private static final int TRANSACTION_pushValues = 1;
        private static final int TRANSACTION_setEnabled = 2;
        private static final int TRANSACTION_registerCallback = 3;
        private static final int TRANSACTION_unregisterCallback = 4;
        private static final int TRANSACTION_registerListener = 5;
        private static final int TRANSACTION_unregisterListener = 6;
		private static final int TRANSACTION_reportStatus = 7;

        /**
         * Registering under the descriptor lets asInterface find this object directly when the
         * caller is in the same process.
         */
        public CommHandlerStub()
        {
            //绑定本接口
            this.attachInterface(this, "com.melmerio.appsdk.api.common.CommHandler");
        }

        /**
         * Same process: the stub itself is returned and calls skip parceling. Another process:
         * queryLocalInterface yields null and the binder is wrapped in a proxy.
         */
        public static CommHandler asInterface(IBinder paramIBinder)
        {
            //如果未在客户端绑定远程服务，则直接返回空值
            if(paramIBinder == null)
                return null;
            //如果是同一进程内的本地对象，则直接将其返回
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.melmerio.appsdk.api.common.CommHandler");
            if ((localIInterface != null) && ((localIInterface instanceof CommHandler)))
                return (CommHandler)localIInterface;
            //否则返回一个远程代理对象
            return new CommHandlerProxy(paramIBinder);
        }

        /**
         * paramInt1 is the code, paramParcel1 the request, paramParcel2 the reply; true means the
         * code was handled here.
         */
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException
        {
            switch (paramInt1)
            {
                default:
                {
                    // Codes not listed go to Binder, which handles its system codes and returns
                    // false for unknown ones.
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                }
                // Descriptor query from Binder; it carries no token, so nothing is enforced.
                case INTERFACE_TRANSACTION:
                {
                    paramParcel2.writeString("com.melmerio.appsdk.api.common.CommHandler");
                    return true;
                }
                case TRANSACTION_pushValues:
                {
                    // enforceInterface throws SecurityException if the request's token is not this
                    // descriptor.
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.CommHandler");
                    ContentValues _arg = null;
                    // 0 means the caller passed null ContentValues; the binder that follows is
                    // then read straight away.
                    if (paramParcel1.readInt() != 0)
                    {
                        _arg = ContentValues.CREATOR.createFromParcel(paramParcel1);
                    }
                    // The binder comes after the ContentValues; readStrongBinder returns null if
                    // the proxy wrote null, and the result goes through ApnOperService's stub
                    // asInterface to become a callable interface.
                    ApnOperService apnOperService=ApnOperService.ApnOperServiceStub.asInterface(paramParcel1.readStrongBinder());
                    pushValues(_arg,apnOperService);
                    // Even with no result this header is needed, because the proxy's readException
                    // expects it in the reply.
                    paramParcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnabled:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.CommHandler");
                    // Any nonzero int is read as true, matching the proxy's 1 or 0.
                    boolean data = paramParcel1.readInt() != 0;
                    setEnabled(data);
                    paramParcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.CommHandler");
                    // The callback binder becomes an EthernetOperService through that type's stub
                    // asInterface before registration.
                    EthernetOperService callback=EthernetOperService.EthernetOperServiceStub.asInterface(paramParcel1.readStrongBinder());
                    registerCallback(callback);
                    paramParcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.CommHandler");
                    EthernetOperService callback=EthernetOperService.EthernetOperServiceStub.asInterface(paramParcel1.readStrongBinder());
                    unregisterCallback(callback);
                    paramParcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.CommHandler");
                    EthernetOperService callback=EthernetOperService.EthernetOperServiceStub.asInterface(paramParcel1.readStrongBinder());
                    registerListener(callback);
                    paramParcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.CommHandler");
                    EthernetOperService callback=EthernetOperService.EthernetOperServiceStub.asInterface(paramParcel1.readStrongBinder());
                    unregisterListener(callback);
                    paramParcel2.writeNoException();
                    return true;
                }
                case TRANSACTION_reportStatus:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.CommHandler");
                    EthernetOperService callback=EthernetOperService.EthernetOperServiceStub.asInterface(paramParcel1.readStrongBinder());
                    // Java evaluates arguments left to right, so the four readString calls yield
                    // method, msg, data and url in the order the proxy wrote them.
                    reportStatus(callback,paramParcel1.readString(),paramParcel1.readString(),paramParcel1.readString(),paramParcel1.readString());
                    paramParcel2.writeNoException();
                    return true;
                }
            }
        }

        //远程代理类
        private static class CommHandlerProxy implements CommHandler
        {
            /**
             * The binder all calls are sent through; asBinder exposes it.
             */
            private IBinder remote;

            CommHandlerProxy(IBinder paramIBinder)
            {
                this.remote = paramIBinder;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public void pushValues(ContentValues content,ApnOperService apnOperService)
                    throws RemoteException
            {
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.CommHandler");
                    if(content != null){
                        localParcel1.writeInt(1);
                        // Marker 1 and then the values, or 0 alone for null, as the stub expects.
                        content.writeToParcel(localParcel1,0);
                    }else {
                        localParcel1.writeInt(0);
                    }
                    // A null service is written as a null binder rather than being dereferenced.
                    localParcel1.writeStrongBinder(apnOperService!=null?apnOperService.asBinder():null);
                    // Flag 0 is a blocking call: this returns only after the service's pushValues
                    // has finished, even though there is no result.
                    this.remote.transact(TRANSACTION_pushValues, localParcel1, localParcel2, 0);
                    // Rethrows any exception the service side reported.
                    localParcel2.readException();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public void setEnabled(boolean value)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.CommHandler");
                    // The boolean travels as 1 or 0.
                    localParcel1.writeInt(value ? 1 : 0);
                    this.remote.transact(TRANSACTION_setEnabled, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public void registerCallback(EthernetOperService callback)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.CommHandler");
                    // A null callback goes out as a null binder; otherwise its binder is sent so
                    // the service can call back into it.
                    localParcel1.writeStrongBinder(callback!=null?callback.asBinder():null);
                    this.remote.transact(TRANSACTION_registerCallback, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public void unregisterCallback(EthernetOperService callback)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.CommHandler");
                    // The same client object yields the same binder here as at registration, which
                    // is how the service can match the two calls.
                    localParcel1.writeStrongBinder(callback!=null?callback.asBinder():null);
                    this.remote.transact(TRANSACTION_unregisterCallback, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public void registerListener(EthernetOperService callback)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.CommHandler");
                    // Written the same way as for registerCallback; only the transaction code
                    // differs.
                    localParcel1.writeStrongBinder(callback!=null?callback.asBinder():null);
                    this.remote.transact(TRANSACTION_registerListener, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public void unregisterListener(EthernetOperService callback)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.CommHandler");
                    localParcel1.writeStrongBinder(callback!=null?callback.asBinder():null);
                    this.remote.transact(TRANSACTION_unregisterListener, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public void reportStatus(EthernetOperService callback,String method,String msg,String data,String url)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.CommHandler");
                    // The callback binder must precede the strings, because the stub reads it
                    // first.
                    localParcel1.writeStrongBinder(callback!=null?callback.asBinder():null);
                    // The order of these four writes fixes which string the stub passes as method,
                    // msg, data and url.
                    localParcel1.writeString(method);
                    localParcel1.writeString(msg);
                    localParcel1.writeString(data);
                    localParcel1.writeString(url);
                    this.remote.transact(TRANSACTION_reportStatus, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

        }
    }
}
