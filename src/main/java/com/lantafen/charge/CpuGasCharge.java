/*
 * Sells gas onto a CPU card. checkPrerequisites reads the card and accepts type 0x10 cards, and
 * type 0x12 cards with zero gas, when their number matches. It then opens a secure session and
 * posts the request. onResponse stores the server's key, random and order data and sets
 * gasRandomValid; only then are the MAC and, for type 0x10 cards, the customer key written. Once
 * the session was opened, the result is always reported to the server. When the MAC write returns
 * -2, verifyGasRandom checks the gas counter and retries the random write before accepting the
 * card.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * CPU卡售气处理流程
 * */

public class CpuGasCharge extends CpuCardBase implements ResponseListener {

	public CpuGasCharge(ChargeParams params) {
		super(params);
	}

	@Override
	public boolean checkPrerequisites() {
		if (!readCard()) {
			return false;
		}

		if (!initSession()) {
			return false;
		}

		// onResponse sets gasRandomValid only on a status-1 reply. Otherwise nothing is written and a
		// failed result is reported.
		postJsonRequest(buildIssueJson(), this);// 发送信息到服务器
		
		boolean flag = false;
		// Stays false when the server refused or the reply could not be parsed, so
		// buildWriteResultJson then reports failure.
		if (gasRandomValid) {
			// 计算卡MAC
			flag = writeMac();

			if (flag && userKeyValid) {
				// userKeyValid is true here, so this clears it; the key record is written once per
				// card read, until saveCardInfo sets it again.
				userKeyValid = !userKeyValid;
				// 写入客户密钥
				flag = writeSector(8, "10", gasRandomData);
			}

			if (flag) {
				EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
			}
		}

		notifyServer(buildWriteResultJson(flag));
		return flag;
	}

	/**
	 * 保存CPU卡数据
	 */
	private boolean saveCardInfo(Hashtable<String, String> table, boolean isGTCard) {
		String cardNoTmp = table.get("CardNo");
		
		// cardNo must be non-null; reassigning it below keeps the same value, since the two were
		// just found equal.
		if (!cardNo.equals(cardNoTmp)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_CARDNO_ERR);
			return false;
		}
		readInfo = table.get("HSMInfo");
		cardNo = table.get("CardNo");
		gasRandom = table.get("GasRandom");
		// True only for type 0x10 cards, which get the customer key written after the MAC.
		userKeyValid = isGTCard;

		return true;
	}
	
	/**
	 * 校验CPU卡气量并保存CPU卡数据
	 * */
	private boolean checkMoneyAndSave(Hashtable<String, String> table, boolean isGT) {
		// Money is parsed as hex, so "00" passes and "64" (100) is rejected; type 0x10 cards skip
		// this check and go straight to saveCardInfo.
		int gasQty = Integer.valueOf(table.get("Money"), 16);
		if (gasQty == 0) {
			return saveCardInfo(table, isGT);
		} else if (gasQty > 0) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_BALANCE);
			return false;
		} else {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_BALANCE_ERR);
			return false;
		}
	}

	/**
	 * 1. 读卡 2. 校验
	 * */
	public boolean readCard() {
		Hashtable<String, String> table = device.readCardInfo(handler);
		if (table == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_ERR);
			return false;
		}

		boolean flag = false;
		int type = Integer.valueOf(table.get("CardType"), 16);
		switch (type) {
		case 0x10:
			flag = saveCardInfo(table, true);
			break;
		case 0x11:
			// Type 0x11 cards are always refused; the money value only selects which of the two
			// error codes is sent.
			if (Integer.valueOf(table.get("Money"), 16) == 0) {
				EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_11);
			} else {
				EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_11_EX);
			}
			return flag;
		case 0x12:
			flag = checkMoneyAndSave(table, false);
			break;
		case 0x1E:
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_1E);
			return flag;
		case 0x1F:
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_1F);
			return flag;
		default:
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NOT_SUPPORT);
			return flag;
		}
		return flag;
	}

	/**
	 * 初始化加密机会话
	 * */
	private boolean initSession() {
		int buyQuantity = Integer.valueOf(buyQty);
		String dt = device.getBlankNumber();
		// The session data is kept in info; null or empty means the secure module gave nothing
		// back.
		info = device.initCpuWrite(handler, buyQuantity, dt);
		if (info == null || "".equals(info)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_INIT_ERR);
			return false;
		}
		return true;
	}

	/**
	 * 写MAC地址
	 */
	public boolean writeMac() {
		// The three arguments hold, in order, the server's toWriteOrdersCPUForHSHResult, writeKey
		// and gasRandom values from onResponse.
		int ret = device.writeCpuCharge(handler, serialNo, gasRandomData,
				serialNoData);
		// 成功
		if (ret == 0) {
			return true;
		}
		// Tag错误码
		else if (ret == -2) {
			// 验证对等卡
			return verifyGasRandom();
		}
		// 写MAC地址错误
		else if (ret == -1) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_MAC_ERR);
		}
		// 未知错误
		else {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_UNKNOW_ERR);
		}
		return false;
	}

	/**
	 * 验证对等卡
	 */
	private final boolean verifyGasRandom() {
		// 气量计数器
		int count = device.readBalance(handler);

		// 本次写入气量
		int thisQty = Integer.valueOf(buyQty);
		// The card's counter must equal this sale's buyQty exactly; for example buying "200" with
		// a counter of 200 passes, and 150 fails with ECHG_CPU_WRITE_GASCOUNT_ERR.
		if (count != thisQty) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_GASCOUNT_ERR);
			return false;
		}

		// 写入最多3次
		for (int i = 0; i < 3; i++) {
			// The write's return value is ignored; only the read-back below decides success, and
			// after three mismatching reads ECHG_CPU_WRITE_RANDOM_ERR is sent.
			writeSectorChecked(35,
					serialNoData, gasRandomData);
			String random = device.readGasRandom(handler);
			if (serialNoData.equals(random))
				return true;
		}

		EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_RANDOM_ERR);
		return false;
	}

	private boolean writeSector(int sector, String cardKey, String str) {
		return device.writeKeyRecord(handler, sector, cardKey, str);
	}
	
	private boolean writeSectorChecked(int sector, String cardKey, String str) {
		return device.writeValue(handler, sector, cardKey, str);
	}
	
	@Override
	public void onResponse(String text) {
		if (text == null) {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
			return;
		}

		try {
			JSONTokener jsonParser = new JSONTokener(text);
			// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
			JSONObject result = (JSONObject) jsonParser.nextValue();
			if (result.getInt("status") == 1) {
				JSONObject data = result.getJSONObject("data");
				// JSON keys map crosswise to fields: writeKey goes to gasRandomData and gasRandom
				// goes to serialNoData, as writeMac and verifyGasRandom expect.
				gasRandomData = data.getString("writeKey");
				serialNoData = data.getString("gasRandom");
				
				serialNo = data.getString("toWriteOrdersCPUForHSHResult");
				
				writeLogId = data.getString("writeLogId");
				
				// Set last, so any missing key leaves it false through the JSONException handler.
				gasRandomValid = true;
			} else {
				// A missing msg key throws JSONException and is handled by the catch below; a
				// blank msg sends EC_SERVER_DATA_ERROR.
				String message = result.getString("msg").trim();

				if (message == null || message.equals(""))
					EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
				else
					EnumECode.sendCode(handler,
							EnumECode.withMessage(message));
			}
		} catch (JSONException ex) {
			String message = ex.getMessage().trim();

			if (message == null || message.equals("")) {
				EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
			} else {
				EnumECode.sendCode(handler,
						EnumECode.withMessage(ex.getMessage()));
			}
		}
	}

	@Override
	public void onError(Exception ex) {
		if (ex.getMessage() != null && !ex.getMessage().equals(""))
			EnumECode.sendCode(handler, EnumECode.withMessage(ex.getMessage()));
		else
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
	}

}
