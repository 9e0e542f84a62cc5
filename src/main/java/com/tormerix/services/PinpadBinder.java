package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseService;

/**
 * Service bridge for the PIN pad; ServiceManager builds it and hands it out through its getter.
 */
public class PinpadBinder extends BaseService {
    public PinpadBinder(Context context) {
        this.context = context;
    }
}
