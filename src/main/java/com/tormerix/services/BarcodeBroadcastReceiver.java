/*
 * Waits for one barcode-scan broadcast and passes its "code" extra to a BarcodeCallback. It
 * unregisters itself on the first delivery, so each registration yields at most one callback.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.tormerix.callback.BarcodeCallback;
import com.tormerix.log.Logger;

public class BarcodeBroadcastReceiver extends BroadcastReceiver{

    private BarcodeCallback callback = null;
    private BarcodeBroadcastReceiver self = null;
    private Context context;


    public BarcodeBroadcastReceiver(BarcodeCallback callback,Context context){
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo(getClass(), "进入BarcodeBroadcastReceiver");
        Logger.logInfo(this.getClass(), "接收广播BarcodeResultAction");
        String result = intent.getStringExtra("code");
        Logger.logInfo(this.getClass(), result);
        // Unregistered through the constructor's context before the callback runs, so later
        // broadcasts reach no handler.
        this.context.unregisterReceiver(this);
        try {
            // A missing or empty code is reported as onFinish, not as a result. A RemoteException
            // from the callback is only printed.
            if(result == null || result.equals("")){
                Logger.logInfo(this.getClass(), "onFinish");
                callback.onFinish();
            }else{
                Logger.logInfo(this.getClass(), "回调扫描结果给上层");
                callback.onResult(result);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }
}
