/*
 * Scans codes from the back camera's preview frames and returns the first text found. The camera
 * opens only when three things hold at once: the preview surface exists, the camera permission is
 * granted and no camera is open yet. startCamera is therefore called from onResume, surfaceCreated
 * and the permission result, and each call returns early until all three hold. Every preview frame
 * is decoded on the thread that opened the camera. The first success stops the camera and finishes
 * with the text. onPause and surfaceDestroyed release the camera.
 */
package com.fennefen.manager.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fennefen.manager.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR or bar code with the back camera. The first code found is returned with RESULT_OK
 * and its text in the "result" extra; back returns RESULT_CANCELED.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code that lets onRequestPermissionsResult tell this request apart from others.
     */
    private static final int CAMERA_REQUEST = 0x501;

    /**
     * One reader serves every frame; decode resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView preview;
    private Camera camera;
    /**
     * True only between surfaceCreated and surfaceDestroyed, because the preview needs a live
     * surface.
     */
    private boolean surfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        preview = (SurfaceView) findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Decoded text is read as UTF-8, and TRY_HARDER spends more time per frame to find codes
        // more often.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        // Asked only when missing; until it is granted, startCamera returns without opening the
        // camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        // Refusing the permission closes the screen, since there is nothing to scan with.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the camera is free when the activity is no longer in
        // front.
        stopCamera();
        super.onPause();
    }

    private void startCamera() {
        // The camera != null check keeps a second caller from opening it twice.
        if (camera != null || !surfaceReady
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates only the preview shown to the user; the frames handed to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(preview.getHolder());
            // From here every preview frame goes to onPreviewFrame until the callback is cleared.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // no usable camera: the screen stays open until back
            stopCamera();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // Cleared before stopping so no frame arrives for a camera that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame's width and height come from the current preview size, which decode needs to
        // read the buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            // Stopped before finishing so no later frame returns a second result.
            stopCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        }
    }

    /** The text of the code in a YUV (NV21) frame, or null when it holds none. */
    String decode(byte[] frame, int width, int height) {
        // The crop covers the whole frame; the luminance source reads the first width × height
        // bytes, the Y plane of NV21.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            // decodeWithState keeps the hints set in onCreate instead of resetting them as decode
            // does.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Reset after success and failure alike, so state from one frame does not carry into
            // the next.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The surface may appear after onResume, so the camera is started from here too.
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera cannot keep drawing to a destroyed surface, so it is released here as well.
        stopCamera();
    }
}
