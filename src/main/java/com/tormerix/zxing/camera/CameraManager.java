/*
 * Owns one camera through open, preview and close. openDriver opens it and attaches the surface,
 * startPreview and stopPreview toggle preview, and requestPreviewFrame asks for a single frame.
 * The synchronized methods check camera and previewing, so a preview or frame call made in the
 * wrong state is ignored instead of failing.
 */
package com.tormerix.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera, shows its preview on a surface and hands single preview frames to a
 * handler for decoding.
 */
public class CameraManager {
    private final CameraConfigurationManager configManager = new CameraConfigurationManager();
    private final CameraPreviewCallback previewCallback = new CameraPreviewCallback(configManager);
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // A camera that is already open is reused, so calling openDriver again only reattaches the
        // surface and reconfigures it.
        if (theCamera == null) {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when there is none.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("no camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // Rotates the preview 90 degrees for a portrait screen.
        theCamera.setDisplayOrientation(90);
        configManager.initFromCameraParameters(theCamera);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Preview is stopped before release, so the frame callback's handler is also cleared.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Hands the callback a null handler and zero what, replacing any handler that an
            // earlier frame request left there.
            previewCallback.requestPreviewFrame(null, 0);
            previewing = false;
        }
    }

    /** the next preview frame goes to handler as message what (arg1 width, arg2 height, obj bytes) */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.requestPreviewFrame(handler, what);
            // A one-shot callback delivers one frame and then unregisters, so a decoder has to
            // request again for each frame.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }
}
