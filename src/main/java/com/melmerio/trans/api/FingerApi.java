/*
 * Bridges fingerprint operations to the GPIO service from SdkServiceConnector. Query methods
 * return the service's value, or -1 when the remote call throws. Capture, collection, feature
 * generation and enrollment wrap the caller's listener in a remote stub, so the service reports
 * events back across the binder. Each stub checks for a null listener before forwarding.
 */
package com.melmerio.trans.api;

import android.os.RemoteException;

import com.melmerio.appsdk.api.aidl.FingerEntryProcess;
import com.melmerio.appsdk.api.aidl.FingerGrabImageProcess;
import com.melmerio.appsdk.binding.SdkServiceConnector;

public class FingerApi {

    /**
     * Step types reported during enrollment. The service sends each as an int that indexes
     * values(), so the constant order must match the service's numbering; for example, 2 is
     * MERGE_CHAR.
     */
    public enum FType {
        GRAB_IMG,
        GENERATE_CHAR,
        MERGE_CHAR,
        STORE_CHAR,
    }

    /**
     * Single-event callback used by capture, collection and feature generation. onDone runs when
     * the service invokes the stub's grabImage.
     */
    public interface SimpleCallback {
        void onDone();
    }

    /**
     * Enrollment listener. onDone is inherited and fires on the service's startEntry event, so one
     * object receives every enrollment event.
     */
    public interface FingerListener extends SimpleCallback {
        void onCancel();

        void onError(int code);

        void onStep(int step, FType type, int total);

        void onProgress(int saving);

        void onComplete();
    }

    public static int getFingerCount() {
        int count;
        try {
            // Like the other getters, this gives -1 only when the remote call throws; any other
            // value comes from the service.
            count = SdkServiceConnector.getInstance().getGpioService().getFingerCount();
        } catch (RemoteException e) {
            e.printStackTrace();
            count = -1;
        }
        return count;
    }

    public static int getFingerQuality() {
        int res;
        try {
            res = SdkServiceConnector.getInstance().getGpioService().getFingerQuality();
        } catch (RemoteException e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    public static int getFingerInfo(int param) {
        int res;
        try {
            res = SdkServiceConnector.getInstance().getGpioService().getFingerInfo(param);
        } catch (RemoteException e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    public static int getFingerTimeout() {
        int res;
        try {
            res = SdkServiceConnector.getInstance().getGpioService().getFingerTimeout();
        } catch (RemoteException e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    public static int getFingerMode() {
        int mode;
        try {
            mode = SdkServiceConnector.getInstance().getGpioService().getFingerMode();
        } catch (RemoteException e) {
            e.printStackTrace();
            mode = -1;
        }
        return mode;
    }

    public static int getFingerLevel() {
        int level;
        try {
            level = SdkServiceConnector.getInstance().getGpioService().getFingerLevel();
        } catch (RemoteException e) {
            e.printStackTrace();
            level = -1;
        }
        return level;
    }

    /**
     * led is passed through unchanged. callback may be null, in which case the grab still runs and
     * no notification is made.
     */
    public static int grabFingerImage(int led, SimpleCallback callback) {
        int res;
        try {
            // The service invokes grabImage through the binder, so it may run on a binder thread
            // rather than the caller's thread; callback code must not assume the UI thread.
            res = SdkServiceConnector.getInstance().getGpioService().grabFingerImage(led, new FingerGrabImageProcess.FingerGrabImageProcessStub() {
                @Override
                public void grabImage() throws RemoteException {
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    public static int collectFinger(SimpleCallback callback) {
        int res;
        try {
            res = SdkServiceConnector.getInstance().getGpioService().collectFinger(new FingerGrabImageProcess.FingerGrabImageProcessStub() {
                @Override
                public void grabImage() throws RemoteException {
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    public static int matchFinger(byte[] data) {
        int res;
        try {
            res = SdkServiceConnector.getInstance().getGpioService().matchFinger(data);
        } catch (RemoteException e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    public static int generateFingerChar(int param, SimpleCallback callback) {
        int res;
        try {
            // Same stub pattern as grabFingerImage, with param forwarded to the service.
            res = SdkServiceConnector.getInstance().getGpioService().generateFingerChar(param, new FingerGrabImageProcess.FingerGrabImageProcessStub() {
                @Override
                public void grabImage() throws RemoteException {
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

    /**
     * x, y and z go to the service unchanged. The return value is the service's immediate result,
     * while progress arrives later through the stub.
     */
    public static int enrollFinger(int x, int y, int z, FingerListener listener) {
        int res;
        try {
            // Each stub event maps to a listener method: cancelEntry to onComplete, setFingerId to
            // onProgress with the id, stopEntry to onCancel, startEntry to onDone, setEntryParams
            // to onStep, and setEntryMode to onError with the mode.
            res = SdkServiceConnector.getInstance().getGpioService().enrollFinger(x, y, z, new FingerEntryProcess.FingerEntryProcessStub() {
                @Override
                public void cancelEntry() throws RemoteException {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

                @Override
                public void setFingerId(int id) throws RemoteException {
                    if (listener != null) {
                        listener.onProgress(id);
                    }
                }

                @Override
                public void stopEntry() throws RemoteException {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }

                @Override
                public void startEntry() throws RemoteException {
                    if (listener != null) {
                        listener.onDone();
                    }
                }

                @Override
                public void setEntryParams(int step, int type, int total) throws RemoteException {
                    if (listener != null) {
                        // A type outside 0 to 3 throws ArrayIndexOutOfBoundsException here, inside
                        // the binder callback, and the listener is not called.
                        listener.onStep(step, FType.values()[type], total);
                    }
                }

                @Override
                public void setEntryMode(int mode) throws RemoteException {
                    if (listener != null) {
                        listener.onError(mode);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }

}
