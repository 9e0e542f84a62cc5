package com.melmerio.appsdk.binding;

/**
 * Told when the SDK's system service connection comes up or goes down.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
