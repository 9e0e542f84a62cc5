/*
 * Runs one charge after first confirming the card is a 442 card. validate then checks the error
 * counter and reads all 256 bytes into info as hex, followed by a fixed suffix. It posts a request
 * and, when onResponse has stored the image, two hex keys and writeLogId and set flag, rewrites
 * the whole image in two halves. The password is verified with the first key and changed to the
 * second afterwards if they differ. Each failure sends one EnumECode to handler. After the post,
 * the result is reported to the server whether or not the write ran.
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
 * 卡片类型检测圈存取款处理器 <br/>
 *
 */
public class TypeCheckChargeWriter extends AbsChargeLogic implements ResponseListener {
	
	private static final String tag = "av";
	/**
	 * Hex keys from the reply: firstKey verifies the password before writing, secondKey replaces
	 * it afterwards when different.
	 */
	private String firstKey, secondKey;
	public TypeCheckChargeWriter(ChargeParams chargeParams) {
		super(chargeParams);
		firstKey = "";
		secondKey = "";
	}
	
	@Override
	public boolean validate() {
		// The card type is checked before anything is read, so a card of another type gets
		// EC_CARD_TYPE_NOT_MATCH and no request is sent.
		boolean isCorrect = device.is442Card();
		if (!isCorrect) {
			EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
			return false;
		}
		if (!checkCounter()) {
			return false;
		}
		if (!readCardData()) {
			return false;
		}
		JSONObject jsonRequest = buildRequest();
		postJsonForResult(jsonRequest, this);
		boolean writeOk = false;
		// The write runs only if flag is true once postJsonForResult returns.
		if (flag) {
			writeOk = writeCharge();
		}
		JSONObject writeResult = buildWriteResult(writeOk);
		notifyServer(writeResult);
		return writeOk;

	}
	
	/**
	 * 检查错误次数 <Br>
	 * @return
	 */
	public boolean checkCounter() {
		// 判断锁卡没
    	byte[] errTime = new byte[1];
    	if (!device.read442ErrorCounter(errTime)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
			return false;
		}
    	// A zero counter is treated as a locked card and stops the charge before reading.
    	if (errTime[0] == 0) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
			return false;
		}
    	return true;

	}

	/**
	 * 读取256个字节的圈存信息 <Br>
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
		
		// Joins the two reads so that block03 is image bytes 0 to 127 and block47 is bytes 128 to
		// 255.
		System.arraycopy(block03, 0, markData, 0, block03.length);
		System.arraycopy(block47, 0, markData, block03.length, block47.length);
		this.info = new String(HexUtils.toHex(markData).getBytes());
		// A fixed suffix follows the hex text, so info is longer than the plain hex of the 256
		// bytes. keyWords is then set to "0".
		this.info += "@XAJQ";
		this.keyWords = "0";
		
		return true;
	}
	
	/**
	 * 整体写入数据 <br/>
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
		// The whole image is rewritten in two 128-byte halves. A reply that decodes to fewer than
		// 256 bytes is reported as illegal above.
		byte[] blockDataFirst = new byte[128];
		System.arraycopy(readData, 0, blockDataFirst, 0, 128);
		byte[] blockDataSecond = new byte[128];
		System.arraycopy(readData, 128, blockDataSecond, 0, 128);
		
		// key1 must verify before either half is written. A failed second write leaves the first
		// half already on the card.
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
		// The password changes to key2 only after both halves are written and only when the keys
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
				// Only status 1 proceeds; anything else reports a message and returns with flag
				// unset.
				if (status != 1) {
					// This writer reads "msg", falling back to "message". A reply carrying neither
					// throws and is handled by the catch.
					String errMsg = server.has("msg") ? server.getString("msg").trim() : server.getString("message").trim();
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
				// flag is set last, so a missing field throws first and no write follows.
				this.flag = true;
			} catch (JSONException e) {
				// A blank exception message falls back to EC_JSON_ERROR; otherwise the text itself
				// is sent.
				String errMsg =  e.getMessage().trim();
				if (errMsg != null && !errMsg.equals(""))
				{
					EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
				} else
				{
					EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
				}
			}
		}
	}

	@Override
	public void onError(Exception e) {
		// Reports the exception text when present, else a generic server error; flag is left as it
		// was.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}
	}

}
