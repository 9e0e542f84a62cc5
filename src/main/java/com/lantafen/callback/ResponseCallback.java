package com.lantafen.callback;

/**
 * Async result: a failure goes to onError, a string result to onSuccess.
 */
public interface ResponseCallback {
	public void onError( Exception ex );
	public void onSuccess( String result );
}
