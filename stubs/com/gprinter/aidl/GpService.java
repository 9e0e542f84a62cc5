/*
 * Stand-in for the Gprinter SDK's AIDL interface com.gprinter.aidl.GpService (not served by any
 * registry), written out as the AIDL compiler would shape it: the interface the app calls, and
 * Stub, the Binder that GpPrintService returns from onBind. The service runs in the app's own
 * process, so asInterface hands back the local Stub.
 */
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {

    /** Opens printer printerId's port; returns a GpCom.ERROR_CODE ordinal (0 = SUCCESS). */
    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    /** 0 = ready, else bits: 1 offline, 2 out of paper, 4 cover open, 8 error, 0x10 timeout. */
    int queryPrinterStatus(int printerId, int timeout) throws RemoteException;

    /** Prints the Base64-encoded ESC/POS bytes; returns a GpCom.ERROR_CODE ordinal. */
    int sendEscCommand(int printerId, String b64) throws RemoteException;

    /** 0 none, 2 connecting, 3 connected (GpDevice states). */
    int getPrinterConnectStatus(int printerId) throws RemoteException;

    abstract class Stub extends Binder implements GpService {
        public static final String DESCRIPTOR = "com.gprinter.aidl.GpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GpService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GpService) {
                return (GpService) local;
            }
            throw new IllegalArgumentException("GpService stand-in: the service must run in the app's process");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
