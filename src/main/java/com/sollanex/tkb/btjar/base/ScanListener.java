/*
 * Receives scan progress: onTick once per countdown second, and onScanResult with the found
 * devices or a BTException.
 */
package com.sollanex.tkb.btjar.base;

import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.BTException;

import java.util.List;

public interface ScanListener {

    void onTick(int countdown);

    void onScanResult(List<ScanDeviceBean> devices, ScanDeviceBean device, BTException exception);

}
