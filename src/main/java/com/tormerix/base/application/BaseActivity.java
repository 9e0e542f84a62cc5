/*
 * Base activity that finishes itself after a period without user input. The timeout in seconds is
 * read from EmvConfig's capkStore in onCreate or set through setTimeoutSec. resetTimeout then
 * posts message code 30 to timeoutHandler with that delay, and the handler calls onTimeout, which
 * finishes the activity unless a subclass overrides it. Touches, key releases, resuming and
 * returned results restart the countdown. Pausing, saving state, leaving and destruction cancel
 * it, so a pending message does not fire on a hidden screen.
 */
package com.tormerix.base.application;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tormerix.emvconfig.EmvConfig;
import com.tormerix.log.Logger;

public class BaseActivity extends Activity {
    /**
     * 界面超时时间，单位秒
     */
    private long timeoutSec = 0;
    protected EmvConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // timeoutSec stays 0 when capkStore is null, so resetTimeout then posts no countdown and
        // the screen stays open.
        config = EmvConfig.getInstance();
        if (config.capkStore != null) {
            // Long.parseLong throws NumberFormatException from onCreate if the stored timeout is
            // not a decimal number; a value of "60" gives a 60 000 ms countdown.
            timeoutSec = Long.parseLong(config.capkStore.getTimeout());
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }


    @Override
    protected void onDestroy() {
        Logger.logInfo(this.getClass(), "onDestroy");
        // Removing the pending message stops onTimeout from calling finish on an activity that is
        // already being destroyed.
        timeoutHandler.removeMessages(30);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.logInfo(BaseActivity.class, "onPause");
        timeoutHandler.removeMessages(30);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.logInfo(this.getClass(), "onResume");
        resetTimeout();
        super.onResume();
    }

    public void resetTimeout() {
        // Clearing first keeps at most one countdown pending, so each interaction restarts the
        // full delay instead of stacking timers; a timeout of 0 or less only cancels.
        timeoutHandler.removeMessages(30);
        if (timeoutSec > 0) {
            timeoutHandler.sendEmptyMessageDelayed(30, timeoutSec * 1000);
        }
    }

    protected void onTimeout() {
        finish();
    }

    /**
     * Created with no Looper argument, so it delivers messages on the thread that constructs the
     * activity, which lets onTimeout call finish directly.
     */
    protected Handler timeoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30:
                    onTimeout();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 设置超时时间，单位为秒。调用后立刻刷新超时时间
     *
     * @param timeoutSec 超时时间，单位为秒
     */
    public void setTimeoutSec(long timeoutSec) {
        this.timeoutSec = timeoutSec;
        Logger.logInfo(this.getClass(), "setTimeoutSec" + timeoutSec);
        resetTimeout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.logInfo(this.getClass(), "onSaveInstanceState");
        timeoutHandler.removeMessages(30);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onUserLeaveHint() {
        Logger.logInfo(this.getClass(), "onUserLeaveHint");
        timeoutHandler.removeMessages(30);
        super.onUserLeaveHint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.logInfo(this.getClass(), "onTouchEvent");
        resetTimeout();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch before child views see it, so touches consumed by widgets still
        // restart the countdown; onTouchEvent only receives the unconsumed ones.
        resetTimeout();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.logInfo(this.getClass(), "onKeyUp" + keyCode);
        resetTimeout();
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        resetTimeout();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Handler getTimeoutHandler() {
        return timeoutHandler;
    }

}
