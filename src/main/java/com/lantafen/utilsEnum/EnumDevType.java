package com.lantafen.utilsEnum;

/**
 * Terminal kinds. The ordinal is sent to the server as text (SYSTYPE), so the order is the
 * server's numbering, as the record screen names it: 1 音频充值宝, 2 喆行蓝牙充值宝,
 * 3 银联Pos终端(优博讯), 4 智能表, 5 中燃POS自助终端, 6 明华, 7 握奇, 8 航天信息蓝牙,
 * 9 航天信息POS, 10 NFC, 11 握奇自助终端. Do not reorder.
 */
public enum EnumDevType {
	TERMINAL_UNKNOWN,		// 0
	TERMINAL_AUDIO,			// 1 音频充值宝 (no reader here; keeps the numbering)
	TERMINAL_BLE,			// 2 喆行蓝牙充值宝
	TERMINAL_POS,			// 3 银联Pos终端(优博讯)
	TERMINAL_METER,			// 4 智能表 (no reader here; keeps the numbering)
	TERMINAL_SELF,			// 5 中燃POS自助终端
	TERMINAL_MW,			// 6 明华充值终端
	TERMINAL_WQ,			// 7 握奇充值终端
	TERMINAL_HTXX,			// 8 航天信息蓝牙充值
	TERMINAL_HTPOS,			// 9 航天信息POS终端
	TERMINAL_WQNFC,			// 10 NFC卡终端
	TERMINAL_SMPOS,			// 11 握奇自助终端
	TERMINAL_WQBLE,
	TERMINAL_BORUITE,
	TERMINAL_BORUITE_BLE
}
