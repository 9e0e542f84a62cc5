package com.lantafen.callback;

/**
 * Completion hooks: the exception is passed to onReplyError, the result string to onReply.
 */
public interface ReplyCallback {
	
	public void onReplyError( Exception ex );
	public void onReply( String result );
	
}
