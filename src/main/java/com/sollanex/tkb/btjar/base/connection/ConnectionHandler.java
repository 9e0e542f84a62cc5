package com.sollanex.tkb.btjar.base.connection;

import android.bluetooth.BluetoothSocket;

import com.sollanex.tkb.btjar.bean.ScanDeviceBean;

/**
 * Receives the socket of a classic connection once ConnectThread has opened it.
 */
public interface ConnectionHandler {

    void setConnection(ScanDeviceBean device, BluetoothSocket socket);
}
