/*
 * Callback reporting an integer status, either alone or together with a message string.
 */
package com.tormerix.listener;

public interface StatusListener {
    void onStatus(int status);

    void onStatusMessage(int status, String message);

}
