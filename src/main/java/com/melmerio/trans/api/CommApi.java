/*
 * Static wrappers over the EMV service obtained from SdkServiceConnector. Each call prints a
 * RemoteException, and methods that return a code report 1 for that failure.
 */
package com.melmerio.trans.api;

import android.content.Context;
import android.os.RemoteException;

import com.melmerio.appsdk.binding.SdkServiceConnector;
import com.melmerio.ped.GetPinResultListener;

public class CommApi {
    private static int status = 0;
    private static int initState = 1;
    public static int modeSingle = 1;
    public static int modeDouble = 2;
    public static int modeTriple = 3;
    public static int modeQuad = 4;
    public static int maxLength = 16;
    public static String message = "";
    private static Context context = null;
    private static int pendingCount = 0;
    private static int errorCount = 0;
    private static int retryCount = 0;
    public static byte[] buffer = new byte[25];
    private static int lastResult = -1;

    public static int processData(String dataKey, byte[] inputData, byte[] outputData, int dataType, int offset, int length, GetPinResultListener listener) {
        int result = 0;
        try {
            // The service takes its arguments in a different order: dataType comes before
            // outputData, and length before offset. Keep this mapping if either signature changes.
            result = SdkServiceConnector.getInstance().getEmvService().processData(dataKey, inputData, dataType, outputData, length, offset, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    public static int processBlock(int mode, int keyIndex, byte[] inputData, int offset, int length, byte[] outputData) {
        int result = 0;
        try {
            // Arguments pass through in the caller's order. The result is 1 on a failed remote
            // call and otherwise the service's own code.
            result = SdkServiceConnector.getInstance().getEmvService().processBlock(mode, keyIndex, inputData, offset, length, outputData);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    public static void setKeyIndex(int index) {
        try {
            // A failure is only printed, so the caller gets no sign that the key index was not
            // applied.
            SdkServiceConnector.getInstance().getEmvService().setKeyIndex(index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void setFlag(boolean enable) {
        try {
            SdkServiceConnector.getInstance().getEmvService().setFlag(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
