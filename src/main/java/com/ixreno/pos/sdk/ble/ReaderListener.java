/*
 * Callback set for a reader connection: connect and disconnect, status, events, incoming data, and
 * found devices as packets.
 */
package com.ixreno.pos.sdk.ble;

import java.util.List;

public interface ReaderListener {
	
	void onConnected(int status, Object error);
	
	int getStatus();

	void onStatus( int status);
	
	void onEvent(int event, Object data);
	
	void onData(int code, Object data);

	void onDisconnected(int status, Object error);
	
	void onDevicesFound(List<Packet> data);

}
