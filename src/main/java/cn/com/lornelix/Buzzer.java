/*
 * Drives the buzzer through a PosManager created with each instance, rejecting out-of-range
 * durations with -101 before any device call.
 */
package cn.com.lornelix;

public final class Buzzer {
    private PosManager mPosManager;

    protected Buzzer() {
        mPosManager = PosManager.create();
    }

    public int open() {
        return mPosManager.buzzerOpen();
    }

    public int close() {
        return mPosManager.buzzerClose();
    }

    public int startBeep(int onMseconds, int offMseconds) {
        // The on time must be 1–60000 ms and the off time 1–6000 ms.
        if (onMseconds <= 0 || onMseconds > 60000 || offMseconds <= 0|| offMseconds > 6000){
            return -101;
        }

        return mPosManager.buzzerStartBeep(onMseconds, offMseconds);
    }

    public int startBeep(int onMseconds) {
        if (onMseconds <= 0 || onMseconds > 60000){
            return -101;
        }

        // The one-argument form always uses a 3000 ms off time.
        return mPosManager.buzzerStartBeep(onMseconds, 3000);
    }

    public int stopBeep() {
        return mPosManager.buzzerStopBeep();
    }

    public int openBuzzerAndLed() {
        return mPosManager.openBuzzerAndLed();
    }
}
