/*
 * Runs one charge on a 442 card in a fixed order. validate checks the error counter, reads the
 * card's 256 bytes into info as hex and posts a request. If onResponse has accepted the reply, it
 * writes three ranges of the returned image back and may change the card password. onResponse and
 * onError are the listener side of that post: onResponse stores the image, two hex keys and
 * writeLogId in shared fields and sets flag last. Once the request is posted, the result is
 * reported to the server whether or not the write ran or succeeded.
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
 * 分块圈存 读全部数据后进行圈存操作<br/>
 *
 */
public class BlockChargeWriter extends AbsChargeLogic implements ResponseListener {
	
	/**
	 * Hex key strings from the server reply; they stay empty until onResponse fills them and are
	 * decoded only in writeCharge.
	 */
	private String firstKey, secondKey;
	
	public BlockChargeWriter(ChargeParams chargeParams) {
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
		// writeCharge runs only if flag is true when postJsonForResult returns, so a rejected,
		// empty or unparsable reply leaves writeOk false.
		boolean writeOk = false;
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
    	// A zero counter is treated as a locked card, so the process stops before any password
    	// attempt or server request.
    	if (errTime[0] == 0) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
			return false;
		}
    	return true;

	}
	
	/**
	 * 读取256个字节的卡数据<Br>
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

		// Joins the two reads into one image: block03 fills bytes 0 to 127 and block47 fills bytes
		// 128 to 255.
		System.arraycopy(block03, 0, markData, 0, block03.length);
		System.arraycopy(block47, 0, markData, block03.length, block47.length);
		this.info = new String(HexUtils.toHex(markData).getBytes());

		return true;
	}
	
	/**
	 * 分区写数据<Br>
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
		// Only three ranges of the reply are written, each to the offset it has in the image:
		// bytes 8 to 20 (13) go to 8, bytes 32 to 127 (96) go to 32, and bytes 128 to 255 (128) go
		// to 128. Card bytes 0 to 7 and 21 to 31 stay as read.
		byte[] abc = new byte[13];
		System.arraycopy(data, 8, abc, 0, abc.length);
		byte[] def = new byte[96];
		System.arraycopy(data, 32, def, 0, def.length);
		byte[] xyz = new byte[128];
		System.arraycopy(data, 128, xyz, 0, xyz.length);
		
		// The password is verified with key1 before any write, and all three writes must succeed
		// before the password may change.
		if (!device.verify442Password(3, key1)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
			return false;
		}
		if (!device.write442(8, abc.length, abc)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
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
		// When the two keys differ, the password is replaced by key2 only after the data is on the
		// card; equal keys skip the update.
		if (!Arrays.equals(key1, key2)) {
			if (!device.update442Password(3, key2)) {
				EnumECode.sendCode(handler, EnumECode.ECHG_442_CHANGE_FAILED);
				return false;
			}
		}
		
		EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
		return true;
		
	}
	
	/**
	 * 圈存取款
	 */
	@Override
	public void onResponse(String response) {
		if (response == null) {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
		} else {
			try {
				JSONObject server = (JSONObject) new JSONTokener(response).nextValue(); 
				int status = server.getInt("status");
				// Any status other than 1 reports the server's msg, or a generic error when msg is
				// blank, and returns without setting flag, so no write follows.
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
				// Set only after all four fields were read; a missing key throws first and leaves
				// flag unset.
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
		// A transport failure reports the exception message when there is one and leaves flag
		// untouched.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}
	}

	
}
