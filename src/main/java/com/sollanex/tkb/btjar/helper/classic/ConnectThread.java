/*
 * Opens an RFCOMM socket to a scanned device using the Serial Port Profile UUID and reports the
 * outcome. Devices below SDK 10 get their socket from createSocket and newer ones from
 * createInsecureSocket. If a socket is left non-null after the attempt, it is handed to the
 * ConnectionHandler and onDeviceConnected fires; otherwise the listener gets onError(null).
 */
package com.sollanex.tkb.btjar.helper.classic;

import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.base.connection.ConnectionHandler;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectThread extends Thread {
    private ScanDeviceBean bean;
    private BluetoothCallback listener;
    private ConnectionHandler connection;

    String logTag = "thread";
    // Serial Port Profile UUID
    String uuidText = "00001101-0000-1000-8000-00805F9B34FB";
    ExecutorService executor;
    DeviceSocketFactory deviceSocketFactory;
    boolean finished = false;
    int sdkVersion;

    public ConnectThread(ScanDeviceBean bean, BluetoothCallback listener, ConnectionHandler connection) {
        super();
        this.bean = bean;
        // Throws NullPointerException here if the bean carries no BluetoothDevice.
        deviceSocketFactory = new DeviceSocketFactory(this.bean.getDevice());
        executor = Executors.newFixedThreadPool(2);
        // Read once at construction, and run uses it to choose the socket type.
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        this.listener = listener;
        this.connection = connection;
    }

    @Override
    public void run() {
        // socket starts null, so a new instance always attempts a connection; connect blocks until
        // the link is up or has failed.
        if (socket == null) {
            if (sdkVersion < 10) {//os版本2.3.3以下，用这种方式连
                try {
                    Log.e(logTag, "uuid-->createRfcommSocketToServiceRecord");
                    socket = deviceSocketFactory.createSocket(UUID.fromString(uuidText));
                    socket.connect();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            } else {
                try {
                    socket = deviceSocketFactory.createInsecureSocket(UUID.fromString(uuidText));
                    socket.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clearing the socket here is what sends a failed insecure connect to onError
                    // below.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                        socket = null;
                    }
                }
            }

        }
        // Success is judged only by socket being non-null, not by its connected state.
        if (socket != null) {
            if (connection != null) {
                // The handler stores the socket before the listener is told, so the listener can
                // start transmitting from its callback.
                connection.setConnection(bean, socket);
            }
            if (listener != null) {
                listener.onDeviceConnected(bean);
            }
        } else {
            if (listener != null) {
                listener.onError(null);
            }
        }

    }


    private BluetoothSocket socket;


}
