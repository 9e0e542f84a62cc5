/*
 * Callback pair in which onError receives a failure exception and onSuccess receives the result
 * string.
 */
package com.lantafen.callback;

public interface RequestCallback {
	public void onError( Exception ex );
	public void onSuccess( String result );
}
