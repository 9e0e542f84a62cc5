/*
 * Holds one Bluetooth device found by a scan, together with its signal strength and raw
 * advertisement bytes. The selected flag decides the transport in BluetoothManager2.connect: true
 * goes to the BLE reader, false to the classic reader.
 */
package com.sollanex.tkb.btjar.bean;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * 扫描到的蓝牙设备实体类
 */
public class ScanDeviceBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public ScanDeviceBean() {
        super();
    }

    public ScanDeviceBean(BluetoothDevice device) {
        super();
        this.device = device;
        this.selected = false;
    }

    /**
     * Unlike the device-only constructor, this one marks the device selected, so a device built
     * from scan data is connected over BLE unless that is changed.
     */
    public ScanDeviceBean(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super();
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.selected = true;
    }

    private boolean selected = false;
    private int rssi;
    private BluetoothDevice device;
    private byte[] scanRecord;

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
