package com.quavovik.shoushua.core.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Pairing calls made by reflection on the device's class, as the classic reader pairs with a
 * fixed PIN.
 */
public class BluetoothReflect {

    public static boolean setPin(Class<?> deviceClass, BluetoothDevice device, String pin) throws Exception {
        Method setPin = deviceClass.getMethod("setPin", byte[].class);
        return (Boolean) setPin.invoke(device, new Object[]{pin.getBytes()});
    }

    public static boolean createBond(Class<?> deviceClass, BluetoothDevice device) throws Exception {
        Method createBond = deviceClass.getMethod("createBond");
        return (Boolean) createBond.invoke(device);
    }
}
