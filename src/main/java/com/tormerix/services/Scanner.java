package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseService;

/**
 * Service bridge for the barcode scanner; ServiceManager builds it and hands it out through its getter.
 */
public class Scanner extends BaseService {
    public Scanner(Context context) {
        this.context = context;
    }
}
