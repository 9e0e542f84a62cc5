/*
 * Callback whose only method, onFinish, takes no arguments and returns nothing.
 */
package com.tormerix.listener;

public interface CompleteListener {
    void onFinish();
}
