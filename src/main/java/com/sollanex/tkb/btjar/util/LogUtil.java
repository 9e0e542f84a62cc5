package com.sollanex.tkb.btjar.util;

import android.util.Log;

/**
 * 日志管理
 *
 */
public class LogUtil {

	/**
	 * 开启日志信息
	 */
	public static boolean enabled = true;

	private LogUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 输出信息到控制台
	 * 
	 * @param info
	 *            日志信息
	 */
	public static void logInfo(String info) {
		if (enabled) {
			Log.i("way", info);
		}
	}

	/**
	 * 输出错误信息到控制台
	 * 
	 * @param info
	 *            日志信息
	 */
	public static void logError(String info) {
		if (enabled) {
			Log.e("way", info);
		}
	}

	/**
	 * 输出日志信息到控制台
	 * 
	 * @param tag
	 *            日志标签
	 * @param info
	 *            日志信息
	 */
	public static void logInfoWithTag(String tag, String info) {
		if (enabled) {
			Log.i(tag, info);
		}
	}
}
