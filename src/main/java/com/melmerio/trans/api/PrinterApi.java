/*
 * Static wrappers over the printer service from SdkServiceConnector; each prints a RemoteException
 * instead of throwing it.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.binding.SdkServiceConnector;

public class PrinterApi {
    public static StringBuffer logBuffer = new StringBuffer();

    public static void setPrintGray(int gray) {
        try {
            // The gray value is forwarded unchecked; no range is enforced on this side.
            SdkServiceConnector.getInstance().getPinService().setPrintGray(gray);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void printText(int x, int y, String text) {
        try {
            SdkServiceConnector.getInstance().getPinService().printText(x, y, text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static int getPrinterStatus() {
        int status = 0;
        try {
            // Status, barcode result and temperature all report 1 when the remote call fails, so a
            // 1 may come from the service or from a failure.
            status = SdkServiceConnector.getInstance().getPinService().getPrinterStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            status = 1;
        }
        return status;
    }

    public static void startPrinting() {
        try {
            // A failure here is only printed, so the caller gets no sign that printing did not
            // start.
            SdkServiceConnector.getInstance().getPinService().startPrinting();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static int printBarcode(String barcode) {
        int result = 0;
        try {
            result = SdkServiceConnector.getInstance().getPinService().printBarcode(barcode);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    public static int getPrinterTemp() {
        int temp = 0;
        try {
            temp = SdkServiceConnector.getInstance().getPinService().getPrinterTemp();
        } catch (RemoteException e) {
            e.printStackTrace();
            temp = 1;
        }
        return temp;
    }

}
