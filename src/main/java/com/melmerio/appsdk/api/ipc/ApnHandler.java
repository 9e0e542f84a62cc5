/*
 * Declares a Binder remote-call contract for managing APN entries and supplies both ends of it: a
 * stub that a service extends to receive calls, and a proxy that clients use to make them. A
 * client passes the service's IBinder to asInterface and calls methods on the result. The proxy
 * writes the interface token and the arguments into a Parcel, sends them under a transaction code,
 * and reads the reply. On the service side, onTransact matches the code, checks the token, reads
 * the arguments in the same order, calls the implementation and writes the result back.
 */
package com.melmerio.appsdk.api.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.melmerio.appsdk.api.struct.ApnInfo;

import java.util.List;

//远程过程调用
public interface ApnHandler extends IInterface {
    int getApnCount()throws RemoteException;
    /**
     * info travels both ways: the stub writes its copy back after the call, and the proxy loads
     * that copy into the caller's object, so fields the service changed show up in info.
     */
    int addApn(ApnInfo info)throws RemoteException;
    boolean setApnProxy(String ip,String port)throws RemoteException;
    /**
     * Behaves like addApn for info, with apnName sent ahead of it.
     */
    int updateApn(String apnName,ApnInfo info)throws RemoteException;
    int deleteApn(String name)throws RemoteException;
    int setApnAuth(String name,String password)throws RemoteException;
    /**
     * The result can be null: writeTypedList writes -1 for a null list, and createTypedArrayList
     * turns that back into null.
     */
    List<ApnInfo> getApnList()throws RemoteException;
    /**
     * A missing default is carried as a 0 marker and arrives as null rather than as an error.
     */
    ApnInfo getDefaultApn()throws RemoteException;
    boolean activateApn(int id)throws RemoteException;
    int removeApn(int id)throws RemoteException;

    /**
     * A service extends this class and implements the ApnHandler methods; Binder calls onTransact
     * on one of its threads for each incoming request.
     */
    public abstract static class ApnHandlerStub extends Binder implements ApnHandler
    {
        /**
         * Transaction codes shared by onTransact and the proxy, starting at 1, which is
         * IBinder.FIRST_CALL_TRANSACTION; renumbering one side without the other sends calls to
         * the wrong method.
         */
        private static final int TRANSACTION_getApnCount = 1;
        private static final int TRANSACTION_addApn = 2;
        private static final int TRANSACTION_setApnProxy = 3;
        private static final int TRANSACTION_updateApn = 4;
        private static final int TRANSACTION_deleteApn = 5;
        private static final int TRANSACTION_setApnAuth = 6;
        private static final int TRANSACTION_getApnList = 7;
        private static final int TRANSACTION_getDefaultApn = 8;
        private static final int TRANSACTION_activateApn = 9;
		private static final int TRANSACTION_removeApn = 10;

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it when a
         * client in the same process calls asInterface.
         */
        public ApnHandlerStub()
        {
            //绑定本接口
            this.attachInterface(this, "com.melmerio.appsdk.api.common.ApnHandler");
        }

        /**
         * Example: in the service's own process the binder is this stub, so it is returned and
         * calls run directly without parceling; from another process queryLocalInterface yields
         * null and the binder is wrapped in a new proxy.
         */
        public static ApnHandler asInterface(IBinder paramIBinder)
        {
            //如果未在客户端绑定远程服务，则直接返回空值
            if(paramIBinder == null)
                return null;
            //如果是同一进程内的本地对象，则直接将其返回
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.melmerio.appsdk.api.common.ApnHandler");
            // An object registered under this descriptor that does not implement ApnHandler fails
            // the instanceof test and is wrapped in a proxy instead.
            if ((localIInterface != null) && ((localIInterface instanceof ApnHandler)))
                return (ApnHandler)localIInterface;
            //否则返回一个远程代理对象
            return new ApnHandlerProxy(paramIBinder);
        }

        /**
         * paramInt1 is the transaction code, paramParcel1 the request, paramParcel2 the reply and
         * paramInt2 the call flags; returning true tells Binder the code was handled.
         */
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException
        {
            switch (paramInt1)
            {
                default:
                {
                    // Codes not listed here go to Binder, which handles its own system codes and
                    // returns false for the rest.
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                }
                // Answers a descriptor query; no interface token comes with it, so there is no
                // enforceInterface check.
                case INTERFACE_TRANSACTION:
                {
                    paramParcel2.writeString("com.melmerio.appsdk.api.common.ApnHandler");
                    return true;
                }
                case TRANSACTION_getApnCount:
                {
                    // enforceInterface throws SecurityException when the token the caller wrote is
                    // not this descriptor, so a request meant for another interface goes no
                    // further.
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    int _result = getApnCount();
                    // The exception header must come before the result, because the proxy calls
                    // readException first and only then reads the int.
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(_result);
                    return true;
                }
                case TRANSACTION_addApn:{
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    ApnInfo _arg = null;
                    // A leading int tells whether an ApnInfo follows: 0 means the caller passed
                    // null, so _arg stays null and nothing more is read for it.
                    if (paramParcel1.readInt() != 0)
                    {
                        _arg = ApnInfo.CREATOR.createFromParcel(paramParcel1);
                    }
                    int _result = addApn(_arg);
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(_result);
                    // The reply ends with the argument as the implementation left it. For a
                    // non-null argument the layout is exception header, result, 1, ApnInfo fields;
                    // for a null one it is exception header, result, 0.
                    if (_arg != null){
                        paramParcel2.writeInt(1);
                        _arg.writeToParcel(paramParcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        paramParcel2.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setApnProxy:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    // Java evaluates arguments left to right, so the first readString yields ip
                    // and the second port, matching the proxy's write order.
                    boolean _result = setApnProxy(paramParcel1.readString(), paramParcel1.readString());
                    paramParcel2.writeNoException();
                    // A boolean travels as 1 or 0.
                    paramParcel2.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateApn:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    // The name is read before the ApnInfo marker because the proxy writes it
                    // first.
                    String ApnName = paramParcel1.readString();
                    ApnInfo _arg = null;
                    if (paramParcel1.readInt() != 0)
                    {
                        _arg = ApnInfo.CREATOR.createFromParcel(paramParcel1);
                    }
                    int _result = updateApn(ApnName,_arg);
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(_result);
                    if (_arg != null){
                        paramParcel2.writeInt(1);
                        _arg.writeToParcel(paramParcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else {
                        paramParcel2.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_deleteApn:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    int _result = deleteApn(paramParcel1.readString());
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setApnAuth:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    int _result = setApnAuth(paramParcel1.readString(), paramParcel1.readString());
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getApnList:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    List<ApnInfo> list = getApnList();
                    paramParcel2.writeNoException();
                    // A null list is written as -1, which the proxy's createTypedArrayList reads
                    // back as null.
                    paramParcel2.writeTypedList(list);
                    return true;
                }
                case TRANSACTION_getDefaultApn:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    ApnInfo info = getDefaultApn();
                    paramParcel2.writeNoException();
                    // The 1 or 0 marker lets the proxy tell a missing default apart from an
                    // ApnInfo.
                    if(info != null){
                        paramParcel2.writeInt(1);
                        info.writeToParcel(paramParcel2,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        paramParcel2.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_activateApn:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    // The int is passed to the implementation unchanged; what it selects is up to
                    // that code.
                    boolean _result = activateApn(paramParcel1.readInt());
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeApn:
                {
                    paramParcel1.enforceInterface("com.melmerio.appsdk.api.common.ApnHandler");
                    // Same one-int request as activateApn, but it returns the implementation's int
                    // rather than a boolean.
                    int _result = removeApn(paramParcel1.readInt());
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(_result);
                    return true;
                }
            }
        }

        //远程代理类
        private static class ApnHandlerProxy implements ApnHandler
        {
            /**
             * The binder every call of this proxy is sent through; asBinder returns it so the
             * proxy can itself be written into a Parcel or compared.
             */
            private IBinder remote;

            ApnHandlerProxy(IBinder paramIBinder)
            {
                this.remote = paramIBinder;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public int getApnCount()
                    throws RemoteException
            {
                // Parcels come from a shared pool and go back in the finally block, so they are
                // returned even when transact or readException throws; neither may be used after
                // recycle.
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    // Flag 0 makes the call synchronous: this thread blocks until the service's
                    // onTransact has returned and filled the reply.
                    this.remote.transact(TRANSACTION_getApnCount, localParcel1, localParcel2, 0);
                    // readException rethrows any exception the service side reported, before any
                    // result is read.
                    localParcel2.readException();
                    return localParcel2.readInt();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public int addApn(ApnInfo info)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    if(info != null){
                        // Marker 1 and then the fields, or marker 0 alone for null, matching what
                        // the stub reads.
                        localParcel1.writeInt(1);
                        info.writeToParcel(localParcel1,0);
                    }else {
                        localParcel1.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_addApn, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    int i = localParcel2.readInt();
                    // A nonzero marker means the stub wrote the argument back after the result.
                    // That only happens when info was sent non-null, since the stub's _arg is null
                    // otherwise. The fields are then loaded into the caller's object with
                    // readFromParcel.
                    if(localParcel2.readInt() != 0){
                        info.readFromParcel(localParcel2);
                    }
                    return i;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public boolean setApnProxy(String ip,String port)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    localParcel1.writeString(ip);
                    localParcel1.writeString(port);
                    this.remote.transact(TRANSACTION_setApnProxy, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // Any nonzero int counts as true.
                    return localParcel2.readInt() != 0;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public int updateApn(String ApnName,ApnInfo info)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    // Name first, then the marker and object, matching the stub's read order.
                    localParcel1.writeString(ApnName);
                    if(info != null){
                        localParcel1.writeInt(1);
                        info.writeToParcel(localParcel1,0);
                    }else {
                        localParcel1.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_updateApn, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    int i = localParcel2.readInt();
                    if(localParcel2.readInt() != 0){
                        // Same write-back as addApn: this line runs only when the stub had a
                        // non-null argument to return.
                        info.readFromParcel(localParcel2);
                    }
                    return i;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public int deleteApn(String ApnName)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    localParcel1.writeString(ApnName);
                    this.remote.transact(TRANSACTION_deleteApn, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return localParcel2.readInt();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public int setApnAuth(String name,String password)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    localParcel1.writeString(name);
                    // The order here fixes which string the stub reads as name and which as
                    // password.
                    localParcel1.writeString(password);
                    this.remote.transact(TRANSACTION_setApnAuth, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return localParcel2.readInt();
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public List<ApnInfo> getApnList()
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    this.remote.transact(TRANSACTION_getApnList, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // Reads the list the stub wrote with writeTypedList, building each element
                    // with ApnInfo.CREATOR.
                    return localParcel2.createTypedArrayList(ApnInfo.CREATOR);
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public ApnInfo getDefaultApn()
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    this.remote.transact(TRANSACTION_getDefaultApn, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    // Marker 0 gives null without reading further; otherwise an ApnInfo is built
                    // from the rest of the reply.
                    return localParcel2.readInt() != 0 ? ApnInfo.CREATOR.createFromParcel(localParcel2) : null;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
            public boolean activateApn(int state)throws RemoteException{
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    // Written as the single int the stub reads for activateApn.
                    localParcel1.writeInt(state);
                    this.remote.transact(TRANSACTION_activateApn, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return localParcel2.readInt() != 0;
                }
                finally
                {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }
			
			public int removeApn(int flag)throws RemoteException{
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try
                {
                    localParcel1.writeInterfaceToken("com.melmerio.appsdk.api.common.ApnHandler");
                    // Written as the single int the stub reads for removeApn.
                    localParcel1.writeInt(flag);
                    this.remote.transact(TRANSACTION_removeApn, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    return localParcel2.readInt();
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
