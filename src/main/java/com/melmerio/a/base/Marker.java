package com.melmerio.a.base;

/**
 * Marks the screen that started the SDK as its callback holder (GlobalState.sdkCallback).
 */
public interface Marker {
}
