/*
 * Single entry point for apps. It is a lazily created singleton that hands scanning, connecting,
 * disconnecting and APDU exchange to the BluetoothManager2 singleton, which it fetches once at
 * construction. Call init with the activity and listeners before startScan or connect, because the
 * manager delivers every result through them on that activity's UI thread. readCardNumber builds
 * on sendApdu to pull a card number out of a raw reply.
 */
package com.sollanex.tkb.btjar.helper;

import android.app.Activity;

import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.base.ScanListener;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.CardException;
import com.sollanex.tkb.btjar.util.ByteUtils;

/**
 * 蓝牙外观类 对应用屏蔽控制层 统一API
 */
public class BluetoothFacade {

    private BluetoothManager2 manager;
    private static BluetoothFacade instance;

    private BluetoothFacade() {
        manager = BluetoothManager2.getInstance();
    }

    public static BluetoothFacade getInstance() {
        if (instance == null) {
            instance = new BluetoothFacade();
        }
        return instance;
    }

    public BluetoothFacade init(Activity activity, ScanListener scanListener, BluetoothCallback callback) {
        if (manager != null) {
            manager.init(activity, scanListener, callback);
        }
        return instance;
    }

    public void startScan(int timeOut) {
        manager.startScan(timeOut);
    }


    public void connect(ScanDeviceBean device) {
        manager.connect(device);
    }


    public boolean isConnected() {
        return manager.isConnected();
    }


    public void disconnect() {
        manager.disconnect();
    }

    public void stopScan() {
        manager.stopScan();
    }

    public String sendApdu(String apdu, int timeout, boolean returnRaw) throws CardException {
        // appendLe is always false here. That flag only affects the BLE reader.
        return manager.sendApdu(apdu, timeout, returnRaw, false);
    }

    /**
     * 读卡号
     */
    public String readCardNumber() throws CardException {
        String cardNo = null;
        // Sends the fixed command "73" with a 3000 ms timeout and returnRaw true; a CardException
        // from the manager, such as the no-connection case, propagates to the caller.
        String ret = sendApdu("73", 3000, true);
        if (ret != null) {
            byte[] readBytes = ByteUtils.hexToBytes(ret);
            // Replies shorter than 10 bytes, or ones that hexToBytes cannot convert, leave cardNo
            // null. Otherwise bytesToHexRange is called with arguments 4 and 6 on the full reply.
            if (readBytes != null && readBytes.length >= 10) {
                cardNo = ByteUtils.bytesToHexRange(readBytes, 4, 6);
            }
        }
        return cardNo;
    }

    public ScanDeviceBean getConnectedDevice() {
        return manager.getConnectedDevice();
    }

    public void stopClassic() {
        manager.stopClassic();
    }

    public void closeBle(){
        manager.closeBle();
    }

}
