/*
 * Chooses the camera's preview size by largest pixel area, applies it and records it for callers.
 */
package com.tormerix.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Picks the preview size of the camera: the largest one supported.
 */
public class CameraConfigurationManager {
    private Point cameraResolution;

    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                // Compares width times height: 1920x1080 (2073600) beats 1280x720 (921600), and on
                // a tie the earlier size is kept. The current preview size is the starting choice,
                // so it stays if nothing larger is listed.
                if (best == null || s.width * s.height > best.width * best.height) {
                    best = s;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            cameraResolution = new Point(best.width, best.height);
        }
    }

    public Point getCameraResolution() {
        // null until initFromCameraParameters has found a size.
        return cameraResolution;
    }
}
