package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseService;

/**
 * Service bridge for PBOC (EMV) transactions; ServiceManager builds it and hands it out through its getter.
 */
public class Pboc extends BaseService {
    public Pboc(Context context) {
        this.context = context;
    }
}
