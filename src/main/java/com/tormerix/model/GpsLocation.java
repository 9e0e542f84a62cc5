/*
 * Carries a position as five strings (latitude, longitude, time, radius and a message), filled
 * through setters with no parsing or checks, so any text, null included, is stored as given.
 */
package com.tormerix.model;

/**
 * A position as the location service broadcasts it (all values as text).
 */
public class GpsLocation {
    private String latitude;
    private String longitude;
    private String time;
    private String radius;
    private String msg;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
