/*
 * Stand-in for the Gprinter SDK's com.gprinter.save.PortParamDataBase (not served by any
 * registry): stores each printer slot's PortParameters under its id in the app's preferences.
 * A slot never saved reads back as empty parameters (port type 0, empty texts).
 */
package com.gprinter.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.gprinter.io.PortParameters;

public class PortParamDataBase {
    private final SharedPreferences prefs;

    public PortParamDataBase(Context context) {
        prefs = context.getSharedPreferences("gprinter_port_params", Context.MODE_PRIVATE);
    }

    public PortParameters queryPortParamDataBase(String id) {
        PortParameters p = new PortParameters();
        p.setPortType(prefs.getInt(id + ".type", 0));
        p.setIpAddr(prefs.getString(id + ".ip", ""));
        p.setPortNumber(prefs.getInt(id + ".port", 0));
        p.setBluetoothAddr(prefs.getString(id + ".bt", ""));
        p.setUsbDeviceName(prefs.getString(id + ".usb", ""));
        return p;
    }

    public void insertPortParam(int id, PortParameters p) {
        prefs.edit()
                .putInt(id + ".type", p.getPortType())
                .putString(id + ".ip", p.getIpAddr())
                .putInt(id + ".port", p.getPortNumber())
                .putString(id + ".bt", p.getBluetoothAddr())
                .putString(id + ".usb", p.getUsbDeviceName())
                .apply();
    }

    public void deleteDataBase(String id) {
        prefs.edit().remove(id + ".type").remove(id + ".ip").remove(id + ".port")
                .remove(id + ".bt").remove(id + ".usb").apply();
    }
}
