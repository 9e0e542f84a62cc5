package com.tormerix.zxing.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the light sensor while scanning, so the screen knows whether it is too dark to read a
 * code; released with close().
 */
public class AmbientLightManager implements SensorEventListener {
    private static final float TOO_DARK_LUX = 45.0f;
    private final SensorManager sensorManager;
    private boolean tooDark;

    public AmbientLightManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /** a code was read, so the light was enough */
    public void notifyDecoded() {
        tooDark = false;
    }

    public void close() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        tooDark = event.values[0] <= TOO_DARK_LUX;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
