package com.tormerix.emv;

import android.content.Context;
import android.content.Intent;

import com.tormerix.emvconfig.EmvConfig;

/**
 * Hands the results of a card search and transaction back to the app, as a broadcast to its own
 * package: action RESULT_ACTION with the int extra "type" (0 error, 1 card found, 2 state,
 * 5 short flow done), "state" where given, and the extras of the result intent.
 */
public class ResultDispatcher {
    public static final String RESULT_ACTION = "com.tormerix.action.TRANS_RESULT";
    private static ResultDispatcher instance;

    public static synchronized ResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    public void dispatch(int type, int state, Intent data) {
        Intent out = data != null ? new Intent(data) : new Intent();
        out.putExtra("transState", state);
        send(type, out);
    }

    public void dispatch(int type, Intent data, Object extra) {
        send(type, data != null ? new Intent(data) : new Intent());
    }

    public void dispatchState(int state) {
        Intent out = new Intent();
        out.putExtra("transState", state);
        send(2, out);
    }

    public void dispatchIntent(int type, Intent data) {
        send(type, data != null ? new Intent(data) : new Intent());
    }

    private void send(int type, Intent out) {
        Context context = EmvConfig.getInstance().context;
        if (context == null) {
            return;
        }
        out.setAction(RESULT_ACTION);
        out.setPackage(context.getPackageName());
        out.putExtra("type", type);
        context.sendBroadcast(out);
    }
}
