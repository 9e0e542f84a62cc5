/*
 * Runs a barcode scan loop split over two threads. The constructor starts the camera preview and
 * requests one frame for a worker-thread handler. That handler crops the frame to the activity's
 * framing rectangle, decodes it with zxing, and posts success or failure back to this main-thread
 * handler. Success hands the Result to the activity, while failure asks for the next frame, so a
 * new frame is only requested after the previous one has been decoded. quit() stops the preview
 * and the worker and drops queued results, and the running flag discards any result that arrives
 * later.
 */
package com.tormerix.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tormerix.zxing.MipcaActivityCapture;
import com.tormerix.zxing.camera.CameraManager;

/**
 * Runs the scan of MipcaActivityCapture: preview frames are decoded with zxing on a worker thread
 * inside the scan frame; a code found goes to the screen's handleDecode, otherwise the next frame
 * is asked for.
 */
public class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final MipcaActivityCapture activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    /** decodeMode is the scan screen's mode flags */
    public CaptureActivityHandler(MipcaActivityCapture activity, CameraManager cameraManager, int decodeMode) {
        // Bound to the main looper so handleMessage, and with it every call into the activity,
        // runs on the UI thread whichever thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // Must start before getLooper below, which returns null for a thread that has not started.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    private void decode(byte[] data, int width, int height) {
        Rect crop = activity.getFramingRect();
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = crop == null
                    ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                    : new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top, crop.width(), crop.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            result = null;
        } finally {
            reader.reset();
        }
        if (result != null) {
            Message.obtain(this, DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            activity.handleDecode((Result) msg.obj, new Bundle());
        } else if (msg.what == DECODE_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quit() {
        running = false;
        cameraManager.stopPreview();
        // A decode already running on the worker still finishes and posts its result; the removals
        // below and the running check in handleMessage drop it.
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
