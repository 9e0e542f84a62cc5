/*
 * Issues a 442 card by writing two regions, 96 bytes at 0x20 and 128 bytes at 0x80, taken from the
 * server's reply. The steps run in order: the error-counter check, then the request, then
 * onResponse storing the buffer and key and setting cancelled, and finally writeData. Inside
 * writeData the current password is verified, both regions are written, and the password is
 * changed to the reply's key when it differs. Every failure sends one code through handler and
 * stops the remaining steps.
 */
package com.lantafen.charge;

import com.lantafen.util.BaseChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IssueSecureTask extends AbsMeterLogic implements ResponseListener {

	/**
	 * Password verified before writing; never reassigned here, so each issue verifies against this
	 * starting value.
	 */
	private String currentKey = "FFFFFF";
	/**
	 * New card password from the reply's key field, filled only by a successful onResponse.
	 */
	private String key = "";

	public IssueSecureTask(BaseChargeParams paramsBean) {
		super(paramsBean);
	}

	@Override
	public boolean validateMeter() {
		if (!checkCounter()) {
			return false;
		}

		JSONObject buffer = buildRequest();
		postJsonForResult(buffer, this);
		// cancelled is read immediately after the post returns. A reply not yet delivered to
		// onResponse at that point leads to false and no card access.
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
			// Zero in the error counter means the card is treated as locked and nothing else is
			// tried.
			if (result[0] == 0) {
				EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
				return false;
			}
		}
		return true;
	}

	public boolean writeData() {
		// operator must decode to at least 224 bytes: 0 to 95 go to 0x20 and 96 to 223 go to 0x80.
		// Shorter input is reported as illegal data.
		byte[] data = HexUtils.fromHex(operator.trim());
		byte[] keyb1 = HexUtils.fromHex(currentKey.trim());
		byte[] keyb2 = HexUtils.fromHex(key.trim());		
		if (data == null || data.length < 224 || keyb2 == null || keyb1 == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
			return false;
		}
		byte[] buffer1 = new byte[96];
		byte[] buffer2 = new byte[128];
		System.arraycopy(data, 0, buffer1, 0, 96);
		// Offsets follow the card addresses. data[0..95] lands at 32..127 and data[96..223] at
		// 128..255, so the two writes fill one contiguous range.
		System.arraycopy(data, 96, buffer2, 0, 128);
		// 1、验证密码
		if (!device.verify442Password(3, keyb1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
			return false;

		}
		// 2、写卡 0x20, 0x80
		if (!device.write442(32, 96, buffer1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}
		// If this second write fails, the 0x20 block is already written, but the password is left
		// as it was.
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
					// A non-1 status is shown with the server's msg when that is non-blank after
					// trimming, otherwise with a generic data-error code.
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
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}
	}

}
