/*
 * Turns Bluetooth system broadcasts into calls on the scan and connection callbacks. For each
 * intent it wraps the extra device in a ScanDeviceBean and logs its name and address. It then
 * handles discovery results, ACL disconnects and bond changes, and only logs any other registered
 * action. DiscoveryManager keeps the single instance and can replace its scan callback between
 * scans.
 */
package com.sollanex.tkb.btjar.helper.classic;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.base.ScanListener;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.util.AppState;
import com.sollanex.tkb.btjar.util.LogUtil;
import com.sollanex.tkb.btjar.util.SystemInfo;

public class MyBluetoothReceiver extends BroadcastReceiver {

    private static final String TAG = MyBluetoothReceiver.class.getSimpleName();
    //回调
    private ScanListener scanCallback;
    private BluetoothCallback connectionListener;
    private static String pendingText = "";

    public MyBluetoothReceiver(ScanListener scanCallback,
                               BluetoothCallback connectionListener) {
        super();
        this.scanCallback = scanCallback;
        this.connectionListener = connectionListener;
    }

    public void setScanCallback(ScanListener scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // A new bean is made for every broadcast, and AppState decides whether it counts as
        // already seen.
        ScanDeviceBean device = new ScanDeviceBean(btDevice);
        LogUtil.logInfo(TAG + ":" + btDevice.getName() + ":" + btDevice.getAddress());
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // A result is reported only when AppState.addDevice returns false; below SDK 18,
            // devices that match AppState.isFilteredDevice are dropped as well.
            if (scanCallback != null && !AppState.addDevice(device)) {
                if (SystemInfo.getSdkVersion() < 18 && AppState.isFilteredDevice(device)) {
                    return;
                }
                // Passes the whole scanned list, the new device and null as the third argument.
                scanCallback.onScanResult(AppState.scannedDevices, device, null);
            }
        }

        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            if (btDevice == null) {
                return;
            }
            if (connectionListener != null) {
                connectionListener.onDeviceDisconnected(device);
            }
        }

        // Bond changes are reported only for devices that have a name.
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)&&btDevice!=null&&btDevice.getName()!=null) {
            // BONDING maps to onDeviceBonding, BONDED to onDeviceUpdated and NONE to
            // onDeviceReady; any other state is ignored.
            switch (btDevice.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    if (connectionListener != null) {
                        connectionListener.onDeviceBonding(device);
                    }
                    break;

                case BluetoothDevice.BOND_BONDED:
                    if (connectionListener != null) {
                        connectionListener.onDeviceUpdated(device);
                    }
                    break;

                case BluetoothDevice.BOND_NONE:
                    if (connectionListener != null) {
                        connectionListener.onDeviceReady(device);
                    }
                    break;
            }
        }

    }
}
