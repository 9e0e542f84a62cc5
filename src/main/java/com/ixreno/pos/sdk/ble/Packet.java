/*
 * Carries one command or response for a Bluetooth device: a type code, a copied payload and the
 * device.
 */
package com.ixreno.pos.sdk.ble;

import android.bluetooth.BluetoothDevice;

//the data that will send or response
public class Packet {
	
	public int type;// type
	public byte[] payload = null;
	public BluetoothDevice device;

	public Packet(BluetoothDevice dev, int cmd, byte[] data) {
		device = dev;
		setType(cmd);
		setPayload(data);
	}

	public void setType(int cmd) {
		this.type = cmd;
	}

	public void setPayload(byte[] data) {
		// Null or empty data leaves payload unchanged, so a new packet keeps payload null.
		if (data != null && data.length > 0) {
			payload = new byte[data.length];
			System.arraycopy(data, 0, payload, 0, data.length);
		}
	}
}
