/*
 * Callback pair: onData delivers a PosByteArray, and onComplete takes no arguments.
 */
package com.tormerix.listener;

import com.pos.sdk.utils.PosByteArray;

public interface DataListener {
    void onData(PosByteArray data);

    void onComplete();
}
