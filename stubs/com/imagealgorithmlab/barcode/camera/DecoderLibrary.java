/*
 * Stand-in for the third-party camera decoder (com.imagealgorithmlab, not served): one shared
 * decoder with its camera preview view; preview and decoding are switched on and off.
 */
package com.imagealgorithmlab.barcode.camera;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * The stand-in has no camera and decodes nothing.
 */
public class DecoderLibrary {
    /** the receiver of decode results */
    public interface DecoderLibraryCallBack {
    }

    private static DecoderLibrary instance;
    private final View preview;
    private DecoderLibraryCallBack callback;
    private boolean previewing;
    private boolean decoding;

    private DecoderLibrary(Context context) {
        preview = new SurfaceView(context);
    }

    public static synchronized DecoderLibrary sharedObject(Context context) {
        if (instance == null) {
            instance = new DecoderLibrary(context);
        }
        return instance;
    }

    public void setCallback(DecoderLibraryCallBack callback) {
        this.callback = callback;
    }

    public View getCameraPreview() {
        return preview;
    }

    public void startCameraPreview() {
        previewing = true;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void startDecoding() {
        decoding = true;
    }

    public void stopDecoding() {
        decoding = false;
    }

    public void closeCamera() {
        decoding = false;
        previewing = false;
    }
}
