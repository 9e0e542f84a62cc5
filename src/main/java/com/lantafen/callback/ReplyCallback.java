package com.lantafen.callback;

/**
 * Completion hooks: the exception is passed to onError, the result string to onSuccess.
 */
public interface ReplyCallback {
	
	public void onError( Exception ex );
	public void onSuccess( String result );
	
}
