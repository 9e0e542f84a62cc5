/*
 * Same two callbacks as RegListener; ChargeRequest's overload of post reports through this type.
 */
package com.lantafen.charge;

public interface RegListenerCompat {
    void onRegResponse(String data);
    void onRegError(Exception e);
}
