/*
 * Calls charge on the given BaseChargeRequest on this thread rather than the caller's; a null
 * request means no work.
 */
package com.lantafen.charge;

public class ReadThread extends Thread {
    private BaseChargeRequest mRequest = null;

    public ReadThread(BaseChargeRequest request){
        mRequest = request;
    }

    @Override
    public void run() {
        if(mRequest != null) {
            mRequest.charge();
        }
    }
}
