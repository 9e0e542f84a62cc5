/*
 * Forwards camera preview frames one request at a time. requestPreviewFrame stores a handler and
 * message code, and the next onPreviewFrame sends that message with the resolution's x and y as
 * arg1 and arg2 and the frame bytes as obj, then clears the handler. Frames that arrive with no
 * pending request or no known resolution are logged and dropped.
 */
package com.tormerix.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.tormerix.log.Logger;

/**
 * 相机预览回调
 * 
 */
public class CameraPreviewCallback implements Camera.PreviewCallback {

  private static final String TAG = "d";

  private final CameraConfigurationManager configManager;
  /**
   * A null value means no frame is wanted.
   */
  private Handler previewHandler;
  private int previewMessage;

  public CameraPreviewCallback(CameraConfigurationManager configManager) {
    this.configManager = configManager;
  }

  @Override
public void onPreviewFrame(byte[] data, Camera camera) {
    Point cameraResolution = configManager.getCameraResolution();
    // The field is read once into a local, so the check and the send use the same handler.
    Handler thePreviewHandler = previewHandler;
    if (cameraResolution != null && thePreviewHandler != null) {
      Message message = thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x,
          cameraResolution.y, data);
      message.sendToTarget();
      // Cleared after one frame, so the caller must call requestPreviewFrame again for the next
      // one.
      previewHandler = null;
    } else {
      Logger.logInfo(getClass(), "Got preview callback, but no handler or resolution available");
    }
  }

  public void requestPreviewFrame(Handler handler, int message) {    
    previewHandler = handler;
    previewMessage = message;
  }

}
