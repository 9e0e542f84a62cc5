/*
 * Stand-in for the A90 terminal's fingerprint sensor (vendor service, not served).
 */
package com.melmerio.appsdk.service;

import android.os.RemoteException;

import com.melmerio.appsdk.api.aidl.FingerEntryProcess;
import com.melmerio.appsdk.api.aidl.FingerGrabImageProcess;

import java.util.Arrays;
import java.util.TreeMap;

/**
 * It stores
 * enrolled fingers by id and compares the finger on the sensor ({@link #presentedFinger}, null
 * when no finger is put on it) with them. The method names are the SDK's and do not say what the
 * sensor does; each comment says it. Results: 0 ok, negative errors (-1 sensor closed, -2 no
 * finger, -3 no match, -4 no such id).
 */
public class FingerService {
    public static final int WIDTH = 208;
    public static final int HEIGHT = 288;
    public static final int CAPACITY = 100;

    public final TreeMap<Integer, byte[]> enrolled = new TreeMap<Integer, byte[]>();
    public volatile byte[] presentedFinger = "simulated finger".getBytes();
    public boolean open;
    private byte[] image;

    /** opens the sensor */
    public synchronized int getFingerQuality() throws RemoteException {
        open = true;
        return 0;
    }

    /** closes the sensor */
    public synchronized int getFingerTimeout() throws RemoteException {
        open = false;
        return 0;
    }

    /** deletes every enrolled finger */
    public synchronized int getFingerMode() throws RemoteException {
        if (!open) {
            return -1;
        }
        enrolled.clear();
        return 0;
    }

    /** number of enrolled fingers */
    public synchronized int getFingerCount() throws RemoteException {
        return open ? enrolled.size() : -1;
    }

    /** the lowest id with no finger enrolled */
    public synchronized int getFingerLevel() throws RemoteException {
        if (!open) {
            return -1;
        }
        int id = 0;
        while (enrolled.containsKey(id)) {
            id++;
        }
        return id < CAPACITY ? id : -4;
    }

    /** deletes the finger with this id */
    public synchronized int getFingerInfo(int id) throws RemoteException {
        if (!open) {
            return -1;
        }
        return enrolled.remove(id) != null ? 0 : -4;
    }

    /** captures the finger's image (asks for the finger first); timeoutMs bounds the wait */
    public int grabFingerImage(int timeoutMs, FingerGrabImageProcess putFinger) throws RemoteException {
        if (!isOpen()) {
            return -1;
        }
        putFinger.grabImage();
        byte[] f = presentedFinger;
        if (f == null) {
            return -2;
        }
        synchronized (this) {
            image = render(f);
        }
        return 0;
    }

    /** copies the last captured image (208 x 288, one grey byte a dot) into data; its size, or -2 */
    public synchronized int matchFinger(byte[] data) throws RemoteException {
        if (image == null) {
            return -2;
        }
        int n = Math.min(data.length, image.length);
        System.arraycopy(image, 0, data, 0, n);
        return n;
    }

    /** searches all enrolled fingers for the finger put on the sensor; its id, or -3 */
    public int collectFinger(FingerGrabImageProcess putFinger) throws RemoteException {
        if (!isOpen()) {
            return -1;
        }
        putFinger.grabImage();
        byte[] f = presentedFinger;
        if (f == null) {
            return -2;
        }
        synchronized (this) {
            image = render(f);
            for (Integer id : enrolled.keySet()) {
                if (Arrays.equals(enrolled.get(id), f)) {
                    return id;
                }
            }
        }
        return -3;
    }

    /** compares the finger put on the sensor with the one enrolled under id; 0 on a match */
    public int generateFingerChar(int id, FingerGrabImageProcess putFinger) throws RemoteException {
        if (!isOpen()) {
            return -1;
        }
        putFinger.grabImage();
        byte[] f = presentedFinger;
        if (f == null) {
            return -2;
        }
        synchronized (this) {
            byte[] e = enrolled.get(id);
            if (e == null) {
                return -4;
            }
            return Arrays.equals(e, f) ? 0 : -3;
        }
    }

    /**
     * Enrolls the finger put on the sensor under id, from presses presses. For each press the
     * sensor sends startEntry (put your finger), setEntryMode(press) (press begins),
     * cancelEntry (image taken), setFingerId(press) (press done), stopEntry (lift the finger);
     * a press with no finger sends setEntryParams(press, 0, -2) and ends the enrollment.
     */
    public int enrollFinger(int id, int presses, int timeoutMs, FingerEntryProcess process) throws RemoteException {
        if (!isOpen()) {
            return -1;
        }
        if (id < 0 || id >= CAPACITY) {
            return -4;
        }
        for (int press = 1; press <= presses; press++) {
            process.startEntry();
            process.setEntryMode(press);
            byte[] f = presentedFinger;
            if (f == null) {
                process.setEntryParams(press, 0, -2);
                return -2;
            }
            synchronized (this) {
                image = render(f);
            }
            process.cancelEntry();
            process.setFingerId(press);
            process.stopEntry();
        }
        synchronized (this) {
            enrolled.put(id, presentedFinger.clone());
        }
        return 0;
    }

    private synchronized boolean isOpen() {
        return open;
    }

    /** a grey ridge pattern that depends on the finger */
    private static byte[] render(byte[] finger) {
        int seed = Arrays.hashCode(finger);
        byte[] img = new byte[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int dx = x - WIDTH / 2;
                int dy = y - HEIGHT / 2;
                int ring = (int) Math.sqrt(dx * dx + dy * dy) + (seed & 7);
                img[y * WIDTH + x] = (byte) ((ring / 3) % 2 == 0 ? 40 : 220);
            }
        }
        return img;
    }
}
