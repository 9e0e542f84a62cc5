package com.sollanex.tkb.btjar.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.exception.BTException;
import com.sollanex.tkb.btjar.helper.ble.BleApduChannel;
import com.sollanex.tkb.btjar.helper.ble.BluetoothUuids;
import com.sollanex.tkb.btjar.util.AppState;
import com.sollanex.tkb.btjar.util.LogUtil;

import java.util.UUID;

/**
 * Bound service that owns the GATT link of the BLE reader. The link itself lives in the shared
 * BleApduChannel; this service opens it, switches notifications on once the services are found,
 * hands every notification to the channel and broadcasts the link events that
 * BleConnectionManager listens for.
 */
public class BluetoothLeService extends Service {
    public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BleApduChannel channel;
    private BluetoothCallback listener;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A link that fails to come up reports the status to the listener as well.
                if (status != BluetoothGatt.GATT_SUCCESS && listener != null) {
                    listener.onError(new BTException("GATT status " + status, status));
                }
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogUtil.logError("onServicesDiscovered status " + status);
                return;
            }
            BluetoothGattService service = gatt.getService(AppState.serviceUuid);
            BluetoothGattCharacteristic characteristic = service == null ? null
                    : service.getCharacteristic(UUID.fromString(BluetoothUuids.CHARACTERISTIC_UUID));
            if (characteristic != null) {
                // Local delivery first, then the descriptor write asks the reader to notify.
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                        UUID.fromString(BluetoothUuids.CLIENT_CONFIG_UUID));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String frame = channel.handleNotification(characteristic);
            final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
            intent.putExtra(EXTRA_DATA, frame);
            sendBroadcast(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        channel = BleApduChannel.getInstance(getApplicationContext());
        return channel.initialize();
    }

    public boolean connect(String address, BluetoothCallback listener) {
        this.listener = listener;
        return channel.connect(address, gattCallback);
    }

    public void disconnect() {
        channel.disconnect();
    }

    public void close() {
        if (channel != null) {
            channel.close();
        }
    }

    private void broadcastUpdate(final String action) {
        LogUtil.logInfo("broadcast " + action);
        sendBroadcast(new Intent(action));
    }
}
