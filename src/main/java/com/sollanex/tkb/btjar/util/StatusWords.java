/*
 * Maps four-digit code strings to message text in a HashMap that the static initializer fills once
 * and getStatusMessage reads. Many entries carry empty text, and for those the lookup gives the
 * same empty result as for a code that is not in the table.
 */
package com.sollanex.tkb.btjar.util;

import java.util.HashMap;
import java.util.Map;

public class StatusWords {

	/**
	 * This is a HashMap, so a later put with an equal key replaces the earlier text and only the
	 * last value for each key is kept.
	 */
	private static Map<String, String> statusMessages = new HashMap<String, String>();

	static {

		// 6200
		statusMessages.put("6200", "");
		statusMessages.put("6281", "警告 回送数据可能");
		statusMessages.put("6282", "");
		statusMessages.put("6283", "警告 选中的文件无效");
		statusMessages.put("6284", "");
		statusMessages.put("6300", "");
		statusMessages.put("", "");

		statusMessages.put("6400", "状态标志位没有变");
		statusMessages.put("6581", "");

		statusMessages.put("6700", "");
		statusMessages.put("6882", "不支持安全报文");
		statusMessages.put("6981", "命令与文件结构不相容，当前文件非所需文件");
		statusMessages.put("6982", "您操作条件（AC）不满足，没有校验PIN");
		statusMessages.put("6983", "您的卡已被锁定 请联系发卡方解锁");
		statusMessages.put("6984", "随机数无效，引用的数据无效");
		statusMessages.put("6985", "使用条件不满足");
		statusMessages.put("6986", "不满足命令执行条件（不允许的命令，INS有错）");
		statusMessages.put("6987", "");
		statusMessages.put("6988", "");
		statusMessages.put("", "");
		statusMessages.put("", "数据域参数不正确");
		statusMessages.put("", "功能不支持；创建不允许；目录无效；应用锁定");
		statusMessages.put("", "该文件未找到");
		statusMessages.put("", "该记录未找到");
		statusMessages.put("", "文件预留空间不足");
		statusMessages.put("", "");
		statusMessages.put("", "引用数据未找到");
		statusMessages.put("", "");
		statusMessages.put("", "");
		statusMessages.put("", "不支持的类：CLA有错");
		statusMessages.put("", "");
		statusMessages.put("", "");
		statusMessages.put("", "不支持的指令代码");
		statusMessages.put("9301", "");
		statusMessages.put("9302", "");
		statusMessages.put("9303", "应用被永久锁定");
		statusMessages.put("9401", "交易金额不足");
		statusMessages.put("9402", "交易计数器达到最大值");
		statusMessages.put("9403", "密钥索引不支持");
		statusMessages.put("9406", "");
		statusMessages.put("6900", "");
		statusMessages.put("6901", "命令不接受（无效状态）");
		statusMessages.put("", "正常 需发GET RESPONSE命令");
		statusMessages.put("6600", "接收通讯超时");
		statusMessages.put("6601", "");
		statusMessages.put("6602", "");
		statusMessages.put("6603", "");
		statusMessages.put("6604", "");
		statusMessages.put("", "");
		statusMessages.put("", "");
		statusMessages.put("", "用户密钥验证失败");

		statusMessages.put("1000", "暂不支持该类卡");
		statusMessages.put("1001", "");
		statusMessages.put("1002", "连接保持失败，卡片已经离开");
		statusMessages.put("1003", "数据回复不完整");
		statusMessages.put("1004", "数据发送失败");
		statusMessages.put("1005", "");
		statusMessages.put("1006", "当前界面状态无法执行次操作");
		statusMessages.put("1007", "");
		statusMessages.put("9998", "");
		statusMessages.put("9999", "设备已经断开连接");
		statusMessages.put("1011", "");
		statusMessages.put("1012", "");
		statusMessages.put("1013", "");
		statusMessages.put("1014", "数据长度错误");
		statusMessages.put("1015", "");
		statusMessages.put("1016", "");
		statusMessages.put("1017", "读取数据长度错误");
	}

	/**
	 * 错误信息
	 *
	 * @param statusWord
	 *            状态码
	 * @return 错误码对应中文信息
	 */
	public static String getStatusMessage(String statusWord) {

		// Null or empty input gives null, the only case that returns null; every other input
		// returns a String.
		if (statusWord == null || statusWord.length() == 0) {
			return null;
		}
		// Upper-casing makes the lookup ignore letter case in the input; otherwise the input must
		// match a key exactly, with no trimming.
		statusWord = statusWord.toUpperCase();
		String statusMessage = statusMessages.get(statusWord);
		// Missing codes and entries whose text is empty or only whitespace both become "", so
		// getStatusMessage("6982") gives its message while getStatusMessage("1234") and
		// getStatusMessage("6200") both give "".
		if (statusMessage == null || statusMessage.trim().length() == 0) {
			statusMessage = "";
		}
		return statusMessage;
	}
}
