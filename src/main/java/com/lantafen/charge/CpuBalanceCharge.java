/*
 * Reads a CPU card, accepts it only if its number matches cardNo and its balance is zero, asks the
 * server for write data, writes the card, then reports the outcome to the server. execute runs
 * these steps in order. onResponse stores the reply's load data in fields and sets flag, and
 * writeCard uses those fields. Failed checks are reported by sending an EnumECode on handler.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * CPU卡余额处理
 * */

public class CpuBalanceCharge extends TxCpuBase implements ResponseListener {
	// 构造方法
	public CpuBalanceCharge(ChargeParams params) {
		super(params);
	}

	/**
	 * 读卡 --> 获取数据 -->写卡
	 * */
	@Override
	public boolean execute() {
		if (!readCard()) {
			return false;
		}

		// onResponse sets the field flag to true only when the server reply has status 1. While it
		// stays false, the card is never written.
		postRequest(buildRequest(), this);// 发送信息到服务器

		// This local shadows the field flag and holds only the write result, so buildResult gets
		// false both when the server refused and when the write failed.
		boolean flag = false;
		if (this.flag) {// 请求服务器返回成功
			flag = writeCard();
			if (flag) {// 写卡成功
				EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
			}
		}
		// Reached whether or not the card was written, but not when readCard failed, because that
		// path returns early.
		notifyServer(buildResult(flag));

		return flag;
	}

	private boolean checkBalance(Hashtable<String, String> table) {
		// 卡号校验
		if (!cardNo.equals(table.get("CardNo"))) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_CARDNO_ERR);
			return false;
		}

		// 余额校验
		int balance = Integer.valueOf(table.get("Balance"), 16);
		// Balance is parsed as hex, so "00" passes and "1A" (26) is rejected; a negative value can
		// only come from a leading minus sign.
		if (balance == 0) {
			return true;
		} else if (balance > 0) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_BALANCE_JE);
			return false;
		} else {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_BALANCE_ERR_JE);
			return false;
		}
	}

	/**
	 * 读卡
	 * */
	public boolean readCard() {
		Hashtable<String, String> table = device.readTxjeInfo(handler);
		if (table == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_ERR);
			return false;
		}

		randData = table.get("DivFactor");
		// BuyTimes is hex on the card and is kept as a decimal string, so "0A" becomes "10". Both
		// fields are set before checkBalance runs, even for a card it then rejects.
		buyTimes = String.valueOf(Integer.valueOf(table.get("BuyTimes"), 16));

		return checkBalance(table);
	}

	/**
	 * 写卡
	 * */
	public boolean writeCard() {
		int buyMoney = Integer.valueOf(payMoney);
		String dt = device.getBlankNumber();
		// writeKey, gasRandom, cardNo2 and writeStr come from onResponse, so this must follow a
		// status-1 reply. The amount is payMoney parsed as a decimal integer.
		boolean flag = device.writeTxjeInfo(handler, buyMoney, dt, writeKey,
				gasRandom, cardNo2, writeStr);
		if (!flag) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
		}
		return flag;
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
				gasRandom = dataObj.getString("loadKey");
				writeKey = dataObj.getString("maintKey");

				String str = dataObj.getString("dateTimeString");
				// dateTimeString is split by position and must be at least 14 characters long: the
				// first 8 go to cardNo2 and the next 6 to writeStr.
				cardNo2 = str.substring(0, 8);
				writeStr = str.substring(8, 14);

				writeLogId = dataObj.getString("writeLogId");

				flag = true;
			} else {
				// A missing msg key throws JSONException, which is handled below; a blank msg
				// falls back to EC_SERVER_DATA_ERROR.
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
