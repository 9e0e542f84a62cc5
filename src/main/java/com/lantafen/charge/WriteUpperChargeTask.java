/*
 * Charges a 442 card across its whole 256-byte range and may change its password. validate checks
 * the error counter, reads addresses 0x00..0xFF into info as uppercase hex, and posts the request.
 * onResponse stores the reply's data, key1, key2 and writeLogId and sets flag. If flag is set,
 * writeData verifies key1, writes 128 bytes at 0x00 and 128 at 0x80, then switches the password to
 * key2 when it differs. notifyServer gets the outcome whenever reading succeeded.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WriteUpperChargeTask extends AbsChargeLogic implements ResponseListener {

	/**
	 * Password verified before writing.
	 */
	private String key1 = "";
	/**
	 * New password, set only after both writes succeed and only when its bytes differ from key1.
	 */
	private String key2 = "";

	public WriteUpperChargeTask(ChargeParams bean) {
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
		JSONObject buffer = buildRequest();
		postJsonForResult(buffer, this);
		// 写卡
		boolean validate = false;
		if (flag) {
			validate = writeData();
		}
		// Called whether or not a write ran, so a skipped write is reported as false.
		notifyServer(buildWriteResult(validate));
		return validate;
	}

	public boolean checkCounter() {
		byte[] result = new byte[1];
		if (!device.read442ErrorCounter(result)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
			return false;
		} else {
			// A zero counter stops the charge as locked before the card is read.
			if (result[0] == 0) {
				EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
				return false;
			}
		}
		return true;
	}

	public boolean readData() {
		// 读取 0x00 起的256字节，转为大写十六进制
		byte[] buffer1 = new byte[128];
		byte[] buffer2 = new byte[128];
		byte[] buffer3 = new byte[256];

		if (!device.read442(0, 128, buffer1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
			return false;
		}
		if (!device.read442(128, 128, buffer2)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
			return false;
		}
		System.arraycopy(buffer1, 0, buffer3, 0, buffer1.length);
		System.arraycopy(buffer2, 0, buffer3, buffer1.length, buffer2.length);
		info = new String(HexUtils.toHex(buffer3).getBytes());
		// Upper-cases the hex, so letter digits in info are always A–F.
		info = info.toUpperCase();
		return true;
	}

	public boolean writeData() {
		byte[] data = HexUtils.fromHex(readInfo.trim());
		byte[] keyb1 = HexUtils.fromHex(key1.trim());
		byte[] keyb2 = HexUtils.fromHex(key2.trim());
		if (data == null || keyb1 == null || keyb2 == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
			return false;
		}
		byte[] buffer1 = new byte[128];
		byte[] buffer2 = new byte[128];
		// The write covers the whole card from 0x00. data[0..127] goes to 0x00 and data[128..255]
		// to 0x80, so readInfo index equals card address.
		System.arraycopy(data, 0, buffer1, 0, 128);
		System.arraycopy(data, 128, buffer2, 0, 128);

		// 1、验证密码
		if (!device.verify442Password(3, keyb1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
			return false;
		}
		// 2、写卡 0x00, 0x80
		if (!device.write442(0, 128, buffer1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}
		if (!device.write442(128, 128, buffer2)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}
		// 3、修改密码
		if (!Arrays.equals(keyb1, keyb2)) {
			if (!device.update442Password(3, keyb2)) {
				EnumECode.sendCode(handler, EnumECode.ECHG_442_CHANGE_FAILED);
				return false;
			}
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
					key2 = data.getString("key2");
					writeLogId = data.getString("writeLogId");
					// Set after every field is stored; a missing field throws first and the write
					// is skipped.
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
		// Leaves flag as it is and forwards the exception text, or a generic server-exception code
		// if it is empty.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}
	}

}
