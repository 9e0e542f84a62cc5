package com.sollanex.tkb.btjar.base;

import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.BTException;

/**
 * Reader events. BluetoothManager2 forwards each one to the app on the activity's UI thread.
 */
public interface BluetoothCallback {

    void onError(BTException error);

    void onStateChanged(boolean bleState);

    void onDeviceConnected(ScanDeviceBean currentDevice);

    void onDeviceDisconnected(ScanDeviceBean currentDevice);

    void onDeviceReady(ScanDeviceBean currentDevice);

    void onDeviceUpdated(ScanDeviceBean currentDevice);

    void onDeviceLost(ScanDeviceBean currentDevice);

    /**
     * Bonding with a classic reader has started. Implementers that do not show it need not
     * override this.
     */
    default void onDeviceBonding(ScanDeviceBean currentDevice) {
    }
}
