/*
 * Exposes a beep request with count, frequency and on-time to page script through the JavaScript
 * bridge annotation.
 */
package com.ixreno.app.device;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixreno.app.base.BaseModule;

public class Beeper extends BaseModule {
	public Beeper(Context context) {
		this.context = context;
	}
	

	@JavascriptInterface
	public void beep(int count, int frequency, int on_time) throws Exception {
	}
}
