package com.quavovik.shoushua.controller;

import android.content.Context;

/**
 * Builds the controller that CommandExecutor drives.
 */
public class ReaderFactory {

    public static CardReaderController create(Context context) {
        return new CardReaderController(context);
    }
}
