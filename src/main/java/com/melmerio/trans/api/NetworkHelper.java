/*
 * Static holder for network state: socket and stream fields, connection settings, buffers and
 * Android system service managers. initManagers fetches the Wi-Fi and connectivity managers from
 * GlobalState.appContext and is called from Beeper.startSdkWithConfig.
 */
package com.melmerio.trans.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.melmerio.trans.api.config.SdkConfig;
import com.melmerio.trans.api.net.NetInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.UUID;

/**
 * Holds shared network state: sockets, Bluetooth, Wi-Fi and connectivity managers.
 */
public class NetworkHelper {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static Socket tcpSocket;
    private static OutputStream tcpOutput;
    private static InputStream tcpInput;
    private static BluetoothSocket btSocket = null;
    private static OutputStream btOutput = null;
    private static InputStream btInput = null;
    private static BluetoothAdapter btAdapter = null;

    public static NetInfo netInfo = new NetInfo();
    public static short port = 0;
    public static Uri apnUri = Uri.parse("content://telephony/carriers");
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    private static WifiManager wifiManager = null;
    private static ConnectivityManager connectivityManager = null;
    private static TelephonyManager telephonyManager = null;
    private static String simInfo = null;

    public static BaseNetwork listener = null;

    public static byte[] keyBuffer = new byte[16];
    public static byte[] macAddress = new byte[6];

    public static int state = 0;

    private static int connType = 0;

    /**
     * Computed once when the class loads, by plain concatenation with no separator: an sdkDir of
     * /data/sdk/ gives /data/sdk/security, while /data/sdk gives /data/sdksecurity. A later change
     * to sdkDir does not update this field, and a null sdkDir at load time gives the text
     * nullsecurity.
     */
    public static String securityDir = SdkConfig.sdkDir + "security";
    public static int retryCount = 0;
    public static int flags = 0;
    public static int typeOne = 1;
    public static int typeTwo = 2;
    public static int bufferSize = 256;

    /**
     * GlobalState.appContext must be set first, or getSystemService is called on null and throws
     * NullPointerException. Calling this again simply replaces the managers.
     */
    public static void initManagers() {
        wifiManager = (WifiManager) GlobalState.appContext.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) GlobalState.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static abstract class BaseNetwork {
    }
}
