package com.tormerix.callback;

import com.tormerix.model.GpsLocation;

public interface GpsCallback {
    void onLocation(GpsLocation location);

    void onError(String message);
}
