/*
 * Stand-in: the FastBle library (com.clj.fastble, not served), only what BleCommandSender calls.
 * Not the product's code.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * Stand-in for FastBle's BleDevice: a peripheral and, once connected, its GATT link.
 */
public class BleDevice {

    private final BluetoothDevice device;
    private final BluetoothGatt gatt;

    public BleDevice(BluetoothDevice device, BluetoothGatt gatt) {
        this.device = device;
        this.gatt = gatt;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }
}
