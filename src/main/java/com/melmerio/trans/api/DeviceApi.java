/*
 * Static wrappers that forward device value reads, device operations and byte transfers to the LCD
 * service from SdkServiceConnector. Each returns -1 when the remote call throws RemoteException
 * and the service's own value otherwise.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.binding.SdkServiceConnector;

public class DeviceApi {

    public static int getDeviceValue(int valueType) {
        int value = 0;
        try {
            value = SdkServiceConnector.getInstance().getLcdService().getDeviceValue(valueType);
        } catch (RemoteException e) {
            e.printStackTrace();
            value = -1;
        }
        return value;
    }

    public static int operateDevice(int firstParam, int secondParam, int thirdParam, int fourthParam, int fifthParam) {
        int result = 0;
        try {
            result = SdkServiceConnector.getInstance().getLcdService().operateDevice(firstParam, secondParam, thirdParam, fourthParam, fifthParam);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    public static int transferBytes(int channel, byte[] txData, int length, int timeout) {
        int result = 0;
        try {
            // length and timeout are passed through unchanged; length is not checked against
            // txData on this side.
            result = SdkServiceConnector.getInstance().getLcdService().transferBytes(channel, txData, length, timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }
}
