/*
 * Stand-in for the A90 terminal's PIN pad (vendor service, not served).
 */
package com.melmerio.appsdk.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.melmerio.ped.GetPinResultListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * It keeps the keys loaded
 * into it and answers a PIN entry with the ISO 9564 format 0 PIN block encrypted (DESede) under
 * the work key loaded last; the load call names no key index that the selected one could match.
 * What the card holder keys in is {@link #keyedPin}; null means the holder presses cancel.
 */
public class PinPadService {
    /** loaded keys by "type/index" */
    public final Map<String, byte[]> keys = new HashMap<String, byte[]>();
    /** the work key loaded last: the PIN key */
    private volatile byte[] pinKey;
    public int keyIndex;
    public boolean enabled;
    public volatile String keyedPin;
    /** prompt and timeout (seconds) of each PIN entry asked for */
    public final Map<String, Integer> requests = new HashMap<String, Integer>();
    public int requestCount;

    public void setKeyIndex(int index) throws RemoteException {
        keyIndex = index;
    }

    public void setFlag(boolean enabled) throws RemoteException {
        this.enabled = enabled;
    }

    /**
     * Loads a key: type 0 master key, 1 work key, at index; the first 16 bytes of data are the
     * key. Returns 0, or -1 when fewer than 16 bytes are given.
     */
    public int processBlock(int type, int index, byte[] data, int p4, int p5, byte[] out) throws RemoteException {
        if (data == null || data.length < 16) {
            return -1;
        }
        if (type == 1) {
            pinKey = Arrays.copyOf(data, 16);
        }
        keys.put(type + "/" + index, Arrays.copyOf(data, 16));
        return 0;
    }

    /**
     * Runs a PIN entry for the card pan; the allowed PIN lengths are listed in lengths. The result
     * goes to the listener through its binder, as from the PIN pad's process, before this returns.
     * Returns 0.
     */
    public int processData(String prompt, byte[] pan, int format, byte[] lengths, int keyType, int timeoutSec,
                           GetPinResultListener listener) throws RemoteException {
        synchronized (this) {
            requestCount++;
            requests.put(prompt + "#" + requestCount, timeoutSec);
        }
        String pin = keyedPin;
        if (pin == null) {
            send(listener, 0);
            return 0;
        }
        boolean allowed = false;
        for (byte l : lengths) {
            allowed |= l == pin.length();
        }
        if (!allowed) {
            send(listener, 1, -2, "PIN length not allowed");
            return 0;
        }
        byte[] key = pinKey;
        if (key == null) {
            send(listener, 1, -3, "no PIN key loaded");
            return 0;
        }
        for (int i = 1; i <= pin.length(); i++) {
            send(listener, 3, i);
        }
        send(listener, 2, encrypt(key, pinBlock(pin, new String(pan))));
        return 0;
    }

    /** calls listener method number index (onCancel 0, onError 1, onPinData 2, onStatus 3, onTimeout 4) with args */
    private static void send(GetPinResultListener listener, int index, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.melmerio.ped.GetPinResultListener");
            for (Object arg : args) {
                if (arg instanceof Integer) {
                    data.writeInt((Integer) arg);
                } else if (arg instanceof String) {
                    data.writeString((String) arg);
                } else {
                    data.writeByteArray((byte[]) arg);
                }
            }
            listener.asBinder().transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** ISO 9564 format 0: (0L PIN F..F) xor (0000 + 12 rightmost PAN digits without the check digit) */
    static byte[] pinBlock(String pin, String pan) {
        StringBuilder p = new StringBuilder("0").append(Integer.toHexString(pin.length())).append(pin);
        while (p.length() < 16) {
            p.append('F');
        }
        String digits = pan.substring(Math.max(0, pan.length() - 13), pan.length() - 1);
        StringBuilder a = new StringBuilder("0000");
        for (int i = digits.length(); i < 12; i++) {
            a.append('0');
        }
        a.append(digits);
        byte[] block = new byte[8];
        for (int i = 0; i < 8; i++) {
            int pv = Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16);
            int av = Integer.parseInt(a.substring(2 * i, 2 * i + 2), 16);
            block[i] = (byte) (pv ^ av);
        }
        return block;
    }

    private static byte[] encrypt(byte[] key16, byte[] block) {
        try {
            byte[] k = new byte[24];
            System.arraycopy(key16, 0, k, 0, 16);
            System.arraycopy(key16, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
