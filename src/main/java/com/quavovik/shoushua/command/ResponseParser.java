package com.quavovik.shoushua.command;

import com.quavovik.shoushua.common.config.AppConfig;

/**
 * 用于定义和处理不同返回格式的抽象类
 *
 * @param <T>处理后的结果类型
 */
public abstract class ResponseParser<T> {
	/**
	 * Static, so it is shared by every parser instance.
	 */
	public static boolean debug;
	public boolean encrypted = false;
	public boolean waitResponse = false;
	public int totalTimeoutMs;
	public byte[] rawData;
	public int timeout = AppConfig.defaultTimeout;
	public int retries = AppConfig.defaultRetries;
	/** Option flags the reader applies to this command. */
	public int option;

	/**
	 * Both fields are static, so all parsers share one error. Each failure overwrites the last.
	 */
	public static class ErrorInfo {
		public static int errorCode;
		public static String errorMessage;
	}

	/**
	 * 数据包格式解析
	 *
	 * @param data
	 * @return  结果数据或null
	 */
	public abstract T parse(byte[] data);
}
