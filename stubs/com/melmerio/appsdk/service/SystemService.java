/*
 * Stand-in for the A90 terminal's system settings service: terminal information, parameters,
 * the system keys (status bar, home, function key hidden or not) and the buzzer.
 */
package com.melmerio.appsdk.service;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemService {
    public final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
    /** STATUSBARKEY, HOMEKEY, FUNCTIONKEY: true hides the key */
    public final Bundle posParams = new Bundle();
    public boolean enabled;
    /** every beep as {type, ms} */
    public final List<int[]> beeps = new ArrayList<int[]>();

    public SystemService() {
        posParams.putString("hardware", "A90");
        posParams.putString("model", "KT7909");
        posParams.putString("sn", "A900000000001");
        posParams.putBoolean("STATUSBARKEY", false);
        posParams.putBoolean("HOMEKEY", false);
        posParams.putBoolean("FUNCTIONKEY", false);
    }

    public void setParam(int key, int value) throws RemoteException {
        params.put(key, value);
    }

    public Bundle getSdkInfo() throws RemoteException {
        Bundle b = new Bundle();
        b.putString("SERVICE_VER", getSdkVersion());
        b.putString("hardware", posParams.getString("hardware"));
        return b;
    }

    public String getSdkVersion() throws RemoteException {
        return "A90-SERVICE-V1.0.3";
    }

    public Bundle getPosParams() throws RemoteException {
        return new Bundle(posParams);
    }

    public boolean setPosParams(Bundle params) throws RemoteException {
        posParams.putAll(params);
        return true;
    }

    public void setEnabled(boolean enabled) throws RemoteException {
        this.enabled = enabled;
    }

    public void beep(int type, int ms) throws RemoteException {
        beeps.add(new int[]{type, ms});
    }
}
