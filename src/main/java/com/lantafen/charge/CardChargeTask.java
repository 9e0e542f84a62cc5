/*
 * Charges a zoned card through the device object. validate first checks the lock bits, then reads
 * 22 bytes of basic info and posts them to obtain a registration number, which becomes the user
 * key. Once that key is verified on the card, it reads the basic info, zones 1 and 2 and both
 * erase keys, and posts them. On a good reply it writes the returned data back zone by zone, then
 * reports the outcome. The two server replies arrive through onRegResponse and onResponse, which
 * fill userKey, readInfo, writeLogId and the optional new user key used by the later card steps.
 */
package com.lantafen.charge;

import com.lantafen.util.HexUtils;
import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CardChargeTask extends AbsChargeLogic implements ResponseListener,RegListener{
	
	public String cardInfo = ""; // 卡基本信息的十六进制串 + "@CDQC"
	
	public boolean regSucceeded = false;
	
	/**
	 * Replaced in onRegResponse by the decoded regNo, so its length follows the server value
	 * rather than these initial two bytes; readCardData verifies it on the card before reading.
	 */
	private byte[] userKey = new byte[2];
	
	//下列两项为存储介质加密密钥
	private byte[] zoneOneKey = new byte[6];
	/**
	 * Filled by readCardData from the erase-key areas of zones 1 and 2 and presented again in
	 * writeCardData before each zone is erased, so both methods must run on this instance in that
	 * order.
	 */
	private byte[] zoneTwoKey = new byte[4];
	
	private String regNo = "";
	
	private byte[] newUserKey = new byte[2];
	/**
	 * Set only when the charge reply carries a non-empty key2 that differs from key1;
	 * writeCardData then installs newUserKey last.
	 */
	private boolean userKeyChanged = false;
	private String originalCardInfo = ""; //待写入数据中对应在卡内读到的卡片基本信息的部分
	
	public CardChargeTask(ChargeParams params) {
		super(params);
	}


	/**
	 * 充值流程
	 * 写卡流程：
	 * <br />
	 * 1、检验用户卡是否可以正常使用（用户卡锁定位判断）
	 * <br />
	 * 2、读卡，获取卡基本信息（22bytes），拼装
	 * <br />
	 * 3、拼请求，发请求，获取注册号（用户密钥）
	 * <br />
	 * 4、验证用户密钥，读卡数据及安全信息（安全信息存放区的MAC），拼装后请求充值数据
	 * <br />
	 * 5、写卡
	 * <br />
	 * 6、上报写卡结果
	 */
	@Override
	public boolean validate() {
		boolean succeeded = false;
		if (!checkNotLocked()) // 检查卡锁定位
			return false;
		if (!readCardInfo()) // 读卡基本信息
			return false;
		// regSucceeded is set only by onRegResponse, so the check below passes only if that
		// callback ran with status 1 before this call returned.
		postJsonForString(buildQuery(cardInfo),
				this);
		if (!regSucceeded) // 注册
			return false;
		if (!readCardData()) // 读卡-K
			return false;
		// flag becomes true only in onResponse on a status-1 reply with every field present;
		// otherwise no write happens, but a failed result is still reported.
		postJsonForResult(buildRequest(),
				this);
		if (flag)
			succeeded = writeCardData();
		notifyServer(buildWriteResult(succeeded));
		return succeeded;
	}
	
	public boolean checkNotLocked() {
		byte[] lockedByte = new byte[1];
		if (!device.read102(0, 12, lockedByte.length, lockedByte)) {
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
			return false;
		}
		// 高四位全为0表示卡已锁定
		int lockedFlag = lockedByte[0] & ~0xf & 0xff;
		if (lockedFlag == 0) {
			EnumECode.sendCode(handler,
					EnumECode.ECHG_102_CARD_LOCKED);
			return false;
		}
		return true;
	}
	
	private boolean readCardInfo() {
		byte[] cardInfoBytes = new byte[22];
		if(!device.read102(0, 0, cardInfoBytes.length, cardInfoBytes)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
		return false;
		}
		// The 22 bytes become 44 hex characters; originalCardInfo keeps them without the suffix so
		// writeCardData can compare them with the server data.
		this.cardInfo = new String(com.lantafen.util.HexUtils.toHex(cardInfoBytes).getBytes());
		originalCardInfo = this.cardInfo;
		this.cardInfo += "@CDQC";
		return true;
	}
	
	public boolean readCardData() {
		byte[] basicCardData = new byte[22]; // 基本信息
		byte[] zoneOneData = new byte[70]; // 专有区1 分区信息
		byte[] zoneTwoData = new byte[68]; // 专用区2 购气信息

		// Laid out as 22 + 70 + 68 = 160 bytes (basic info, zone 1, zone 2), the same split
		// writeCardData applies to the server reply.
		byte[] cardData = new byte[160]; // 加密部分
		// 卡内密钥验证
		if(!device.verify102UserKey( 
				userKey.length,
				userKey)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_USERKEY_VERIFY_FAILED);
		return false;
		}
		// 公共基本信息
		if(!device.read102( 0, 0, basicCardData.length, basicCardData)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
		return false;
		}
		// 卡有区1 分区信息存放区
		if(!device.read102( 1, 0, zoneOneData.length, zoneOneData)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
		return false;
		}
		// 卡有区2 购气信息存放区
		if(!device.read102( 2, 0, zoneTwoData.length, zoneTwoData)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
		return false;
		}
		// 安全信息存放区的MAC1（写入）读
		if (!device.read102EraseKey(
				1, zoneOneKey.length, zoneOneKey)) {
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
			return false;
		}
		// 安全信息存放区的MAC2（写入）读
		if (!device.read102EraseKey(
				2, zoneTwoKey.length, zoneTwoKey)) {
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
			return false;
		}
		System.arraycopy(basicCardData, 0, cardData, 0,
				basicCardData.length);
		System.arraycopy(zoneOneData, 0, cardData,
				basicCardData.length, zoneOneData.length);
		System.arraycopy(zoneTwoData, 0, cardData,
				basicCardData.length + zoneOneData.length,
				zoneTwoData.length);
		// The 160 bytes become 320 hex characters, followed by a fixed run of F characters.
		info = new String(
				com.lantafen.util.HexUtils.toHex(cardData).getBytes());
		// 末尾追加固定的填充串
		info += "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
		return true;
	}
	
	public boolean writeCardData() {
		byte[] inputBytes = com.lantafen.util.HexUtils.fromHex(readInfo.trim());
		// The reply must decode to at least 160 bytes; anything past zone 2 is ignored.
		if (inputBytes == null || inputBytes.length < 22 + 70
				+ 68)
		{
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_WRITE_ILLEGAL);
			return false;
		}
		byte[] basicCardData = new byte[22]; // 基本信息
		byte[] zoneOneData = new byte[70]; // 专有区1 分区信息
		byte[] zoneTwoData = new byte[68]; // 专用区2 购气信息
		
		System.arraycopy(inputBytes, 0, basicCardData, 0, basicCardData.length);
		System.arraycopy(inputBytes, 22, zoneOneData, 0, zoneOneData.length);
		System.arraycopy(inputBytes, 22 + 70, zoneTwoData, 0,
				zoneTwoData.length);
		
		// The first 44 hex characters are the 22 basic-info bytes; lower-casing both sides makes
		// the comparison case-insensitive.
		String cardinfo = readInfo.substring(0, 44).toLowerCase();
		originalCardInfo = originalCardInfo.toLowerCase();
		//若原始读到的卡片基本信息与从返回写卡命令中截取得到的卡片基本信息不匹配，则写对应信息域
		if(!originalCardInfo.equals(cardinfo)){
			// Only bytes 2–9 and 14–21 are written back, at the same offsets in zone 0; bytes 0–1
			// and 10–13 stay as they are on the card.
			byte[] basicCardData_1 = new byte[8]; // 公共基本信息区1
			System.arraycopy(basicCardData, 2, basicCardData_1, 0, basicCardData_1.length);
			byte[] basicCardData_2 = new byte[8]; // 公共基本信息区2
			System.arraycopy(basicCardData, 14, basicCardData_2, 0, basicCardData_2.length);
			if(!device.write102(0, 2, basicCardData_1.length, basicCardData_1)){
				EnumECode
				.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
				return false;
			}
			if(!device.write102(0, 14, basicCardData_2.length, basicCardData_2)){
				EnumECode
				.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
				return false;
			}
		}
		
		// 写入MAC1 中的MAC1 写带MAC效验的安全信息存放区1，即专用区1即密钥密文存放区
		if(!device.verify102EraseKey(1,
				zoneOneKey.length, zoneOneKey)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
		return false;
		}
		// 写密钥MAC结束
		// 写卡有区1 分区信息
		if(!device.erase102Data(1, 0, 70)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
			return false;
		}
		if(!device.write102(1, 0, zoneOneData.length, zoneOneData)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
			return false;
		}
		
		// 写入MAC2，安全信息存放区2中的MAC2 写卡有区2中的4bytes密钥信息
		if(!device.verify102EraseKey(2,
				zoneTwoKey.length, zoneTwoKey)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
		return false;
		}
		// 写密钥MAC结束
		// 写卡有区2 购气信息
		if(!device.erase102Data(2, 0, 68)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
			return false;
		}
		if(!device.write102(2, 0, zoneTwoData.length, zoneTwoData)){
			EnumECode
			.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
			return false;
		}
		
		//服务器下发了新的用户密钥时修改卡内用户密钥
		if(userKeyChanged){
			if(!device.update102UserKey(newUserKey.length, newUserKey)){
				EnumECode
				.sendCode(handler, EnumECode.ECHG_102_USERKEY_CHANGE_FAILED);
				return false;
			}
		}
		
		EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED); // 卡充值成功
		return true;
	}

	@Override
	public void onResponse(String cardDataString) {
		if(cardDataString==null){
			EnumECode.sendCode(handler,
					EnumECode.EC_SERVER_DATA_NULL);
			return;
		}
		try {
			JSONObject json = (JSONObject) new JSONTokener(cardDataString)
					.nextValue();
			int isOk = json.getInt("status");
			if (isOk == 1) {
				JSONObject data = json.getJSONObject("data");
				// readInfo holds the hex write data that writeCardData decodes and splits.
				readInfo = data.getString("toWriteOrdersAutoResult");
				String key1 = data.getString("key1");
				String key2 = data.getString("key2");
				// Example: key1 "1234" with key2 "5678" sets userKeyChanged, while an equal or
				// empty key2 leaves the card key unchanged.
				if(!key2.equals("")&&!key2.isEmpty()){
					if(!key1.equals(key2)){
						userKeyChanged = true;
						newUserKey = HexUtils.fromHex(data.getString("key2"));
					}
				}
				writeLogId = data.getString("writeLogId");
				// A missing field throws JSONException before this line, so flag stays false and
				// no card write happens.
				flag = true;
			} else {
				// For a non-1 status, the server's message is shown, or a generic code if it is
				// blank; a missing "message" field throws and is handled in the catch.
				String message = json.getString("message").trim();
				if (message == null || message.equals("")) {
					EnumECode.sendCode(handler,
							EnumECode.EC_SERVER_DATA_ERROR);
				} else {
					EnumECode.sendCode(handler,
							EnumECode.withMessage(message));
				}

			}
		} catch (JSONException e) {
			String jsonErrorMessage = e.getMessage().trim();
			if (jsonErrorMessage == null || jsonErrorMessage.equals("")) {
				EnumECode.sendCode(handler,
						EnumECode.EC_JSON_ERROR);
			} else {
				EnumECode.sendCode(handler,
						EnumECode.withMessage(e.getMessage()));
			}
		}
	}

	@Override
	public void onError(Exception e) {
		// Exceptions without a message map to EC_SERVER_EXP; otherwise the exception's own message
		// is sent.
		if(e.getMessage()==null||e.getMessage().equals("")){
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}else{
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
	}

	@Override
	public void onRegResponse(String cardDataString) {
		if(cardDataString==null){
			EnumECode.sendCode(handler,
					EnumECode.EC_SERVER_DATA_NULL);
			return;
		}
		try {
			JSONObject json = (JSONObject) new JSONTokener(cardDataString)
					.nextValue();
			int isOk = json.getInt("status");
			if (isOk == 1) {
				JSONObject data = json.getJSONObject("data");
				regNo = data.getString("regNo");
				// regNo is hex, and its decoded bytes become the key that readCardData verifies on
				// the card.
				userKey = HexUtils.fromHex(regNo);
				regSucceeded = true;
			} else {
				String message = json.getString("message").trim();
				if (message == null || message.equals("")) {
					EnumECode.sendCode(handler,
							EnumECode.EC_SERVER_DATA_ERROR);
				} else {
					EnumECode.sendCode(handler,
							EnumECode.withMessage(message));
				}
			}

		} catch (JSONException e) {
			String jsonErrorMessage = e.getMessage().trim();
			if (jsonErrorMessage == null || jsonErrorMessage.equals("")) {
				EnumECode.sendCode(handler,
						EnumECode.EC_JSON_ERROR);
			} else {
				EnumECode.sendCode(handler,
						EnumECode.withMessage(e.getMessage()));
			}
		}
	}

	@Override
	public void onRegError(Exception e) {
		if(e.getMessage()==null||e.getMessage().equals("")){
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		}else{
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
	}
}
