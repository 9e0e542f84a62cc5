/*
 * Waits for one PIN pad result broadcast, unregisters itself, and maps its resultCode to a
 * PinpadCallback call. A code of 0 gives the PIN block, -1 gives a cancel, and any other code
 * gives an error.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.tormerix.callback.PinpadCallback;
import com.tormerix.log.Logger;

public class PinpadBroadcastReceiver extends BroadcastReceiver{

    private PinpadCallback callback = null;
    private Context context;


    public PinpadBroadcastReceiver(PinpadCallback callback,Context context){
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo(getClass(), "进入PinpadBroadcastReceiver");
        Logger.logInfo(this.getClass(), "接收广播recvpinblock");
        // A broadcast without a resultCode defaults to -1, so it is reported as a cancel.
        int resultCode = intent.getIntExtra("resultCode", -1);
        Logger.logInfo(this.getClass(), "resultCode = "+resultCode);
        this.context.unregisterReceiver(this);
        try {
            if(resultCode == 0){
                Logger.logInfo(this.getClass(), "onFinish");
                byte[] result = intent.getByteArrayExtra("resultData");
                // With code 0, resultData that is present is passed with false; absent data is
                // passed as null with true.
                if(result != null){
                    Logger.logInfo(this.getClass(), "存在data数据");
                    callback.onPinBlock(result,false);
                }else
                {
                    Logger.logInfo(this.getClass(), "直接确认");
                    callback.onPinBlock(result,true);
                }
            }else if(resultCode == -1){
                callback.onCancel();
            }else{
                callback.onError(resultCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }


    }
}
