package com.quavovik.shoushua.communication.ble.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Queue;
import java.util.UUID;

/**
 * One GATT link to a BLE profile. A subclass names the services it needs
 * (GattCallback.isRequiredServiceSupported), the requests to run once they are found (initGatt)
 * and what to do with writes and notifications; this class connects, discovers, runs the requests
 * one at a time and reports the link to the profile callbacks.
 */
public abstract class BleManager<E extends ProfileCallback> {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    protected E callbacks;
    private BluetoothGatt gatt;
    private boolean connected;
    private boolean userDisconnected;

    public BleManager(Context context) {
        this.context = context;
    }

    protected abstract GattCallback getCallback();

    public void setCallbacks(E callbacks) {
        this.callbacks = callbacks;
    }

    public void connect(BluetoothDevice device) {
        if (connected) {
            return;
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        userDisconnected = false;
        gatt = device.connectGatt(context, false, getCallback());
    }

    public void disconnect() {
        userDisconnected = true;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
    }

    /**
     * Writes the characteristic's current value; the outcome arrives in
     * GattCallback.onCharacteristicWrite.
     */
    protected boolean write(BluetoothGattCharacteristic characteristic) {
        return gatt != null && characteristic != null && gatt.writeCharacteristic(characteristic);
    }

    /**
     * A set-up request run after service discovery.
     */
    protected static final class Request {
        private final BluetoothGattCharacteristic characteristic;

        private Request(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(characteristic);
        }
    }

    protected abstract class GattCallback extends BluetoothGattCallback {
        private Queue<Request> initQueue;

        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected abstract void onDisconnected();

        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                callbacks.onDeviceConnected();
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = connected;
                connected = false;
                onDisconnected();
                if (!wasConnected && status != BluetoothGatt.GATT_SUCCESS) {
                    // never came up over BLE
                    callbacks.onConnectionStateChanged();
                } else if (userDisconnected) {
                    callbacks.onDeviceDisconnected();
                } else {
                    callbacks.onLinkLost();
                }
            }
        }

        @Override
        public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callbacks.onError("Error on discovering services", status);
                return;
            }
            if (!isRequiredServiceSupported(gatt)) {
                callbacks.onDeviceNotSupported();
                gatt.disconnect();
                return;
            }
            callbacks.onServicesDiscovered(false);
            initQueue = initGatt(gatt);
            nextRequest(gatt);
        }

        private void nextRequest(BluetoothGatt gatt) {
            Request request = initQueue == null ? null : initQueue.poll();
            if (request == null) {
                callbacks.onDeviceReady();
                return;
            }
            gatt.setCharacteristicNotification(request.characteristic, true);
            BluetoothGattDescriptor descriptor = request.characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                nextRequest(gatt);
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                nextRequest(gatt);
            } else {
                callbacks.onError("Error on writing descriptor", status);
            }
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicWrite(gatt, characteristic);
            } else {
                callbacks.onError("Error on writing characteristic", status);
            }
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicNotified(gatt, characteristic);
        }
    }
}
