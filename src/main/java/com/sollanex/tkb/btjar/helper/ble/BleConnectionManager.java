/*
 * Connects to a scanned BLE device and forwards APDUs to it. connect registers gattReceiver for
 * four GATT broadcast actions and then binds BluetoothLeService. Once bound, the service is
 * initialized, the BleApduChannel singleton is fetched, and the service is asked to connect with
 * the caller's BluetoothCallback. The receiver turns connected and disconnected broadcasts into
 * the connected flag and listener calls. sendApdu needs a completed binding first, because
 * apduChannel is only set in onServiceConnected.
 */
package com.sollanex.tkb.btjar.helper.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.CardException;
import com.sollanex.tkb.btjar.service.BluetoothLeService;
import com.sollanex.tkb.btjar.util.AppContextUtil;
import com.sollanex.tkb.btjar.util.StatusWords;

public class BleConnectionManager {
    private static volatile BleConnectionManager instance;

    /**
     * The device from the latest connect call; isConnected and the listener callbacks use it.
     */
    public ScanDeviceBean device;

    private BleApduChannel apduChannel;
    private BluetoothLeService bleService;
    private ServiceConnection serviceConnection;
    /**
     * Set by the connected and disconnected broadcasts; isConnected reads it only when the system
     * connection state cannot be queried.
     */
    private boolean connected;
    private BluetoothCallback listener;

    public static BleConnectionManager getInstance() {
        if (instance == null) {
            synchronized (BleConnectionManager.class) {
                if (instance == null) {
                    instance = new BleConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is stored before the null check, so it is replaced even when the call returns
     * without connecting.
     */
    public void connect(ScanDeviceBean bluetoothDevice, BluetoothCallback listener) {
        this.listener = listener;
        if (bluetoothDevice == null || bluetoothDevice.getDevice().getAddress() == null) return;

        device = bluetoothDevice;
        // Drops an earlier connect's registration, so each broadcast is delivered once.
        unregister();
        try {
            // The actions are this app's own, so the receiver is not exported (required from API 34).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppContextUtil.getContext().registerReceiver(gattReceiver,
                        createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                AppContextUtil.getContext().registerReceiver(gattReceiver,
                        createIntentFilter());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindService();
    }

    /**
     * This and close only forward to the bound service; without a binding they do nothing.
     */
    public void disconnect() {
        if (bleService != null) {
            bleService.disconnect();
        }
    }

    public void close() {
        if (bleService != null) {
            bleService.close();
        }
    }

    /**
     * Unbinds any earlier connection first, so at most one binding from this class is active;
     * BIND_AUTO_CREATE starts the service if it is not running.
     */
    private void bindService() {
        if (serviceConnection != null) {
            try {
                AppContextUtil.getContext().unbindService(serviceConnection);
                bleService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName,
                                           IBinder service) {
                bleService = ((BluetoothLeService.LocalBinder) service).getService();
                boolean initialized = bleService.initialize();
                apduChannel = BleApduChannel.getInstance(AppContextUtil.getContext().getApplicationContext());
                // The channel is fetched before this check, so it exists even when initialization
                // fails and no connection is attempted.
                if (!initialized) return;
                bleService.connect(device.getDevice().getAddress(), listener);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                bleService = null;
            }
        };

        Intent gattServiceIntent = new Intent(AppContextUtil.getContext(),
                BluetoothLeService.class);
        AppContextUtil.getContext().bindService(gattServiceIntent, serviceConnection,
                AppContextUtil.getContext().BIND_AUTO_CREATE);
    }

    /**
     * Checks the link, then rejects a null APDU or one under 2 characters with 1007 before handing
     * off to BleApduChannel. A caught exception is logged and rethrown unchanged.
     */
    public String sendApdu(String apdu, int timeOut, boolean returnRaw, boolean appendLe) throws CardException {
        if (!isConnected()) {
            throw new CardException("-1", "未连接设备");
        }
        try {
            if (apdu == null || apdu.length() < 2) {
                throw new CardException("1007",
                        StatusWords.getStatusMessage("1007"));
            }
            return apduChannel.sendApdu(apdu, timeOut, returnRaw, appendLe);
        } catch (CardException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, as on the first connect; that
     * exception is logged and ignored.
     */
    public void unregister() {
        try {
            AppContextUtil.getContext().unregisterReceiver(gattReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bleService is cleared only when the unbind succeeds; serviceConnection is kept.
     */
    public void unbindService() throws Exception {
        try {
            if (serviceConnection != null) {
                AppContextUtil.getContext().unbindService(serviceConnection);
                bleService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public boolean isConnected() {
        if (apduChannel != null && apduChannel.bluetoothManager != null && device != null) {
            return apduChannel.bluetoothManager.getConnectionState(device.getDevice(), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
        } else {
            return connected;
        }
    }

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                connected = true;
                listener.onDeviceConnected(device);
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                connected = false;
                listener.onDeviceDisconnected(device);
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                if (intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA") != null) {
                    final String data = intent
                            .getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                }
            }
        }
    };

    /**
     * Must list the same actions that onReceive compares against.
     */
    private static IntentFilter createIntentFilter() {
        final IntentFilter fi = new IntentFilter();
        fi.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        fi.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        fi.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        fi.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return fi;
    }
}
