package com.sollanex.tkb.btjar.helper.ble;

/**
 * GATT layout of the BLE reader: one service with one characteristic that takes the APDU frames
 * (write) and carries the reply frames (notify).
 */
public class BluetoothUuids {

    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";

    public static final String CHARACTERISTIC_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    /** Client characteristic configuration descriptor, written to switch notifications on. */
    public static final String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";
}
