/*
 * Runs one charge on a 442 card by rewriting its whole 256-byte image. validate checks the error
 * counter and reads both 128-byte halves into info as hex. It then posts a request and, when
 * onResponse has stored the image, two hex keys and writeLogId and set flag, writes the image
 * back. The password is verified with the first key beforehand and changed to the second
 * afterwards if they differ. After the post, the outcome is reported to the server whether or not
 * the write ran.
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
 * 简单圈存处理器<br/>
 *
 */
public class SimpleChargeWriter extends AbsChargeLogic implements ResponseListener {

	/**
	 * Hex key from the reply, used to verify the card password before writing.
	 */
	private String firstKey;
	/**
	 * Hex key from the reply that replaces the card password when it differs from firstKey.
	 */
	private String secondKey;
	
	public SimpleChargeWriter(ChargeParams chargeParams) {
		super(chargeParams);
		firstKey = "";
		secondKey = "";
	}

	@Override
	public boolean validate() {
		if (!checkCounter()) {
			return false;
		}
		if (!readCardData()) {
			return false;
		}
		JSONObject jsonRequest = buildRequest();
		postJsonForResult(jsonRequest, this);
		boolean writeOk = false;
		// The write happens only if flag is already true when postJsonForResult returns; otherwise
		// writeOk stays false and that is reported.
		if (flag) {
			writeOk = writeCharge();
		}
		JSONObject writeResult = buildWriteResult(writeOk);
		notifyServer(writeResult);
		return writeOk;
	}
	
	/**
	 * 检查错误次数<br/>
	 * @return
	 */
	public boolean checkCounter() {
		// 判断锁卡没
    	byte[] errTime = new byte[1];
    	if (!device.read442ErrorCounter(errTime)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
			return false;
		}
    	// A zero counter is treated as locked and stops the charge before reading or posting.
    	if (errTime[0] == 0) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
			return false;
		}
    	return true;
	}
	
	/**
	 * 读取256个字节的卡信息<Br>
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

		// Concatenates the halves: block03 becomes image bytes 0 to 127 and block47 becomes bytes
		// 128 to 255.
		System.arraycopy(block03, 0, markData, 0, block03.length);
		System.arraycopy(block47, 0, markData, block03.length, block47.length);
		this.info = new String(HexUtils.toHex(markData).getBytes());
		// Sets the shared keyWords to "0" on every successful read, before validate builds the
		// request.
		this.keyWords = "0";
		return true;
	}
	
	/**
	 * 整体写入数据<Br>
	 * @return
	 */
	public boolean writeCharge() {
		byte[] readData = HexUtils.fromHex(this.readInfo.trim());
		byte[] key1 = HexUtils.fromHex(this.firstKey.trim());
		byte[] key2 = HexUtils.fromHex(this.secondKey.trim());
		if (readData == null || readData.length < 256 || key1 == null || key2 == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
			return false;
		}
		// The whole 256-byte image is written back in two 128-byte halves. A decoded reply shorter
		// than 256 bytes is reported as illegal above.
		byte[] blockDataFirst = new byte[128];
		System.arraycopy(readData, 0, blockDataFirst, 0, 128);
		byte[] blockDataSecond = new byte[128];
		System.arraycopy(readData, 128, blockDataSecond, 0, 128);
		
		// Verification with key1 comes before both writes. If the second write fails, the first
		// half is already on the card and false is returned.
		if (!device.verify442Password(0x03, key1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
			return false;
		}
		if (!device.write442(0, blockDataFirst.length, blockDataFirst)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}
		if (!device.write442(128, blockDataSecond.length, blockDataSecond)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}
		// A password change to key2 happens only after both halves are written and only when the
		// keys differ.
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
				// Any status other than 1 sends the server's msg, or a generic error if blank, and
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
				// flag is set last, so a missing field throws before it and no write follows.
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
		// Sends the exception message if non-empty, else a generic server error.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}
	}
	
}
