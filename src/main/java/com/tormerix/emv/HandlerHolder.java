package com.tormerix.emv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main-thread handler of the card flow: message 1 goes on with a contact card transaction.
 */
public class HandlerHolder {
    private static HandlerHolder instance;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                TransactionHelper.getInstance().process();
            }
        }
    };

    public static synchronized HandlerHolder getInstance() {
        if (instance == null) {
            instance = new HandlerHolder();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
