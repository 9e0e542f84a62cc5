package com.fennefen.manager.ui.activity.card;

import android.app.Activity;

import com.lantafen.utilsEnum.EnumFactory;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;

/**
 * Scan device connection that an activity attaches to and detaches from around scanning.
 */
public interface ScanDeviceController {
    void attach(Activity act);
    void resume(Activity act);
    void connect(ScanDeviceBean bean);
    void release();
    void disconnect();
    boolean isConnected();
    ScanDeviceBean getConnectedDevice();
    EnumFactory getFactory();
    /** The reader's type tag; for a BLE reader its firmware version. */
    String getTypeName();
}
