package com.lantafen.utilsEnum;

/**
 * The card-reader makers that CardDispatcher.initDevice can switch to, in the order of its switch.
 */
public enum EnumFactory {
	FTY_MINGHUA,		// 明华, serial contact reader
	FTY_WOQI,			// 握奇 POS terminal
	FTY_YOUBOXUN,		// 优博讯 POS terminal
	FTY_ZHEXING,		// 喆行 Bluetooth reader
	FTY_HANGTIANXINXI,	// 航天信息 Bluetooth reader
	FTY_HANGTIANPOS,	// 航天信息 POS terminal
	FTY_WQNFC,			// 握奇 NFC (phone)
	FTY_WQBLE,			// 握奇 BLE reader
	FTY_BORUITE,
	FTY_BORUITE_BLE,
	FTY_POS_SM			// self-service POS with the 握奇 reader
}
