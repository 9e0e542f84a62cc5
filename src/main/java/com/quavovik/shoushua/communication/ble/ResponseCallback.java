package com.quavovik.shoushua.communication.ble;

import com.quavovik.shoushua.communication.ble.profile.ProfileCallback;

/**
 * The callbacks for the {@link BleTransportManager}.
 */
public interface ResponseCallback extends ProfileCallback {
	/**
	 * Called when a complete frame has been received from the device.
	 */
	void onResponse(byte[] r);
}
