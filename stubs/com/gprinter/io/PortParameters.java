/*
 * Stand-in for the Gprinter SDK's com.gprinter.io.PortParameters (not served by any registry):
 * one printer's port settings and whether its port is open.
 */
package com.gprinter.io;

public class PortParameters {
    /** port type of a Bluetooth printer */
    public static final int BLUETOOTH = 4;

    private int portType;
    private String ipAddr = "";
    private int portNumber;
    private String bluetoothAddr = "";
    private String usbDeviceName = "";
    private boolean portOpenState;

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public int getPortType() {
        return portType;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setUsbDeviceName(String usbDeviceName) {
        this.usbDeviceName = usbDeviceName;
    }

    public String getUsbDeviceName() {
        return usbDeviceName;
    }

    public void setPortOpenState(boolean open) {
        this.portOpenState = open;
    }

    public boolean getPortOpenState() {
        return portOpenState;
    }
}
