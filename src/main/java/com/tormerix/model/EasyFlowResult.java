package com.tormerix.model;

import android.content.Intent;

/**
 * Result of the short contactless flow that only activates the card.
 */
public class EasyFlowResult {
    private final Intent intent;

    public EasyFlowResult(Intent intent) {
        this.intent = intent;
        intent.putExtra("state", "easy_flow");
    }

    public Intent getIntent() {
        return intent;
    }
}
