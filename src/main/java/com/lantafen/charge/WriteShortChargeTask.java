/*
 * Charges a 442 card by rewriting only the 96-byte region at 0x20. validate checks the error
 * counter first. It then reads both regions (0x20 and 0x80, 224 bytes) into info as hex and posts
 * the request. If onResponse set flag, it writes the reply's first 96 bytes after verifying key1.
 * The card password is never changed. Once reading has succeeded, notifyServer always receives the
 * result of the write attempt, false when no write was tried.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WriteShortChargeTask extends AbsChargeLogic implements ResponseListener {

	/**
	 * Password from the reply's key1 field; verified only, never written to the card.
	 */
	private String key1 = "";

	public WriteShortChargeTask(ChargeParams bean) {
		super(bean);
	}

	@Override
	public boolean validate() {
		// 检测次数
		if (!checkCounter()) {
			return false;
		}
		// 读卡
		if (!readData()) {
			return false;
		}
		// Runs only after readData succeeded, so info already holds the 224 bytes read from the
		// card.
		JSONObject buffer = buildRequest();
		postJsonForResult(buffer, this);
		// 写卡
		boolean validate = false;
		if (flag) {
			validate = writeData();
		}
		// Reached even when flag is false, so a rejected reply is still reported with validate
		// false.
		notifyServer(buildWriteResult(validate));
		return validate;
	}

	public boolean checkCounter() {
		byte[] result = new byte[1];
		if (!device.read442ErrorCounter(result)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
			return false;
		} else {
			// A zero error counter is reported as a locked card and nothing is read.
			if (result[0] == 0) {
				EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
				return false;
			}
		}
		return true;
	}

	public boolean readData() {
		// 读取 0x20 起的96字节及 0x80 起的128字节
		byte[] buffer1 = new byte[96];
		byte[] buffer2 = new byte[128];
		byte[] buffer3 = new byte[224];
		
		if (!device.read442(32, 96, buffer1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
			return false;
		}
		if (!device.read442(128, 128, buffer2)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
			return false;
		}
		// info holds the 96 bytes from 0x20 followed by the 128 from 0x80; the write side uses
		// only the first part of that layout.
		System.arraycopy(buffer1, 0, buffer3, 0, buffer1.length);
		System.arraycopy(buffer2, 0, buffer3, buffer1.length, buffer2.length);
		info = new String(HexUtils.toHex(buffer3).getBytes());
		return true;
	}

	/**
	 * Only the first 96 bytes of readInfo are used, written to 0x20. The 0x80 block that was read
	 * is not rewritten. readInfo must decode to at least 96 bytes; shorter input is reported as
	 * illegal data.
	 */
	public boolean writeData() {
		byte[] data = HexUtils.fromHex(readInfo.trim());
		byte[] keyb1 = HexUtils.fromHex(key1.trim());
		if (data == null || data.length < 96 || keyb1 == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
			return false;
		}
		byte[] buffer1 = new byte[96];
		System.arraycopy(data, 0, buffer1, 0, 96);
		// 1、验证密码
		if (!device.verify442Password(3, keyb1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
			return false;
		}
		// 2、写卡 0x20
		if (!device.write442(32, 96, buffer1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}
		EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
		return true;
	}

	@Override
	public void onResponse(String reason) {
		if (reason == null) {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
		} else {
			JSONObject object;
			try {
				object = (JSONObject) new JSONTokener(reason).nextValue();
				int retcode = object.getInt("status");
				if (retcode != 1) {
					String message = object.getString("msg").trim();
					if (message == null || message.equals("")) {
						EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
					} else {
						EnumECode.sendCode(handler, EnumECode.withMessage(message));
					}
				} else {
					JSONObject data = object.getJSONObject("data");
					readInfo = data.getString("toWriteOrdersAutoResult");
					key1 = data.getString("key1");
					writeLogId = data.getString("writeLogId");
					// flag is assigned after the other fields, so a missing key1 or writeLogId
					// throws first and keeps the write from running.
					flag = true;
				}
			} catch (JSONException e) {
				String message = e.getMessage().trim();
				if (message == null || message.equals("")) {
					EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
				} else {
					EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
				}
			}
		}
	}

	@Override
	public void onError(Exception e) {
		// Sets nothing; reports the exception text when present, or a generic server-exception
		// code.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}
	}

}
