/*
 * Answers device identity queries from page script: the Android build serial, the reader firmware
 * version as text, and a fixed SDK version string.
 */
package com.ixreno.app.device;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.ixreno.app.base.BaseModule;
import com.ixreno.pos.sdk.ble.BleReader;

public class DeviceInfo extends BaseModule {
    public DeviceInfo(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getSN() throws Exception {
        String serialNumber = Build.SERIAL;
        return serialNumber;
    }

    @JavascriptInterface
    public String getSPVerson() throws Exception {
        int deviceVersion = BleReader.getInstance().getFirmwareVersion();
        String spVersion="";
        // Only positive versions are rendered, e.g. 12 gives "12", while 0 or a negative value
        // gives an empty string.
        if(deviceVersion>0){
            spVersion+=deviceVersion;
        } else {
            spVersion="";
        }
        return spVersion;
    }

    @JavascriptInterface
    public String getSDKVersion() throws Exception {
        String sdkVersion= "1.0.5.20190911.1";
        return sdkVersion;
    }
}
