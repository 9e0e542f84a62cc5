/*
 * Process-wide static state for the Bluetooth card library: scan results, a device address, an
 * address filter, plain string fields for pin, session key, last command, reply and error, card
 * details, and ordered test tables. addDevice and isFilteredDevice decide which scanned devices
 * are kept and shown, reading the shared scannedDevices list and addressFilter. The remaining
 * static methods ask an Activity for storage or coarse-location permission when it has not yet
 * been granted.
 */
package com.sollanex.tkb.btjar.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.helper.ble.BluetoothUuids;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * 蓝牙通信相关数据
 *
 */
public class AppState {

    public static ExecutorService executorService;

    /**
     * Shared list that addDevice compares by device address and may prune; addDevice never adds to
     * it.
     */
    public static List<ScanDeviceBean> scannedDevices = new ArrayList<>();
    public static String deviceAddress = "";

    public static String pinCode = "";
    public static String sessionKey = "";

    public static String addressFilter = "";

    public static String deviceTag = "TKB_ANDROID";

    public static String lastCommand = "";
    public static String lastResponse = "";
    public static String lastError = "";

    public static String localName = "";
    public static String remoteName = "";

    public static String cardSerial = "";
    public static String cardType = "";
    public static String cardNumber = "";
    public static String cardBalance = "";

    public static final byte[] emptyBytes = new byte[]{};
    public final static String emptyString = "";

    private static final String[] unusedStrings = new String[]{"","",""};

    public final static LinkedHashMap<String, String> communicationTestNames = new LinkedHashMap<>();

    public final static LinkedHashMap<String, String> communicationTestValues = new LinkedHashMap<>();

    public final static UUID serviceUuid = UUID.fromString(BluetoothUuids.SERVICE_UUID);

    static {
        // LinkedHashMap keeps these keys in insertion order; the names table has five keys and the
        // values table four, with no topup entry.
        communicationTestNames.put("communication_test", "");
        communicationTestNames.put("rard_identification", "");
        communicationTestNames.put("balance", "");
        communicationTestNames.put("topup", "");
        communicationTestNames.put("transaction_record", "");

        communicationTestValues.put("communication_test", "50\n52");
        communicationTestValues.put("rard_identification", "");
        communicationTestValues.put("balance", "");
        communicationTestValues.put("transaction_record", "");

    }


    /**
     * 添加新蓝牙设备
     *
     * @param added
     * @return 列表中已有该设备时返回true
     */
    public static synchronized boolean addDevice(ScanDeviceBean added) {
        boolean had = false;
        for (int i = 0; i < AppState.scannedDevices.size(); i++) {

            // Matches on address, and a null address on the new bean never matches. When the new
            // bean is selected and the stored one is not, the stored entry is removed instead of
            // counting as a match; otherwise a match ends the loop with true.
            if (added.getDevice().getAddress() != null && added.getDevice().getAddress().equals(AppState.scannedDevices.get(i).getDevice().getAddress())) {
                if (added.isSelected() && !AppState.scannedDevices.get(i).isSelected()) {
                    AppState.scannedDevices.remove(i);
                } else {
                    had = true;
                    break;
                }

            }
        }
        // added is never inserted here; the caller uses the result to decide whether to add it.
        return had;
    }

    /**
     * 判断是否需要扫描到的设备
     *
     * @param scanDeviceBean
     */
    public static boolean isFilteredDevice(ScanDeviceBean scanDeviceBean) {
        if (scanDeviceBean == null) {
            return false;
        }
        // Selected beans always pass; an unselected bean passes only when its address contains
        // addressFilter as a substring, so the filter AB:CD matches 11:AB:CD:22:33:44.
        boolean filtered = scanDeviceBean.isSelected();
        if (!scanDeviceBean.isSelected()) {
            BluetoothDevice device = scanDeviceBean.getDevice();
            // An empty addressFilter matches no address.
            if (device != null && device.getAddress() != null && AppState.addressFilter.length() > 0
                    && device.getAddress().indexOf(AppState.addressFilter) >= 0) {
                filtered = true;
            }
        }
        return filtered;
    }

    /**
     * ====================================================
     * 动态权限申请
     * ====================================================
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void requestStoragePermission(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    storagePermissions,
                    1
            );
        }
    }

    public static void requestLocationPermission(Activity activity) {
        boolean locationGPS = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        if (!locationGPS) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1
            );
        }
    }
}
