/*
 * Serves as a single lazily created entry point that hands out one Beeper, CardReader and
 * DeviceInfo, each built on first request with the context set by init. init should run before the
 * first getter, since each module keeps the context it was created with; later init calls do not
 * reach modules already built.
 */
package com.ixreno.app.device;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixreno.app.base.BaseModule;

public class DeviceManager extends BaseModule {

    private static DeviceManager instance;
    private DeviceInfo deviceInfo = null;
    private Beeper beeper = null;
    private CardReader card = null;

    @JavascriptInterface
    public static DeviceManager getInstence() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    @JavascriptInterface
    public void init(Context context){
        this.context = context;
    }

    @JavascriptInterface
    public Beeper getBeeper() throws Exception {
        if (beeper != null){
            return  beeper;
        }

        beeper = new Beeper(this.context);
        return beeper;
    }

    @JavascriptInterface
    public CardReader getCard() throws Exception {
        if (card != null){
            return  card;
        }

        card = new CardReader(this.context);
        return card;
    }

    @JavascriptInterface
    public DeviceInfo getDeviceinfo() throws Exception {
        if (deviceInfo != null){
            return  deviceInfo;
        }

        deviceInfo = new DeviceInfo(this.context);
        return deviceInfo;
    }
}
