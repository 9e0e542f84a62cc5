package com.fennefen.kfapp.entity;

/**
 * The state of a safety-check task as queryTaskStatus.do returns it (rwzt "2" allows upload).
 */
public class SafeCheckState {

    private String rwzt;

    public String getRwzt() {
        return rwzt;
    }

    public void setRwzt(String rwzt) {
        this.rwzt = rwzt;
    }
}
