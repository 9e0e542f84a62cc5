/*
 * Receives a registration exchange's raw reply text, or the exception that ended it.
 */
package com.lantafen.charge;

public interface RegListener {
    void onRegResponse(String data);
    void onRegError(Exception e);
}
