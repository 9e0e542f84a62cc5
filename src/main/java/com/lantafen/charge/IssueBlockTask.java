/*
 * Issues a 442 card. It checks the card's error counter and posts the request built by the base
 * class. If the server accepts, it writes 96 bytes from the reply to address 0x20 and may change
 * the card password. onResponse stores the reply's buffer in operator and its key in key, then
 * sets cancelled. validateMeter reads cancelled right after postJsonForResult returns to decide
 * whether writeData runs.
 */
package com.lantafen.charge;

import com.lantafen.util.BaseChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IssueBlockTask extends AbsMeterLogic implements ResponseListener {

	/**
	 * Password verified before the write; the class never reassigns it, so every issue starts from
	 * this value.
	 */
	private String currentKey = "FFFFFF";
	/**
	 * Target password from the reply's key field; it stays empty until onResponse sees status 1.
	 */
	private String key = "";

	public IssueBlockTask(BaseChargeParams paramsBean) {
		super(paramsBean);
	}

	@Override
	public boolean validateMeter() {
		if (!checkCounter()) {
			return false;
		}

		JSONObject buffer = buildRequest();
		postJsonForResult(buffer, this);
		// Only onResponse with status 1 sets cancelled. A rejected reply, an onError call, or no
		// answer before postJsonForResult returns all end here with false and leave the card
		// untouched.
		if (cancelled) {
			return writeData();
		}
		return false;
	}

	public boolean checkCounter() {
		byte[] result = new byte[1];
		if (!device.read442ErrorCounter(result)) {
			EnumECode
					.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
			return false;
		} else {
			// A counter value of zero is reported as a locked card and stops the issue; any other
			// value lets it continue.
			if (result[0] == 0) {
				EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
				return false;
			}
		}
		return true;
	}

	public boolean writeData() {
		byte[] data = HexUtils.fromHex(operator.trim());
		byte[] keyb1 = HexUtils.fromHex(currentKey.trim());
		byte[] keyb2 = HexUtils.fromHex(key.trim());		
		if (data == null || keyb2 == null) {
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
		// 3、修改密码
		if (!Arrays.equals(keyb1, keyb2)) {
			if (!device.update442Password(3, keyb2)) {
				EnumECode.sendCode(handler, EnumECode.ECHG_442_CHANGE_FAILED);
				return false;
			}
		}
		EnumECode.sendCode(handler, EnumECode.ISSUE_SUCCEED);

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
						EnumECode
								.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
					} else {
						EnumECode.sendCode(handler, EnumECode.withMessage(message));
					}
				} else {
					JSONObject data = object.getJSONObject("data");
					operator = data.getString("buffer");
					key = data.getString("key");
					cancelled = true;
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
		// Forwards the exception's own text when it has any, otherwise a generic server-exception
		// code. No field is set, so validateMeter will not write.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}
	}

}
