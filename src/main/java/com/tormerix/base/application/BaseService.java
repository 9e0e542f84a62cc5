package com.tormerix.base.application;

import android.content.Context;

import com.tormerix.exception.AidlServiceException;
import com.tormerix.language.LanguageUtils;

/**
 * Base of the device service bridges: holds the context they were built with and checks the
 * arguments that come in through the JS bridge.
 */
public abstract class BaseService {
    protected Context context;

    /**
     * Rejects a value below min.
     */
    protected void checkParam(int value, String name, int min) throws Exception {
        if (value < min) {
            throw new AidlServiceException(LanguageUtils.getInstance().localize(
                    "参数" + name + "错误：" + value, "Invalid parameter " + name + ": " + value));
        }
    }

    /**
     * Rejects a value that is not one of allowed.
     */
    protected void checkParam(int value, String name, int[] allowed) throws Exception {
        for (int a : allowed) {
            if (a == value) {
                return;
            }
        }
        throw new AidlServiceException(LanguageUtils.getInstance().localize(
                "参数" + name + "错误：" + value, "Invalid parameter " + name + ": " + value));
    }

    public void onInfo(String info) {
    }

    public void onWarning(String warning) {
    }
}
