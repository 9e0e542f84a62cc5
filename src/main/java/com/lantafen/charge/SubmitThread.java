/*
 * Runs an AbsChargeLogic's validate, such as CardChargeTask2's card sequence, on its own thread.
 */
package com.lantafen.charge;

public class SubmitThread extends Thread {
    private AbsChargeLogic validateCard = null;

    public SubmitThread(AbsChargeLogic validate) {
        this.validateCard = validate;
    }

    @Override
    public void run() {
        if (this.validateCard != null) {
            // The boolean returned by validate is discarded here.
            this.validateCard.validate();
        }
    }
}
