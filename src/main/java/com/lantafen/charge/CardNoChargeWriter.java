/*
 * Runs one charge on a 442 card whose contents must contain the charge's card number. validate
 * reads all 256 bytes into info as hex and rejects the card if cardNo is not found in that text.
 * It then posts a request and, when onResponse has accepted the reply and set flag, writes two
 * ranges of the returned image back. The error counter is checked inside writeCharge, after the
 * reply is decoded and before the password is verified. After the post, the outcome is reported
 * through buildWriteResult and notifyServer whether or not a write happened.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 校验卡号后分区写入的圈存<br/>
 *
 */
public class CardNoChargeWriter extends AbsChargeLogic implements ResponseListener {

	/**
	 * Hex keys from the server reply: firstKey verifies the card password and secondKey replaces
	 * it when different. Both stay empty until onResponse succeeds.
	 */
	private String firstKey, secondKey;
	
	public CardNoChargeWriter(ChargeParams chargeParams) {
		super(chargeParams);
		firstKey = "";
		secondKey = "";
	}

	@Override
	public boolean validate() {
		if (!readCardData()) {
			return false;
		}
		// cardNo is searched as a substring of the hex text, so it must be in the same hex form as
		// the card bytes. No match stops before any request is sent.
		if (info.indexOf(cardNo) == -1) {
			EnumECode.sendCode(handler, EnumECode.EC_CARD_NO_ERROR);
			return false;
		}
		JSONObject jsonRequest = buildRequest();
		postJsonForResult(jsonRequest, this);
		boolean writeOk = false;
		// writeCharge runs only if onResponse set flag by the time postJsonForResult returns.
		if (flag) {
			writeOk = writeCharge();
		}
		JSONObject writeResult = buildWriteResult(writeOk);
		notifyServer(writeResult);
		return writeOk;
	}

	/**
	 * 整体读取256个字节的圈存信息 <br/>
	 * @return
	 */
	public boolean readCardData() {
		byte[] block03 = new byte[128];
		byte[] block47 = new byte[128];
		byte[] markData = new byte[128 * 2];
		if (!device.read442(0, 128, block03)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
			return false;
		}
		if (!device.read442(128, 128, block47)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
			return false;
		}
		System.arraycopy(block03, 0, markData, 0, block03.length);
		System.arraycopy(block47, 0, markData, block03.length, block47.length);
		this.info = new String(HexUtils.toHex(markData).getBytes());
		return true;
	}

	/**
	 * 分区写入 <br/>
	 * @return
	 */
	public boolean writeCharge() {
		byte[] data = HexUtils.fromHex(this.readInfo.trim());
		byte[] key1 = HexUtils.fromHex(this.firstKey.trim());
		byte[] key2 = HexUtils.fromHex(this.secondKey.trim());
		if (data == null || key1 == null || key2 == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
			return false;
		}
		// Both buffers are 224 bytes, but only the first 96 (from reply bytes 32 to 127) and the
		// first 128 (from 128 to 255) are filled. The writes below pass those lengths, so the rest
		// is never sent.
		byte[] def = new byte[224];
		System.arraycopy(data, 32, def, 0, 96);
		byte[] xyz = new byte[224];
		System.arraycopy(data, 128, xyz, 0, 128);

		byte[] errTime = new byte[1];
		if (!device.read442ErrorCounter(errTime)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
			return false;
		}
		// A zero counter means a locked card. Because this check runs after the reply, the server
		// has already been asked by the time a lock is found.
		if (errTime[0] == 0) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
			return false;
		}

		if (!device.verify442Password(3, key1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
			return false;
		}
		// Card offsets match image offsets: 96 bytes at 32 and 128 bytes at 128. Card bytes 0 to
		// 31 are not written.
		if (!device.write442(32, 96, def)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}
		if (!device.write442(128, 128, xyz)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}

		// The password changes to key2 only after both writes succeeded and only when the keys
		// differ.
		if (!Arrays.equals(key1, key2)) {
			if (!device.update442Password(3, key2)) {
				EnumECode.sendCode(handler, EnumECode.ECHG_442_CHANGE_FAILED);
				return false;
			}
		}
		EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
		return true;

	}
	
	@Override
	public void onResponse(String response) {
		if (response == null) {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
		} else {
			try {
				JSONObject server = (JSONObject) new JSONTokener(response).nextValue(); 
				int status = server.getInt("status");
				// A status other than 1 reports msg, or a generic error if msg is blank, and
				// returns with flag unset.
				if (status != 1) {
					String errMsg = server.getString("msg").trim();
					if (errMsg != null && !errMsg.equals("")) {
						EnumECode.sendCode(handler, EnumECode.withMessage(errMsg));
					} else {
						EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
					}
					return;
				}
				JSONObject data = server.getJSONObject("data");
				this.readInfo = data.getString("toWriteOrdersAutoResult");
				this.firstKey = data.getString("key1");
				this.secondKey = data.getString("key2");
				this.writeLogId = data.getString("writeLogId");
				this.flag = true;
			} catch (JSONException e) {
				String errMsg =  e.getMessage().trim();
				if (errMsg != null && !errMsg.equals("")) {
					EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
				} else {
					EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
				}
			}
		}
	}

	@Override
	public void onError(Exception e) {
		// Reports the exception text when present, otherwise a generic server error; flag is not
		// touched.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}
	}
	
}
