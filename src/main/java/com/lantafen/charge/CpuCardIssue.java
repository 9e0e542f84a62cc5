/*
 * Issues a blank CPU card. validateCpu checks the card type and number, reads the serial, and
 * opens a secure session when buyQty is positive. It then posts the request; onResponse stores the
 * user key, card number, random and price in fields and sets logEnabled. Only when logEnabled is
 * set does it write the MAC (for a positive amount), then the data record built from those fields,
 * then the key record. Each step stops the sequence on failure, and only full success sends
 * ISSUE_SUCCEED.
 */
package com.lantafen.charge;

import com.lantafen.util.HexUtils;
import com.lantafen.util.ZrChargeParams;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * CPU卡发行
 * */

public class CpuCardIssue extends AbsCpuLogic implements ResponseListener {
	public CpuCardIssue(ZrChargeParams params) {
		super(params);
	}

	@Override
	public boolean validateCpu() {
		if (!checkCardType()) {// 检测卡类型
			return false;
		}

		if (!readCardNo()) {// 读取卡号
			return false;
		}

		// 气量大于0，则进行初始化加密机
		if (Integer.valueOf(buyQty) > 0) {// 气量(金额)大于0
			if (!initSession()) {
				return false;
			}
		}

		postJsonForResult(buildRequest(), this);

		boolean flag = false;

		// logEnabled is set only by a status-1 reply. A rejected request returns false with
		// nothing written.
		if (logEnabled) {

			// 气量大于0
			if (Integer.valueOf(buyQty) > 0) {
				if (!writeMac()) {
					return flag;
				}
			}

			// 开始写数据
			String str = buildWriteString();
			// Record 0 must be written before record 8. A failure in either returns false after
			// the earlier writes have already reached the card.
			if (!writeSectorChecked(0, str, cardSerial)) {
				return flag;
			}

			if (!writeSector(8, maxCount, cardSerial)) {
				return flag;
			}

			// 发行成功
			EnumECode.sendCode(handler, EnumECode.ISSUE_SUCCEED);
			flag = true;
		}

		return flag;
	}

	/**
	 * Empty means null, "", sixteen zeros, or sixteen F's all in one case; a mixed-case value such
	 * as "FfFF..." counts as non-empty and is rejected with EISS_CPU_CARDNO_NON_EMPTY.
	 */
	private boolean isCardNoEmpty(String no) {
		if (no == null || no.equals("") || no.equals("0000000000000000")
				|| no.equals("FFFFFFFFFFFFFFFF")
				|| no.equals("ffffffffffffffff")) {
			return true;
		}
		EnumECode.sendCode(handler, EnumECode.EISS_CPU_CARDNO_NON_EMPTY);
		return false;
	}

	/**
	 * 检测卡类型是否支持发行
	 */
	private boolean checkCardType() {
		Hashtable<String, String> table = device.readCardInfo(handler);
		// A card whose info cannot be read is not issued.
		if (table == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_ERR);
			return false;
		}

		// CardType is hex: "10", "11", "12" and any unlisted type need an empty card number, "1E"
		// is accepted without checking the number, and "1F" is always refused.
		int type = Integer.valueOf(table.get("CardType"), 16);
		String cardNo = table.get("CardNo");

		boolean flag = true;
		switch (type) {
		case 0x10:
			flag = isCardNoEmpty(cardNo);
			break;
		case 0x11:
			flag = isCardNoEmpty(cardNo);
			break;
		case 0x12:
			flag = isCardNoEmpty(cardNo);
			break;
		case 0x1E:
			return flag;
		case 0x1F:
			EnumECode.sendCode(handler, EnumECode.EISS_CPU_1F);
			flag = false;
			return flag;
		default:
			flag = isCardNoEmpty(cardNo);
			return flag;
		}
		return flag;
	}

	/**
	 * 初始化加密机会话
	 * 
	 * @return 操作结果
	 */
	private boolean initSession() {
		// 气量(金额)
		int buyQuantity = Integer.valueOf(buyQty);
		// 获取系统当前时间字符串
		String dt = device.getBlankNumber();
		// The returned string is kept in initLoad; a null or empty result means the session could
		// not be opened.
		initLoad = device.initCpuWrite(handler, buyQuantity, dt);
		if (initLoad == null || "".equals(initLoad)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_INIT_ERR);
			return false;
		}
		return true;
	}

	/**
	 * 写MAC验证
	 */
	public boolean writeMac() {
		// The arguments are the key, user key and random stored by onResponse. Only 0 is success;
		// -1 and any other code send distinct errors.
		int ret = device.writeCpuCharge(handler, cardKey,
				cardSerial, cardSign);
		// 成功
		if (ret == 0) {
			return true;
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
	 * 拼装需要写如的字符串
	 * */
	private String buildWriteString() {
		// Price is scaled by 10000 and rounded to the nearest unit. For example "3.25" gives 32500,
		// which is hex "7ef4", padded to 8 characters. toHexString yields lowercase.
		double price = Double.parseDouble(cardRandom) * 10000;
		// cardRandom holds the server's "price" value, so this string can only be built after a
		// status-1 reply.
		String priceHex = HexUtils.padLeft(Integer.toHexString((int) Math.round(price)), 8);

		String userCurrent = HexUtils.padLeft("0", 12);

		// cardNo and payType are concatenated as they stand, with no length check.
		return "100000ffffffffffffffffff" + cardNo + payType
				+ "ffffffffffffffffffffffffffff000000000000" + userCurrent
				+ priceHex;
	}

	/**
	 * 获取卡号
	 */
	private boolean readCardNo() {
		String[] outNo = { "" };
		// The serial comes back through the one-element array. This method sends no error code
		// itself, so validateCpu stops silently when it fails.
		boolean ok = device.readCardSerial(handler, outNo);
		if (ok) {
			info = outNo[0];
		}
		return ok;
	}

	/**
	 * 向CPU卡写入数据
	 */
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
				JSONObject dataObj = result.getJSONObject("data");
				cardSerial = dataObj.getString("userKey");
				cardNo = dataObj.getString("cardNo");
				cardSign = dataObj.getString("gasRandom");
				cardRandom = dataObj.getString("price");

				// envir must be non-null; for any value other than "2", cardKey keeps the value it
				// already had.
				if (envir.equals("2")) {
					cardKey = dataObj.getString("writeStr");
				}

				// Set only after every required key was read, so a JSONException leaves it false.
				logEnabled = true;
			} else {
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
