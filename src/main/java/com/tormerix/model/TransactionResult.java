/*
 * Wraps an intent and writes the card search outcome into it as extras: an int state and the card
 * serial number bytes.
 */
package com.tormerix.model;

import android.content.Intent;

/**
 * Card search result, carried as extras of an intent.
 */
public class TransactionResult {
    private final Intent intent;

    public TransactionResult(Intent intent) {
        this.intent = intent;
    }

    public void setState(int state) {
        intent.putExtra("state", state);
    }

    public void setSerialNum(byte[] serialNum) {
        intent.putExtra("serialNum", serialNum);
    }

    public Intent getIntent() {
        return intent;
    }
}
