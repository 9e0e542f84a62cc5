package com.dralero.smartpos.aidl.card;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Proxy side of the card module interfaces: one synchronous transaction per call. The
 * request parcel is always recycled; the reply is recycled by the reader that takes its value.
 */
final class Calls {

    private Calls() {
    }

    static Parcel args(String descriptor) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call and rethrows an exception the service recorded, before any value is read. */
    static Parcel call(IBinder remote, int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    static void none(Parcel reply) {
        reply.recycle();
    }

    static boolean bool(Parcel reply) {
        boolean b = reply.readInt() != 0;
        reply.recycle();
        return b;
    }

    static int integer(Parcel reply) {
        int i = reply.readInt();
        reply.recycle();
        return i;
    }

    static byte[] bytes(Parcel reply) {
        byte[] b = reply.createByteArray();
        reply.recycle();
        return b;
    }

    /** The service side's reply of a boolean result. */
    static void reply(Parcel reply, boolean result) {
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
    }

    static void reply(Parcel reply, byte[] result) {
        reply.writeNoException();
        reply.writeByteArray(result);
    }
}
