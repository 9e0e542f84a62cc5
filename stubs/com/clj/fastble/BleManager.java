/*
 * Stand-in: the FastBle library (com.clj.fastble, not served), only what BleCommandSender calls.
 * Not the product's code.
 */
package com.clj.fastble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.base.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the FastBle library's BleManager (not served by any registry), with the one call
 * that com.clj.fastble.command.BleCommandSender makes: a characteristic write. Data longer than
 * one ATT payload (20 bytes) is written packet by packet, each reported to the callback as
 * onWriteSuccess(current, total, packet).
 */
public class BleManager {

    private static final int PACKET_SIZE = 20;

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data,
                      BleGattCallback callback) {
        BluetoothGatt gatt = device == null ? null : device.getGatt();
        if (gatt == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_NOT_CONNECTED, "device not connected"));
            return;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_OTHER, "characteristic not found"));
            return;
        }
        int total = (data.length + PACKET_SIZE - 1) / PACKET_SIZE;
        for (int i = 0; i < total; i++) {
            byte[] packet = Arrays.copyOfRange(data, i * PACKET_SIZE, Math.min(data.length, (i + 1) * PACKET_SIZE));
            characteristic.setValue(packet);
            if (!gatt.writeCharacteristic(characteristic)) {
                callback.onWriteFailure(new BleException(BleException.ERROR_OTHER, "write refused"));
                return;
            }
            callback.onWriteSuccess(i + 1, total, packet);
        }
    }
}
