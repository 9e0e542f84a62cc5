/*
 * Tracks whether NFC is on: register hooks a broadcast receiver for adapter state changes that
 * updates the static nfcEnabled flag and passes it to one listener, and unregister removes both.
 * isNfcEnabled refreshes the same flag on demand, and openNfcSettings sends the user to a settings
 * screen.
 */
package com.fennefen.manager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.provider.Settings;

public class NfcHelper {

    /**
     * Holds one listener at a time; a later register call replaces the earlier one.
     */
    private static NfcStateListener stateListener;

    public static boolean nfcEnabled;

    private static final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                // Only STATE_ON counts as enabled; the transitional states and a missing extra,
                // which defaults to STATE_OFF, all read as disabled.
                switch(intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)) {
                    case NfcAdapter.STATE_ON:
                        nfcEnabled = true;
                        break;
                    case NfcAdapter.STATE_OFF:
                        nfcEnabled = false;
                        break;
                    case NfcAdapter.STATE_TURNING_ON:
                        nfcEnabled = false;
                        break;
                    case NfcAdapter.STATE_TURNING_OFF:
                        nfcEnabled = false;
                        break;
                }
                // Called for every state broadcast, so register must have set a listener before
                // any arrives.
                stateListener.onNfcStateChanged(nfcEnabled);
            }
        }
    };

    //注册监听
    public static void register(Context context, NfcStateListener listener) {
        stateListener = listener;
        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        context.registerReceiver(stateReceiver, filter);
    }

    // 解除注册
    public static void unregister(Context context) {
        context.unregisterReceiver(stateReceiver);
        stateListener = null;
    }

    // 设备是否支持NFC
    public static boolean isNfcSupported(Context context) {
        NfcAdapter adapter = ((NfcManager) context.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
        // A device without NFC hardware has no default adapter.
        if (adapter != null){
            return true;
        }
        return false;
    }

    //判断NFC开启或关闭
    public static boolean isNfcEnabled(Context context){
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        // A missing adapter counts as disabled; either result is also stored in nfcEnabled.
        if (adapter == null || !adapter.isEnabled()) {
            nfcEnabled = false;
            return false;
        }else{
            nfcEnabled = true;
        }
        return true;
    }

    // 跳转NFC设置界面
    public static void openNfcSettings(Context context) {
        // Above API 10 the dedicated NFC settings action is used; otherwise the main settings
        // screen is opened by its explicit component name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            Intent setNfc = new Intent(Settings.ACTION_NFC_SETTINGS);
            context.startActivity(setNfc);
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings");
            context.startActivity(intent);
        }
    }

    public interface NfcStateListener {
        void onNfcStateChanged(boolean enabled);
    }
}
