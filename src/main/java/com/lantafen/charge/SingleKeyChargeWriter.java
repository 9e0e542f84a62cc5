/*
 * Runs one charge on a 442 card using a single key that is never changed. validate checks the
 * error counter, reads all 256 bytes into info as hex and posts a request. If onResponse stored
 * the image, key1 and writeLogId and set flag, it writes two ranges of the image back after
 * verifying the password with key1. After the post, the outcome is reported through
 * buildWriteResult and notifyServer whether or not the write ran.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 单密钥圈存取款<br/>
 *
 */
public class SingleKeyChargeWriter extends AbsChargeLogic implements ResponseListener {

	/**
	 * The only key from the reply. It is used only to verify the card password, which this writer
	 * never changes.
	 */
	private String firstKey;
	
	public SingleKeyChargeWriter(ChargeParams chargeParams) {
		super(chargeParams);
		firstKey = "";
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
		// writeCharge runs only if onResponse set flag before postJsonForResult returned.
		if (flag) {
			writeOk = writeCharge();
		}
		JSONObject writeResult = buildWriteResult(writeOk);
		notifyServer(writeResult);
		return writeOk;
	}

	/**
	 * 检查错误次数<Br>
	 * 
	 * @return
	 */
	public boolean checkCounter() {
		// 判断锁卡没
		byte[] errTime = new byte[1];
		if (!device.read442ErrorCounter(errTime)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
			return false;
		}
		// A zero error counter counts as a locked card and ends the charge before any read.
		if (errTime[0] == 0) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
			return false;
		}
		return true;

	}
	
	/**
	 * 读取全部卡上数据<br/>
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
		// Builds the 256-byte image with the first read at 0 to 127 and the second at 128 to 255.
		System.arraycopy(block03, 0, markData, 0, block03.length);
		System.arraycopy(block47, 0, markData, block03.length, block47.length);
		this.info = new String(HexUtils.toHex(markData).getBytes());
		return true;
	}

	/**
	 * 分区写入数据<Br>
	 * @return
	 */
	public boolean writeCharge() {
		byte[] data = HexUtils.fromHex(this.readInfo.trim());
		byte[] key1 = HexUtils.fromHex(this.firstKey.trim());
		if (data == null || key1 == null) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
			return false;
		}

		// Two ranges are copied to the same offsets they have in the image: reply bytes 32 to 127
		// (96) go to 32 and bytes 128 to 255 (128) go to 128. Card bytes 0 to 31 are left as read.
		byte[] def = new byte[96];
		System.arraycopy(data, 32, def, 0, def.length);
		byte[] xyz = new byte[128];
		System.arraycopy(data, 128, xyz, 0, xyz.length);

		// Verification with key1 must pass before either write is attempted.
		if (!device.verify442Password(3, key1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
			return false;
		}
		if (!device.write442(32, def.length, def)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}
		if (!device.write442(128, xyz.length, xyz)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
			return false;
		}

		// Success is reported without any password update, since only one key is received.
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
				// A status other than 1 reports msg, or a generic error if it is blank, and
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
				this.writeLogId = data.getString("writeLogId");
				// Set last, so a missing key1 or writeLogId throws before it and no write happens.
				this.flag = true;
			} catch (JSONException e) {
				String errMsg = e.getMessage().trim();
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
		// Sends the exception message when present, else a generic server error.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}

	}

}
