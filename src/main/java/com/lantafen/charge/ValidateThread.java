/*
 * Runs checkPrerequisites of the given CpuCardBase on a new thread; with a null card, run does
 * nothing.
 */
package com.lantafen.charge;

public class ValidateThread extends Thread {
    private CpuCardBase mValidateCard = null;

    public ValidateThread(CpuCardBase card) {
        mValidateCard = card;
    }

    @Override
    public void run(){
        if (null != mValidateCard) {
            mValidateCard.checkPrerequisites();
        }
    }
}
