/*
 * Callback with an argumentless onStart and an onResult carrying PosByteArray plus response bytes.
 */
package com.tormerix.listener;

import com.pos.sdk.utils.PosByteArray;

public interface ResultListener {

    void onStart();

    void onResult(PosByteArray posByteArray, byte[] response);
}
