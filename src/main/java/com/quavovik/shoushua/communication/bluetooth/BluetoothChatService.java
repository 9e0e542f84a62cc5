package com.quavovik.shoushua.communication.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Serial (SPP) link to the classic reader. Every state change is posted to the handler as message
 * 1 with the state in arg1; every block read is posted as message 2 with its hex text; the
 * connected device is posted as message 4 with "device_name" and "device_address".
 * States: 0 none, 1 listening, 2 connecting, 3 connected, 4 ready for a command, 5 busy,
 * 6 connection lost.
 */
public class BluetoothChatService {
    private static final String TAG = "BluetoothChatService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private int state;
    private BluetoothSocket socket;
    private Thread readThread;
    private Thread connectThread;

    public BluetoothChatService(Handler handler) {
        this.handler = handler;
        this.state = 0;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int state) {
        this.state = state;
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    /**
     * Waits for a connection: drops any link and goes to state 1.
     */
    public synchronized void start() {
        closeSocket();
        setState(1);
    }

    public synchronized void stop() {
        closeSocket();
        setState(0);
    }

    /**
     * Opens the RFCOMM link on a worker thread: secure asks for an authenticated link.
     */
    public synchronized void connect(final BluetoothDevice device, final boolean secure) {
        closeSocket();
        setState(2);
        connectThread = new Thread("chat-connect") {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                            : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                } catch (IOException e) {
                    Log2.debug(TAG, "connect failed: " + e);
                    finishConnect(this, s, null);
                    return;
                }
                finishConnect(this, s, device);
            }
        };
        connectThread.start();
    }

    private synchronized void finishConnect(Thread worker, BluetoothSocket s, BluetoothDevice device) {
        if (connectThread != worker || device == null) {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    Log2.debug(TAG, "close failed: " + e);
                }
            }
            if (connectThread == worker) {
                connectThread = null;
                setState(1);
            }
            return;
        }
        connectThread = null;
        connected(s, device);
    }

    private synchronized void connected(BluetoothSocket s, BluetoothDevice device) {
        socket = s;
        Message msg = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        bundle.putString("device_address", device.getAddress());
        msg.setData(bundle);
        handler.sendMessage(msg);
        final InputStream in;
        try {
            in = s.getInputStream();
        } catch (IOException e) {
            setState(6);
            return;
        }
        readThread = new Thread("chat-read") {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                while (true) {
                    int n;
                    try {
                        n = in.read(buffer);
                    } catch (IOException e) {
                        n = -1;
                    }
                    if (n < 0) {
                        lost(this);
                        return;
                    }
                    handler.obtainMessage(2, -1, -1,
                            HexUtil.toHexString(Arrays.copyOf(buffer, n))).sendToTarget();
                }
            }
        };
        readThread.start();
        setState(3);
        setState(4);
    }

    private synchronized void lost(Thread reader) {
        // a reader ended by stop() or a new connection is not a lost link
        if (readThread == reader) {
            closeSocket();
            setState(6);
        }
    }

    public void write(byte[] data) {
        BluetoothSocket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            Log2.debug(TAG, "write failed: " + e);
        }
    }

    private void closeSocket() {
        readThread = null;
        connectThread = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log2.debug(TAG, "close failed: " + e);
            }
            socket = null;
        }
    }
}
