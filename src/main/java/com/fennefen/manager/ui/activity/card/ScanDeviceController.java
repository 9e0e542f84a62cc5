package com.fennefen.manager.ui.activity.card;

import android.app.Activity;

import com.lantafen.utilsEnum.EnumFactory;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;

/**
 * Scan device connection that an activity attaches to and detaches from around scanning.
 */
public interface ScanDeviceController {
    ScanDeviceBean getDevice();
    void setDevice(ScanDeviceBean bean);
    boolean isConnected();
    String getFirmwareVersion();
    EnumFactory getFactory();
    void attach(Activity act);
    void detach(Activity act);
    void startScan();
    void stopScan();
}
