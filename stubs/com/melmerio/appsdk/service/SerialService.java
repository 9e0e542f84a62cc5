/*
 * Stand-in for the A90 terminal's serial ports (vendor service, not served).
 */
package com.melmerio.appsdk.service;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A port is opened,
 * set to a line format, and read with a timeout; what arrives on a port is what a device on the
 * line sent ({@link #receive}).
 */
public class SerialService {
    /** open ports and their settings {baud, data bits, parity, stop bits} */
    public final Map<Integer, int[]> ports = new HashMap<Integer, int[]>();
    private final Map<Integer, LinkedBlockingQueue<Byte>> incoming = new HashMap<Integer, LinkedBlockingQueue<Byte>>();

    /** opens a port; 0 ok */
    public synchronized int getDeviceValue(int port) throws RemoteException {
        ports.put(port, new int[]{9600, 8, 0, 1});
        queue(port);
        return 0;
    }

    /** sets baud rate, data bits, parity, stop bits of an open port; 0 ok, -1 port not open */
    public synchronized int operateDevice(int port, int baud, int dataBits, int parity, int stopBits) throws RemoteException {
        if (!ports.containsKey(port)) {
            return -1;
        }
        ports.put(port, new int[]{baud, dataBits, parity, stopBits});
        return 0;
    }

    /**
     * Reads up to length bytes that arrived on the port, waiting up to timeoutMs for the first.
     * Returns the count read, 0 when nothing came, -1 when the port is not open.
     */
    public int transferBytes(int port, byte[] buffer, int length, int timeoutMs) throws RemoteException {
        LinkedBlockingQueue<Byte> q;
        synchronized (this) {
            if (!ports.containsKey(port)) {
                return -1;
            }
            q = queue(port);
        }
        int n = 0;
        try {
            Byte b = q.poll(timeoutMs, TimeUnit.MILLISECONDS);
            while (b != null && n < length) {
                buffer[n++] = b;
                b = n < length ? q.poll() : null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return n;
    }

    /** bytes sent by the device on the other end of the line */
    public void receive(int port, byte[] data) {
        LinkedBlockingQueue<Byte> q;
        synchronized (this) {
            q = queue(port);
        }
        for (byte b : data) {
            q.add(b);
        }
    }

    private LinkedBlockingQueue<Byte> queue(int port) {
        LinkedBlockingQueue<Byte> q = incoming.get(port);
        if (q == null) {
            q = new LinkedBlockingQueue<Byte>();
            incoming.put(port, q);
        }
        return q;
    }
}
