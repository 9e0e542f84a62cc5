/*
 * Runs a full-screen barcode capture screen. The camera opens on a SurfaceView once its surface
 * exists, and a CaptureActivityHandler drives decoding; handleDecode then sends the decoded text
 * in an app-scoped "BarcodeResultAction" broadcast and closes the screen. The back key and the
 * timeout send the same broadcast with an empty code, while a "finishBarcodeAction" broadcast
 * closes the screen with no result. onResume builds a fresh CameraManager and opens it, either
 * directly or from surfaceCreated depending on hasSurface; onPause quits the handler and closes
 * the driver. initCrop maps the on-screen scan frame into camera-resolution coordinates and must
 * run after the driver is open.
 */
package com.tormerix.zxing;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormerix.base.application.BaseActivity;
import com.tormerix.emvconfig.EmvConfig;
import com.tormerix.emvconfig.ResourceUtils;
import com.tormerix.language.LanguageUtils;
import com.tormerix.log.Logger;
import com.tormerix.zxing.camera.CameraManager;
import com.tormerix.zxing.utils.AmbientLightManager;
import com.tormerix.zxing.utils.CaptureActivityHandler;
import com.tormerix.zxing.utils.InactivityTimer;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 这个activity打开相机扫描条形码，并通过广播返回扫描结果
 */
public final class MipcaActivityCapture extends BaseActivity implements
		Callback {

	private static final String tag =  MipcaActivityCapture.class.getSimpleName();
	
	
	/**
	 * Created in initCamera and quit and cleared in onPause, so it is null whenever the camera is
	 * not running.
	 */
	private CaptureActivityHandler handler;

	private SurfaceView preview = null;

	/**
	 * Set true by surfaceCreated and false by surfaceDestroyed; onResume uses it to choose between
	 * opening the camera now and waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	
	/**
	 * Replaced by a new instance on every onResume, so anything holding the old one after a pause
	 * sees a closed driver.
	 */
	private CameraManager cameraManager;

	private InactivityTimer inactivityTimer;
	private AmbientLightManager ambientLightManager;
	
	private RelativeLayout captureContainer;
	private RelativeLayout cropView;
	private ImageView scanLine;
	/**
	 * Scan frame in camera-resolution coordinates, built by initCrop; it stays null until the
	 * camera has opened, and handleDecode reads it without a check.
	 */
	private Rect mCropRect = null;

	/**
	 * Registered in onCreate and set to null once unregistered, so closeScanner and onDestroy
	 * never unregister it twice.
	 */
	private finishBroadcastReceiver finishReceiver = null;

	/**
	 * Returns the capture handler, which is null before initCamera creates it and again after
	 * onPause.
	 */
	@Override
	public Handler getTimeoutHandler() {
		return this.handler;
	}
	
	public CameraManager getCameraManager(){
		return this.cameraManager;
	}

	/**
	 * Unregisters the receiver at most once per registration, because unregisterReceiver throws if
	 * the receiver is no longer registered.
	 */
	private void closeScanner(){
		Logger.logInfo(getClass(), "关闭扫描Activity");
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		finish();
	}

	/**
	 * setPackage limits delivery to receivers in this app. The "code" extra holds the decoded
	 * text, or an empty string when the scan was abandoned, and the screen always closes
	 * afterwards.
	 */
	private void sendResultBroadcast(String pan){
		Logger.logInfo(getClass(),"发送广播BarcodeResultAction");
		Intent intent = new Intent("BarcodeResultAction");
		intent.setPackage(getPackageName());
		intent.putExtra("code", pan);
		sendBroadcast(intent);
		closeScanner();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 保持Activity处于唤醒状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Layout and view IDs are looked up by name at runtime through ResourceUtils, so renaming
		// a resource breaks these lookups without a compile error.
		setContentView(ResourceUtils.getResourceId(getApplication(), "layout", "activity_capture"));
		// The timeout length comes from EmvConfig's pollTimeout; when it fires, onTimeout reports
		// an empty result.
		setTimeoutSec(EmvConfig.getInstance().pollTimeout);

		// Registered this early so a finish request can close the screen even before the camera
		// opens.
		finishReceiver = new finishBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("finishBarcodeAction");
		registerReceiver(finishReceiver, intentFilter);
		
		preview = (SurfaceView) findViewById(ResourceUtils.getResourceId(getApplication(), "id", "capture_preview"));
		captureContainer = (RelativeLayout)findViewById(ResourceUtils.getResourceId(getApplication(), "id", "capture_container"));
		cropView = (RelativeLayout)findViewById(ResourceUtils.getResourceId(getApplication(), "id", "capture_crop_view"));
		scanLine = (ImageView) findViewById(ResourceUtils.getResourceId(getApplication(), "id", "capture_scan_line"));

		inactivityTimer = new InactivityTimer(MipcaActivityCapture.this);
		ambientLightManager = new AmbientLightManager(MipcaActivityCapture.this);
		// The scan line slides from the top of its parent down to 0.9 of the parent's height in
		// 4500 ms, then jumps back to the top and repeats forever.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new CameraManager is made on every resume, and handler is cleared so initCamera
		// builds a new one for it.
		cameraManager = new CameraManager(getApplication());

		handler = null;

		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(preview.getHolder());
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			preview.getHolder().addCallback(MipcaActivityCapture.this);
		}

		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		// The handler is quit before the driver is closed, so decoding is stopped before the
		// camera goes away.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		inactivityTimer.onPause();
		ambientLightManager.close();
		cameraManager.closeDriver();
		// If the surface never appeared, the callback added in onResume is still waiting; removing
		// it stops a late surfaceCreated from opening the camera while paused.
		if (!hasSurface) {
			preview.getHolder().removeCallback(MipcaActivityCapture.this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		// closeScanner may already have unregistered the receiver before finish leads here, hence
		// the null guard.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		super.onDestroy();
	}


	/**
	 * Size and format changes are ignored; the crop rect is computed only once, when the camera
	 * opens.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Logger.logError(getClass(),
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The hasSurface guard keeps a repeated surfaceCreated from opening the camera twice. A
		// null holder is only logged here, and initCamera then throws IllegalStateException
		// outside its try block.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared, so the next onResume waits for a new surfaceCreated instead of
		// opening the camera on a dead surface.
		hasSurface = false;

	}

	/**
	 * A valid barcode has been found, so give an indication of success and
	 * broadcast the result.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 * @param bundle
	 *            The extras
	 */
	public void handleDecode(com.google.zxing.Result rawResult, Bundle bundle) {
		// Requires a non-null bundle and mCropRect. The crop size and text go into the caller's
		// bundle, but only the text is sent in the broadcast.
		inactivityTimer.onActivity();
		ambientLightManager.notifyDecoded();
		bundle.putInt("width", mCropRect.width());
		bundle.putInt("height", mCropRect.height());
		bundle.putString("result", rawResult.getText());
		sendResultBroadcast(rawResult.getText());
	}

	/**
	 * Steps run in a fixed order: the driver is opened, then the handler is made, then initCrop
	 * runs, because initCrop reads the camera resolution from the opened driver. Any IOException
	 * or RuntimeException along the way shows the error dialog instead of crashing.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// A second call while the camera is open returns early, so a surface callback arriving
		// after onResume has already opened the camera does nothing.
		if (cameraManager.isOpen()) {
			Logger.logWarn(getClass(),
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// A handler is built only when none exists; onResume clears the field so each resume
			// gets a new one tied to the new CameraManager.
			if (handler == null) {
				handler = new CaptureActivityHandler(MipcaActivityCapture.this, cameraManager,
						768);
			}
			// 初始化截取的矩形区域
			initCrop();
		} catch (IOException ioe) {
			Logger.logWarn(getClass(), ioe.getMessage());
			showCameraErrorDialog();
			
		} catch (RuntimeException e) {
			Logger.logWarn(getClass(),
					"Unexpected error initializing camera " + e.getMessage());
			showCameraErrorDialog();
		}
	}

	/**
	 * 
	 * 相机打开错误提示对话框
	 *
	 */
	private void showCameraErrorDialog(){
		// Both the confirm button and cancelling the dialog call finish directly, so no result
		// broadcast is sent; the receiver is then unregistered in onDestroy.
		AlertDialog.Builder builder = new AlertDialog.Builder(MipcaActivityCapture.this);
		builder.setTitle("");
		builder.setMessage(LanguageUtils.getInstance().localize("相机打开出错，请稍后重试","The camera is open error, please try again later"));
		builder.setPositiveButton(LanguageUtils.getInstance().localize("确定", "confirm"),new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Returns the crop rect in camera coordinates; null until initCrop has run.
	 */
	public Rect getFramingRect() {
		return mCropRect;
	}

	/**
	 * 初始化截取的矩形区域
	 */
	private void initCrop() {
		// Resolution x and y are swapped, so the portrait screen layout is matched against the
		// camera frame with its axes exchanged; a 1920x1080 resolution gives cameraWidth 1080 and
		// cameraHeight 1920.
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;

		/** 获取布局中扫描框的位置信息 */
		int[] location = new int[2];
		cropView.getLocationInWindow(location);
		int statusBarHeight = getStatusBarHeight();

		int cropViewLeft = location[0];
		// getLocationInWindow counts from the window top, including the status bar, so its height
		// is subtracted to measure the frame's top from below the status bar.
		int cropViewTop = location[1] - statusBarHeight;

		/**
		 * 获取布局容器的宽高
		 * 
		 */
		int cropViewWidth = cropView.getWidth();
		int cropViewHeight = cropView.getHeight();

		int captureWidth = captureContainer.getWidth();
		int captureHeight = captureContainer.getHeight();

		// Each value is scaled by camera size over container size, multiplying first to keep
		// integer precision. With cameraWidth 1080, captureWidth 720 and cropViewLeft 120, x = 120
		// * 1080 / 720 = 180.
		int x = cropViewLeft * cameraWidth / captureWidth;
		int y = cropViewTop * cameraHeight / captureHeight;
		int width = cropViewWidth * cameraWidth / captureWidth;
		int height = cropViewHeight * cameraHeight / captureHeight;

		// Rect takes left, top, right, bottom, so the right and bottom edges are offset by x and
		// y.
		mCropRect = new Rect(x, y, width + x, height + y);
		Logger.logError(getClass(),"initCrop:" + mCropRect.toString());
	}
	
	/**
	 * 根据反射获得状态栏高度
	 * @return 状态栏高度，获取失败时返回0
	 */
	private int getStatusBarHeight() {
		//获取status_bar_height资源的ID
		int statusBarHeight=0;
		try {
			// Reads the platform's internal status_bar_height resource ID by reflection and turns
			// it into pixels. Any failure returns 0, and the crop top is then left unadjusted.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds an int resource ID; toString and parseInt turn the boxed value back
			// into an int.
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}		
		return statusBarHeight;
	}
	
	/**
	 * As a non-static inner class, it closes the activity instance that registered it.
	 */
	public class finishBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.logInfo(getClass(),"进入finishBroadcastReceiver");
			Logger.logInfo(getClass(), "接收广播finishBarcodeAction");
			closeScanner();
		}
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// The back key reports an empty result and closes the screen. false is returned for every
		// key, and super is never called.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			sendResultBroadcast("");
		}
		return false;
	}

	/**
	 * The timeout is reported the same way as the back key, with an empty code.
	 */
	@Override
	protected void onTimeout() {
		super.onTimeout();
		
		sendResultBroadcast("");
	}

}
