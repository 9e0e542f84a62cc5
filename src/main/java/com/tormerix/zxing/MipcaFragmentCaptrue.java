/*
 * Hosts a barcode scanner fragment built on the DecodeEngine library rather than on the activity's
 * own camera code. onCreateView inflates the layout, forces portrait, initialises the engine and
 * gets the shared DecoderLibrary, then adds its camera preview view to the container and starts
 * the scan-line animation. onResume starts preview and decoding, onPause stops them and closes the
 * camera, and hiding the fragment only toggles decoding. If the shared library cannot be obtained,
 * every scanning method returns early.
 */
package com.tormerix.zxing;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormerix.emvconfig.ResourceUtils;
import com.tormerix.log.Logger;
import com.tormerix.zxing.utils.AmbientLightManager;
import com.imagealgorithmlab.barcode.DecodeEngine;
import com.imagealgorithmlab.barcode.camera.DecoderLibrary;

public class MipcaFragmentCaptrue extends Fragment implements DecoderLibrary.DecoderLibraryCallBack{

	private View rootView = null;
	private FrameLayout previewContainer;
	/**
	 * Stays null if sharedObject throws, which is why every later method checks it first.
	 */
	private DecoderLibrary decoderLibrary;
	private View cameraPreview;
	private ImageView scanLine;

	private AmbientLightManager ambientLightManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logInfo(getClass(), "----------------onCreateView-----------------");
		// Inflated with a null parent, so layout params from the root of the XML are not applied
		// against the fragment container.
		rootView = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "layout", "activity_zbar"), null);
		// Locks the host activity, not just this fragment, to portrait.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ambientLightManager = new AmbientLightManager(getActivity());

		initViews();

		// The engine is initialised before sharedObject is requested.
		DecodeEngine.init(getActivity(), "YOUR_DECODE_ENGINE_LICENSE_KEY");
		Logger.logInfo(getClass(), "----------------DecodeEngine.init-----------------");
		// A failure is only printed; decoderLibrary stays null and the fragment shows its views
		// with no camera.
		try {
			//初始化SDK
			decoderLibrary = DecoderLibrary.sharedObject(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.logInfo(getClass(), "----------------DecoderLibrary.sharedObject-----------------");
		if (decoderLibrary != null) {
			//初始化相机
			initCamera();
		}

		return rootView;
	}

	private void initCamera() {
		Logger.logInfo(getClass(), "----------------initCamera-----------------");
		//注册回调函数
		decoderLibrary.setCallback(this);
		//获取相机的preview view
		cameraPreview = decoderLibrary.getCameraPreview();
		// The null check guards only the log line; the preview is still passed to addView
		// afterwards.
		if (cameraPreview != null) {
			Logger.logInfo(getClass(), "cameraPreview:hashcode "+cameraPreview.hashCode());
		}
		//加入到preview container中
		previewContainer.addView(cameraPreview);

		//开启扫描线动画
		TranslateAnimation animation =new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.8f);
		// The scan line moves down 0.8 of its parent's height in 3000 ms, then back up, and
		// repeats forever.
		animation.setDuration(3000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		scanLine.startAnimation(animation);
	}

	@Override
    public void onPause() {
        super.onPause();
		Logger.logInfo(getClass(), "----------------onPause-----------------");
		//页面消失的时候，暂停扫描并关闭相机
		stopScanning();
		closeCamera();
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.logInfo(getClass(), "----------------onHiddenChanged-----------------");
		Logger.logInfo(getClass(), "hidden = "+hidden);
		if (decoderLibrary == null) {
			return;
		}
		if (hidden) {
			decoderLibrary.stopDecoding();
		} else {
			decoderLibrary.startDecoding();
		}
	}

	@Override
	public void onResume() {
        super.onResume();
		Logger.logInfo(getClass(), "----------------onResume-----------------");

        //页面恢复的时候开始扫描
		startScanning();
    }

	/**
	 * Detaching the preview from the container matters because a view that still has a parent
	 * cannot be added to another container.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.logInfo(getClass(), "----------------onDestroyView-----------------");
		ambientLightManager.close();
		//移除视图
		previewContainer.removeView(cameraPreview);
	}

	private void initViews() {
		Logger.logInfo(getClass(), "----------------initViews-----------------");

		/*
		 * 初始化View
		 */
		previewContainer = (FrameLayout) rootView.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "capture_preview"));
		scanLine = (ImageView) rootView.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "capture_scan_line"));
	}

	/**
	 * 开始扫描
	 */
	void startScanning() {
		Logger.logInfo(getClass(), "----------------startScanning-----------------");
		if (decoderLibrary == null) {
			return;
		}
		decoderLibrary.startCameraPreview();
		//1. 开始进行扫描
		decoderLibrary.startDecoding();
	}

	/**
	 * 暂停扫描
	 */
	void stopScanning() {
		Logger.logInfo(getClass(), "----------------stopScanning-----------------");
		if (decoderLibrary == null) {
			return;
		}
		//1. 暂停扫描
		decoderLibrary.stopDecoding();
		decoderLibrary.stopCameraPreview();
	}

	/**
	 * 关闭相机
	 */
	@SuppressLint("NewApi")
	public void closeCamera() {
		Logger.logInfo(getClass(), "----------------closeCamera-----------------");
		if (decoderLibrary == null) {
			return;
		}
		decoderLibrary.stopDecoding();
		decoderLibrary.stopCameraPreview();
		decoderLibrary.closeCamera();
	}
}
