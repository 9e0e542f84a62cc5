/*
 * Stand-in for the A90 terminal's system service connection (vendor system app, not served).
 */
package com.melmerio.appsdk.binding;

import android.content.Context;

import com.melmerio.appsdk.service.FingerService;
import com.melmerio.appsdk.service.PinPadService;
import com.melmerio.appsdk.service.PrinterService;
import com.melmerio.appsdk.service.SerialService;
import com.melmerio.appsdk.service.SystemService;

/**
 * On the terminal init binds the vendor service and the getters hand out its sub-services; here the
 * sub-services are the in-process stand-ins of the device in com.melmerio.appsdk.service, and the
 * connection comes up at once. The getter names are the SDK's: getRfService serves the system
 * settings, getEmvService the PIN pad, getLcdService the serial ports, getGpioService the
 * fingerprint sensor and getPinService the printer.
 */
public class SdkServiceConnector {
    private static SdkServiceConnector instance;

    private Context context;
    private final SystemService system = new SystemService();
    private final PinPadService pinPad = new PinPadService();
    private final SerialService serial = new SerialService();
    private final FingerService finger = new FingerService();
    private final PrinterService printer = new PrinterService();

    public static synchronized SdkServiceConnector getInstance() {
        if (instance == null) {
            instance = new SdkServiceConnector();
        }
        return instance;
    }

    public void init(Context context, ConnectionListener listener) {
        this.context = context;
        if (listener != null) {
            listener.onConnected();
        }
    }

    public SystemService getRfService() {
        return system;
    }

    public PinPadService getEmvService() {
        return pinPad;
    }

    public SerialService getLcdService() {
        return serial;
    }

    public FingerService getGpioService() {
        return finger;
    }

    public PrinterService getPinService() {
        return printer;
    }
}
