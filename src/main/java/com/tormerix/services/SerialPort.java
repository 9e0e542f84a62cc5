package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseService;

/**
 * Service bridge for the serial port; ServiceManager builds it and hands it out through its getter.
 */
public class SerialPort extends BaseService {
    public SerialPort(Context context) {
        this.context = context;
    }
}
