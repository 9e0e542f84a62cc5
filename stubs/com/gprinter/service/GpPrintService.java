/*
 * Stand-in for the Gprinter SDK's print service com.gprinter.service.GpPrintService (not served by
 * any registry), bound with the action "com.gprinter.aidl.GpPrintService". The printer itself is a
 * device that is not rebuilt: this service plays a ready receipt printer. openPort "connects" (it
 * broadcasts action.connect.status 2 connecting, then 3 connected and 5 valid printer, with
 * printer.id), queryPrinterStatus answers 0 (ready) while connected and 1 (offline) otherwise, and
 * sendEscCommand keeps each job's ESC/POS bytes, which getPrintedJobs returns. The state lives in
 * the service instance, as long as it runs.
 */
package com.gprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.io.PortParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpPrintService extends Service {
    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_VALID_PRINTER = 5;

    private final Map<Integer, Integer> states = new HashMap<>();
    private final Map<Integer, List<byte[]>> printed = new HashMap<>();

    /** The ESC/POS byte jobs printed on printerId, oldest first. */
    public synchronized List<byte[]> getPrintedJobs(int printerId) {
        List<byte[]> jobs = printed.get(printerId);
        return jobs == null ? new ArrayList<byte[]>() : new ArrayList<>(jobs);
    }

    private synchronized int state(int printerId) {
        Integer s = states.get(printerId);
        return s == null ? STATE_NONE : s;
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private final GpService.Stub binder = new GpService.Stub() {
        @Override
        public int openPort(final int printerId, int portType, String deviceName, int portNumber) {
            synchronized (GpPrintService.this) {
                if (state(printerId) != STATE_NONE) {
                    return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
                }
                if (portType == PortParameters.BLUETOOTH && !BluetoothAdapter.checkBluetoothAddress(deviceName)) {
                    return GpCom.ERROR_CODE.INVALID_BLUETOOTH_ADDRESS.ordinal();
                }
                states.put(printerId, STATE_CONNECTING);
            }
            final Context context = getApplicationContext();
            broadcast(context, printerId, STATE_CONNECTING);
            main.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (GpPrintService.this) {
                        if (state(printerId) != STATE_CONNECTING) {
                            return;
                        }
                        states.put(printerId, STATE_CONNECTED);
                    }
                    broadcast(context, printerId, STATE_CONNECTED);
                    broadcast(context, printerId, STATE_VALID_PRINTER);
                }
            });
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            synchronized (GpPrintService.this) {
                if (state(printerId) == STATE_NONE) {
                    return;
                }
                states.put(printerId, STATE_NONE);
            }
            broadcast(getApplicationContext(), printerId, STATE_NONE);
        }

        @Override
        public int queryPrinterStatus(int printerId, int timeout) {
            return state(printerId) == STATE_CONNECTED ? 0 : 1;
        }

        @Override
        public int sendEscCommand(int printerId, String b64) {
            synchronized (GpPrintService.this) {
                if (state(printerId) != STATE_CONNECTED) {
                    return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
                }
                List<byte[]> jobs = printed.get(printerId);
                if (jobs == null) {
                    jobs = new ArrayList<>();
                    printed.put(printerId, jobs);
                }
                jobs.add(Base64.decode(b64, Base64.DEFAULT));
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            return state(printerId);
        }
    };

    private static void broadcast(Context context, int printerId, int status) {
        Intent intent = new Intent(ACTION_CONNECT_STATUS);
        intent.setPackage(context.getPackageName());
        intent.putExtra("connect.status", status);
        intent.putExtra("printer.id", printerId);
        context.sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
