/*
 * Thin wrappers over Android Log at debug, warn and error levels, returning Log's own result.
 */
package com.ixreno.pos.sdk;

import android.util.Log;

final public class PosLog {

	public static int debug(String tag, String msg) {
		return Log.d(tag, msg);
	}

	public static int warn(String tag, String msg) {
		return Log.w(tag, msg);
	}

	public static int error(String tag, String msg) {
		return Log.e(tag, msg);
	}
}
