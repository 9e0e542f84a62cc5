/*
 * Creates RFCOMM sockets for one device and offers two calls, one needing an authenticated link
 * and one insecure. When the class loads, static fields also look up by reflection a
 * BluetoothSocket constructor and four BluetoothDevice methods. Each lookup that fails is stored
 * as null, so a missing member does not stop the class from loading.
 */
package com.sollanex.tkb.btjar.helper.classic;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Wraps a {@link BluetoothDevice} and creates RFCOMM sockets for it.
 */
public class DeviceSocketFactory {

    /**
     * Finds public methods only, through getMethod; any failure gives null, so a caller has to
     * check the result before invoking it.
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Static initializers run in textual order at class load, and this one calls findConstructor
     * below.
     */
    private static final Constructor<?> socketConstructor = findConstructor(BluetoothSocket.class,
            new Class<?>[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, BluetoothDevice.class, Integer.TYPE, ParcelUuid.class});

    private static Constructor<?> findConstructor(Class<?> clazz, Class<?>[] parameterTypes) {
        try {
            // getDeclaredConstructor also finds non-public constructors, which are then made
            // accessible.
            Constructor<?> con = clazz.getDeclaredConstructor(parameterTypes);
            if (!con.isAccessible()) {
                con.setAccessible(true);
            }
            return con;
        } catch (Exception e) {
            return null;
        }
    }

    private static final Method createRfcommMethod = findMethod(BluetoothDevice.class, "createRfcommSocket", new Class<?>[]{Integer.TYPE});

    private static final Method createInsecureMethod = findMethod(BluetoothDevice.class, "createInsecureRfcommSocket", new Class<?>[]{Integer.TYPE});

    private static final Method setPinMethod = findMethod(BluetoothDevice.class, "setPin", new Class<?>[]{byte[].class});

    private static final Method setPasskeyMethod = findMethod(BluetoothDevice.class, "setPasskey", new Class<?>[]{Integer.TYPE});

    public final BluetoothDevice device;

    public DeviceSocketFactory(BluetoothDevice device) {
        // Fails at construction rather than on the first socket call.
        if (device == null) {
            throw new NullPointerException();
        }

        this.device = device;
    }

    public BluetoothSocket createSocket(UUID uuid) throws IOException {
        // Secure RFCOMM socket, for which the link needs an authenticated pairing.
        return device.createRfcommSocketToServiceRecord(uuid);
    }

    public BluetoothSocket createInsecureSocket(UUID uuid) throws IOException {
        // Insecure variant that connects without an authenticated link key; ConnectThread uses it
        // from SDK 10 on.
        return device.createInsecureRfcommSocketToServiceRecord(uuid);
    }


    @Override
    public String toString() {
        return device.toString();
    }

}
