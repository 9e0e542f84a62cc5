/*
 * Scans for BLE devices and reports filtered results to a ScanListener. startScan stores the
 * listener and checks for BLE support and an adapter, reporting each failure as a BTException with
 * codes 1000 to 1002. It starts a legacy LE scan whenever an adapter has been obtained. stopScan
 * reuses the same leScanCallback instance that the field keeps.
 */
package com.sollanex.tkb.btjar.helper.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sollanex.tkb.btjar.base.ScanListener;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.BTException;
import com.sollanex.tkb.btjar.util.AppContextUtil;
import com.sollanex.tkb.btjar.util.AppState;

@SuppressLint("NewApi")
public class BleScanner {
    private static BleScanner instance;
    public ScanListener callback;
    private BluetoothAdapter bluetoothAdapter;

    private BleScanner() {
    }

    public static BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
        }
        return instance;
    }

    /**
     * Reports every device that AppState.isFilteredDevice accepts (scanned beans start selected),
     * along with the shared AppState.scannedDevices list.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            ScanDeviceBean scannedDevice = new ScanDeviceBean(device, rssi, scanRecord);
            if (AppState.isFilteredDevice(scannedDevice)) {
                if (callback != null) {
                    callback.onScanResult(AppState.scannedDevices, scannedDevice, null);
                }
            }
        }
    };

    /**
     * Without the BLE feature, it returns before fetching the adapter, leaving bluetoothAdapter as
     * it was. A disabled adapter is still stored, so startScan goes on to call startLeScan after
     * reporting 1002.
     */
    private void checkBluetoothAvailable() {
        if (!AppContextUtil.getContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (callback != null) {
                callback.onScanResult(null, null, new BTException("手机不支持蓝牙ble", 1000));
            }
            return;
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) AppContextUtil.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            if (callback != null) {
                callback.onScanResult(null, null, new BTException("手机不支持蓝牙", 1001));
            }
        } else if (!bluetoothAdapter.isEnabled()) {
            if (callback != null) {
                callback.onScanResult(null, null, new BTException("蓝牙未开启", 1002));
            }
        }

    }

    /**
     * The listener is set before the checks so their errors reach it.
     */
    public void startScan(final ScanListener callback) {
        this.callback = callback;
        checkBluetoothAvailable();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    /**
     * Stops the scan started with the same callback; does nothing if no adapter was ever obtained.
     */
    public void stopScan() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

}
