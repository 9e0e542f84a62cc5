package com.quavovik.shoushua.communication.ble.profile;

/**
 * Events of a BLE profile managed by {@link BleManager}.
 */
public interface ProfileCallback {

    /** The link is up; service discovery follows. */
    void onDeviceConnected();

    /** The link was closed on request. */
    void onDeviceDisconnected();

    /** The link was lost without a request. */
    void onLinkLost();

    void onServicesDiscovered(boolean optionalServicesFound);

    /** The initialisation requests are done; the device can take commands. */
    void onDeviceReady();

    void onBatteryValueReceived(int value);

    /** The link could not be set up at all, so another transport may be tried. */
    void onConnectionStateChanged();

    void onError(String message, int errorCode);

    /** The required service is missing on the device. */
    void onDeviceNotSupported();
}
