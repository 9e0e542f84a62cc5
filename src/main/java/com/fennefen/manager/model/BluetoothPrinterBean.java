/*
 * A mutable pair of a name string and an address string, each with a getter and setter. Neither
 * value is checked for format or null.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class BluetoothPrinterBean implements Serializable {
    private String bluetoothName;
    private String macAddr;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
}
