/*
 * Receives a card operation's outcome: a result code, or an error code with message.
 */
package com.ixreno.app.callback;

public interface CardCallback {
	public void onResult(int ret);
	public void onError(int ret, String error_msg);
}
