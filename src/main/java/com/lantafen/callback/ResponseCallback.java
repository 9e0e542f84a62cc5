package com.lantafen.callback;

/**
 * Async result: a failure goes to onResponseError, a string result to onResponse.
 */
public interface ResponseCallback {
	public void onResponseError( Exception ex );
	public void onResponse( String result );
}
