/*
 * Charges a household-owner CPU gas card in one pass driven by checkPrerequisites. It reads the
 * card's info, serial number and price blocks, accepts or rejects the card by its type, and posts
 * the read data to the server. It may then rewrite price tables, asks the device for an init-write
 * command, requests write data from the server, writes the charge and reports the outcome. The two
 * server callbacks fill shared fields that checkPrerequisites reads right after each post:
 * onSuccess sets needPriceUpdate and writeKey, and onResponse sets gasRandomValid and the write
 * data. Price values pass through static CardDefaults fields, which the parse methods overwrite
 * and updatePriceInfo writes to the card. Failures are reported as EnumECode codes sent to the
 * handler, not as exceptions.
 */
package com.lantafen.charge;

import android.util.Log;

import com.lantafen.callback.RequestCallback;
import com.lantafen.util.CardDefaults;
import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** 
 * 户主卡充值
 *
 */
public class CpuChargeZr extends CpuCardBase 
		implements RequestCallback, ResponseListener {

	/** 是否需要更新价格表 */
	private boolean needPriceUpdate = false;
	/** 是否需要更新阶梯表 */
	private boolean levelPriceUpdate = false;
	/** 是否需要更新固定价格表 */
	private boolean fixedPriceUpdate = false;
	/** 卡类型是否为0x10 */
	private boolean isSpecialCard = false;
	/** 当前卡内计价方式(阶梯or固定价格),00-固定价格;01-阶梯价格 */
	private String currentRuleType = null;
	/** 价格表A调价日期 */
	private String priceDateLimitA = null;
	/** 价格表B调价日期 */
	private String priceDateLimitB = null;
	/** 上表标志 */
	private String priceTableFlag = "00";
	
	public CpuChargeZr(ChargeParams chargeParams) {
		super(chargeParams);
	}
	
	/**
	 * Each step returns false as soon as it fails, and each failing step has already sent its own
	 * error code. needPriceUpdate and gasRandomValid only reflect a server reply if the matching
	 * callback has run before they are read.
	 */
	@Override
	public boolean checkPrerequisites() {
		
		// 1. 读卡
		if (!readCard()) {
			return false;
		}
		
		// 2. 读取序列号
		if (!readCardSerial()) {
			return false;
		}
		
		// 3.1 向服务器发送已读信息
		postJsonCallback(buildReadJson(), this);
		
		// 3.2 更新价格信息
		if (needPriceUpdate) {
			// updatePriceInfo decides for itself between a fixed-price write, a tiered-price
			// write, a flag-only reset and doing nothing, using the flags that applySection set.
			if (!updatePriceInfo()) {
				return false;
			}
		}
		
		// 向密码机申请初始化写卡指令
		if (!initWrite()) {
			return false;
		}
		
		// 3.3 向服务器申请写卡
		postJsonRequest(buildIssueJson(), this);
		
		// 4. 写卡
		boolean writeSuccess = false;
				
		// gasRandomValid is set only by a status-1 reply in onResponse. Without it nothing is
		// written, writeSuccess stays false, and that false result is still reported to the server
		// below.
		if (gasRandomValid) {
			writeSuccess = writeData();
			// 写气量卡随机数
			if (userKeyValid && writeSuccess) {
				// userKeyValid is true only for a type-16 card (set in checkCardNo). It is cleared
				// before the extra key-record write, so a second pass through this object skips
				// that write unless the card is read again.
				userKeyValid = !userKeyValid;
				writeSuccess = writeCardBlock(8, "10", gasRandomData);
			}
			
			// Reads 145 units from block 0 only so the log holds the card contents after the
			// write. The value is not checked.
			String cardData = this.device.readBlock(this.handler, 0, 145);
			Log.i("CpuChargeZR", "充值成功，卡内数据 : " + cardData);
			
			if (writeSuccess) {
				EnumECode.sendCode(this.handler, EnumECode.CHARGE_SUCCEED);
			}
		}
		
		// 3.4 向服务器返回写卡结果
		notifyServer(buildWriteResultJson(writeSuccess));
		
		return writeSuccess;
	}
	
	/** 读取当前用户卡内序列号 */
	private boolean readCardSerial() {
		// One-element array used as an out-parameter that the device fills with the serial.
		// readInfoData changes only when the read succeeds.
		String[] serials = {""};
		boolean result = this.device.readCardSerial(this.handler, serials);
		
		if (result) {
			this.readInfoData = serials[0];
		}
		
		return result;
	}
	
	/** 判断账户户号 */
	private boolean checkCardNo(Hashtable<String, String> rHash, boolean isUserCard) {
		
		// this.cardNo must be non-null here, because equals is called on it. On a match the HSM
		// info, card number and gas random are copied from the card, and userKeyValid records
		// whether the caller marked this as a user card.
		if (this.cardNo.equals(rHash.get("CardNo"))) {
			this.readInfo = rHash.get("HSMInfo");
			this.cardNo = rHash.get("CardNo");
			this.gasRandom = rHash.get("GasRandom");
			this.userKeyValid = isUserCard;
			return true;
		} else {
			EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_CARDNO_ERR);
			return false;
		}
	}
	
	/** 判断余量 */
	private boolean checkBalance(Hashtable<String, String> rHash, boolean isUserCard) {
		// Money is parsed as hexadecimal, so "64" gives 100, which is rejected with
		// ECHG_CPU_READ_BALANCE. Only an exact zero balance goes on to the card-number check.
		int balance = Integer.valueOf(rHash.get("Money"), 16);
		if (balance == 0) {
			return checkCardNo(rHash, isUserCard);
		} else if (balance > 0) {
			EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_BALANCE);
			return false;
		} else {
			EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_BALANCE_ERR);
			return false;
		}
	}
	
	/**
	 * 写CPU中的价格数据
	 */
	public boolean updatePriceInfo() {
		
		// The branches are tried in order: fixed price first, then tiered price, then the
		// table-flag reset. So if both update flags are set, only the fixed-price tables are
		// written.
		boolean flag = false;
		
		if (fixedPriceUpdate) {
			Log.i("CpuChargeZR", ">>> 更新固定价格信息...");
			
			//写入第一张表上表标志
			flag = writeCardBlockSecure(0, "08", gasRandomData);
			if (!flag) {
				EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_WRITE_UPDATE_PRICE_ERR);
				return flag;
			}
			
			//写入第二张表固定价格信息 
			flag = writeCardBlockSecure(47, CardDefaults.buildShortBlock(), gasRandomData);
			if (!flag) {
				EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_WRITE_UPDATE_PRICE_ERR);
				return flag;
			}
			
			//写入计价方式
			flag = writeCardBlockSecure(95, CardDefaults.ruleType, gasRandomData);
			if (!flag) {
				EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_WRITE_UPDATE_PRICE_ERR);
				return flag;
			}
		} else if (levelPriceUpdate) {
			Log.i("CpuChargeZR", ">>> 更新阶梯价格信息...");
			
			//写入第一张表上表标志
			flag = writeCardBlockSecure(0, "04", gasRandomData);
			if (!flag) {
				EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_WRITE_UPDATE_PRICE_ERR);
				return flag;
			}
			
			//写入第二张表阶梯与上表标志
			flag = writeCardBlockSecure(54, CardDefaults.buildTailBlock(), gasRandomData);
			if (!flag) {
				EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_WRITE_UPDATE_PRICE_ERR);
				return flag;
			}
		} else if (!priceTableFlag.equals("00") && !isSpecialCard) {
			Log.i("CpuChargeZR", ">>> 不需要更新价格信息，但是要更新上表标志...");
			
			//写入第一张表上表标志:xx=00
			flag = writeCardBlockSecure(0, "00", gasRandomData);
			if (!flag) {
				EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_FLAG);
				return flag;
			}			
			
		} else {
			Log.i("CpuChargeZR", ">>> 不需要更新价格信息...");
			flag = true;
		}
		
		return flag;
	}
	
	/** 读卡 */
	public boolean readCard() {
		boolean result = false;
		
		Hashtable<String, String> rHash = this.device.readCardInfo(this.handler);
		
		if (rHash == null) {
			EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_ERR);
			return result;
		}
		
		// These blocks are read before the card type is checked, so judgeRuleType can later
		// compare the server's rule type and dates against the card's values.
		currentRuleType = this.device.readBlock(this.handler, 95, 1);
		priceDateLimitA = this.device.readBlock(this.handler, 50, 4);
		priceDateLimitB = this.device.readBlock(this.handler, 89, 4);
		priceTableFlag = this.device.readBlock(this.handler, 0, 1);
		
		// CardType is hexadecimal. "10" gives 16, "11" gives 17, "12" gives 18, "1E" gives 30 and
		// "1F" gives 31, which are the case labels below.
		int cardType = Integer.valueOf(rHash.get("CardType"), 16);
		
		switch (cardType) {
		case 17:
		{
			// A type-17 card is always rejected. The balance only decides which of the two error
			// codes is sent.
			int balance = Integer.valueOf(rHash.get("Money"), 16);
			if (balance == 0) {
				EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_11);
				result = false;
			} else {
				EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_11_EX);
				result = false;
			}
			break;
		}
		case 18:
		{
			// A type-18 card must have a zero balance and a matching card number. It is not
			// treated as a user card, so the key-record write is skipped.
			result = checkBalance(rHash, false);
			break;
		}
		case 16:
		{
			// isSpecialCard stays true for the rest of this object's life. It later stops the
			// flag-only reset in updatePriceInfo.
			this.isSpecialCard = true;
			result = checkCardNo(rHash, true);
			break;
		}
		case 30:
		{
			EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_1E);
			result = false;
			break;
		}
		case 31:
		{
			EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_1F);
			result = false;
			break;
		}
		default:
		{
			EnumECode.sendCode(this.handler, EnumECode.EC_CARD_NOT_SUPPORT);
			result = false;
		}
		}
		
		return result;
	}
	
	/** 申请初始化写卡指令 */
	private boolean initWrite() {
		// payMoney is parsed as a decimal integer, and a non-numeric value throws
		// NumberFormatException. An empty or null reply from the device counts as failure.
		int money = Integer.valueOf(payMoney);
		String encrypt = this.device.getBlankNumber();
		info = this.device.initCpuWrite(handler, money, encrypt);

		if (info == null || "".equals(info)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_INIT_ERR);
			return false;
		} else {
			return true;
		}
	}
	
	/** 写卡 */
	public boolean writeData() {		
		// The device result codes are handled as follows: 0 is success, -1 is a MAC error, and -2
		// triggers a read-back check. Any other code is reported as an unknown write error.
		switch (this.device.writeCpuCharge(handler, serialNo, gasRandomData, serialNoData)) {
		case 0:
			return true;
		case -1:
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_MAC_ERR);
			return false;
		case -2:
			return verifyWriteResult();
		default:
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_UNKNOW_ERR);
			return false;
		}
	}
	
	/**
	 * First checks that the card balance equals payMoney. It then rewrites serialNoData to block
	 * 35 and reads it back through readGasRandom until the two match.
	 */
	private final boolean verifyWriteResult() {
		
		// 验证卡内气量是否正确
		if (this.device.readBalance(handler) != Integer.valueOf(payMoney)) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_GASCOUNT_ERR);
			return false;
		}
		
		{
			// i takes the values 3, 2 and 1, so there are at most three write-and-verify attempts
			// before ECHG_CPU_WRITE_RANDOM_ERR is sent.
			for (int i = 3; i > 0; i--) {
				writeCardBlockSecure(35, serialNoData, gasRandomData);
				if (serialNoData.equals(this.device.readGasRandom(handler))) {
					return true;
				}
			}
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_RANDOM_ERR);
			return false;
		}
	}
	
	/** 块写卡 */
	private boolean writeCardBlock(int blockIndex, String blockType, String blockData) {
		// Writes through writeKeyRecord. writeCardBlockSecure below uses writeValue instead, and
		// the price-table and block-35 writes all go through that second path.
		return this.device.writeKeyRecord(this.handler, blockIndex, blockType, blockData);
	}
	
	/** 块写卡 */
	private boolean writeCardBlockSecure(int blockIndex, String blockType, String blockData) {
		return this.device.writeValue(this.handler, blockIndex, blockType, blockData);
	}

	/** 返回初始化CPU写卡指令回调函数 */
	@Override
	public void onResponse(String response) {
		// Handles the write-data reply and sets the fields that writeData and verifyWriteResult
		// use.
		Log.i("CpuChargeZR", "充值-CRM回的充值数据 : " + response);
		if (response == null) {
			EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_DATA_NULL);
		} else {
			try {
				JSONTokener jsonParser = new JSONTokener(response);
				// If the top-level JSON value is not an object, the cast throws
				// ClassCastException, which the catch below does not handle.
				JSONObject jsonResult = (JSONObject)jsonParser.nextValue();
				int status = jsonResult.getInt("status");
				
				if (status == 1) {
					JSONObject data = jsonResult.getJSONObject("data");
					Log.i("CpuChargeZR", data.toString());
					// The JSON keys do not match the field names: "gasRandom" fills serialNoData
					// and "toWriteOrdersCPUForHSHResult" fills serialNo. gasRandomValid is set
					// last, only after every getString has succeeded.
					this.gasRandomData = data.getString("writeKey");
					this.serialNoData = data.getString("gasRandom");
					this.serialNo = data.getString("toWriteOrdersCPUForHSHResult");
					this.writeLogId = data.getString("writeLogId");
					this.gasRandomValid = true;
				} else {
					// getString throws JSONException when "message" is absent, and that exception
					// is handled by the catch block.
					String message = jsonResult.getString("message").trim();
					if (message != null && !message.equals("")) {
						EnumECode.sendCode(this.handler, EnumECode.withMessage(message));
					} else {
						EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_DATA_ERROR);
					}
				}
			} catch (JSONException e) {
				String message = e.getMessage().trim();
				if (message != null && !message.equals("")) {
					EnumECode.sendCode(this.handler, EnumECode.withMessage(e.getMessage()));
				} else {
					EnumECode.sendCode(this.handler, EnumECode.EC_JSON_ERROR);
				}
			}
		}
	}

	@Override
	public void onError(Exception e) {
		// A non-empty exception message selects the interface-exception code. Otherwise the
		// generic server-exception code is sent.
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_INTERFACE_EXP);
		} else {
			EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_EXP);
		}
	}
	
	/** 返回请求用户卡价格相关信息参数回调函数 */
	@Override
	public void onSuccess(String response) {
		// Handles the price-adjustment reply. needPriceUpdate takes applySection's result, so code
		// 5 ("card already current") also sets it true. In that case updatePriceInfo runs only its
		// flag-reset or no-op branch.
		Log.i("CpuChargeZR", "充值-CRM回的调价信息数据 : " + response);
		if (response == null) {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
		} else {
			try {
				JSONTokener jsonParser = new JSONTokener(response);
				JSONObject jsonResult = (JSONObject)jsonParser.nextValue();
				int status = jsonResult.getInt("status");
				
				if (status == 1) {
					JSONObject data = jsonResult.getJSONObject("data");
					Log.i("CpuChargeZR", data.toString());
					this.gasRandomData = data.getString("writeKey");
					this.needPriceUpdate = applySection(data);
				} else {
					String message = jsonResult.getString("message").trim();
					if (message != null && !message.equals("")) {
						EnumECode.sendCode(handler, EnumECode.withMessage(message));
					} else {
						EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
					}
				}
			} catch (JSONException e) {
				String message = e.getMessage().trim();
				if (message != null && !message.equals("")) {
					EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
				} else {
					EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
				}
			}
		}
	}

	/**
	 * Uses the same message test and codes as onError.
	 */
	public void onError3(Exception e) {
		if (e.getMessage() != null && !e.getMessage().equals("")) {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_INTERFACE_EXP);
		} else {
			EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
		} 
	}

	//获取字符串数据
	public String getJsonString(JSONObject jo, String name, int formatBytes) throws JSONException {
		// Returns null when the key is missing or JSON null (isNull covers both) or when the value
		// is an empty string. Otherwise the value is returned as is, or passed to HexUtils.padLeft
		// with formatBytes as the width.
		if (jo.isNull(name)) {
			System.out.println(">>>>>> field value is Null: " + name);
		} else if (formatBytes == 0) {
			//无需格式化
			if (!jo.getString(name).equals("")) {
				return jo.getString(name);
			}
		} else {
			//需要补零
			if (!jo.getString(name).equals("")) {
				return HexUtils.padLeft(jo.getString(name), formatBytes);
			}
		}
		return null;
	}
	
	//获取格式化为CPU卡的数据字符串
	public String getJsonScaledString(JSONObject jo, String name, int formatBytes, int multiple) throws JSONException {
		// Scales through BigDecimal so the decimal text of the double is multiplied exactly, then
		// truncates to int. For example, 2.58 × 1000 gives 2580.0, then 2580, then "2580" before
		// padding, and 2.5805 becomes 2580. A non-numeric value makes getDouble throw
		// JSONException.
		String formatString = null;
		if (jo.isNull(name)) {
			System.out.println(">>>>>> field value is Null: " + name);
		} else {
			Double multiplyedVal = BigDecimal.valueOf(jo.getDouble(name)).multiply(BigDecimal.valueOf(multiple)).doubleValue();
			int priceInt = multiplyedVal.intValue();
			
			if (formatBytes == 0) {
				formatString = String.valueOf(priceInt);
			} else {
				formatString = HexUtils.padLeft(String.valueOf(priceInt), formatBytes);
			}
		}
		return formatString;
	}
	
	/**
	 * Return codes: 0 means no usable rule type, -1 a missing date, 1 or 2 a fixed price (pending
	 * or current), 3 or 4 a tiered price (pending or current), and 5 that the card is already up
	 * to date. The pending ("pre") type takes precedence over the current one.
	 */
	public int judgeRuleType(JSONObject joData1) throws JSONException{
		String preRuleType = getJsonString(joData1, "preRuleTypeCode", 0);
		String curRuleType = getJsonString(joData1, "ruleTypeCode", 0);
		
		//需要更改的计价类型
		if (preRuleType != null) {
			// A rule type that differs from the card's block-95 value forces a write straight
			// away, with no date comparison.
			if (!preRuleType.equals(currentRuleType)) {
				//调价类型是固定价格
				if (preRuleType.equals("00")) {
					return 1;
				}
				
				//调价类型是阶梯计价
				else {
					return 3;
				}
			}
		} else if (curRuleType != null) {
			if (!curRuleType.equals(currentRuleType)) {
				//调价类型是固定价格
				if (curRuleType.equals("00")) {
					return 2;
				}
				
				//调价类型是阶梯计价
				else {
					return 4;
				}
			}
		} else {
			return 0;
		}
		
		//计价类型未变，比较调价日期
		if (preRuleType != null) {
			String prePricedateStr = getJsonString(joData1, "prePriceDate", 0);
			
			if (prePricedateStr == null) {
				return -1;
			}
			
			// Dates are compared as decimal integers. For example, a card A date of 100 and a
			// server date of 120 gives 100 < 120, so the result is 1 (write). With equal values
			// the result is 5.
			int prePricedate = Integer.valueOf(prePricedateStr);
			
			//固定价格
			if (preRuleType.equals("00")) {
				int priceDateLimitAValue = Integer.valueOf(priceDateLimitA);
				
				//卡内日期不早于调价日期
				if (priceDateLimitAValue >= prePricedate) {
					return 5;
				} 
				//写卡(固定价格)
				else {
					return 1;
				}
			} 
			
			//阶梯计价方式
			else if (preRuleType.equals("01") || preRuleType.equals("02") || preRuleType.equals("03") || preRuleType.equals("06") || preRuleType.equals("12")) {
				//卡内日期不早于调价日期
				int priceDateLimitBValue = Integer.valueOf(priceDateLimitB);
				if (priceDateLimitBValue >= prePricedate) {
					return 5;
				}
				//写卡(阶梯计价)
				else {
					return 3;
				}
			}
			
			else {
				// A pending type that matches the card but is not one of the listed codes is only
				// logged, and the method falls through to return 0.
				Log.i("CpuChargeZR", ">>> preRuletype = : " + preRuleType);
			}
		} else if (curRuleType != null) {
			String curPricedateStr = getJsonString(joData1, "nowPriceDate", 0);
			
			if (curPricedateStr == null) {
				return -1;
			}
			
			int curPricedate = Integer.valueOf(curPricedateStr);
			
			if (curRuleType.equals("00")) {
				//卡内日期不早于调价日期
				int priceDateLimitAValue = Integer.valueOf(priceDateLimitA);
				if (priceDateLimitAValue >= curPricedate) {
					return 5;
				}
				//写卡（固定价格）
				else {
					return 2;
				}
			} else if (curRuleType.equals("01") || curRuleType.equals("02") || 
					curRuleType.equals("03") || curRuleType.equals("06") || curRuleType.equals("12")) {
				//卡内日期不早于调价日期
				int priceDateLimitBValue = Integer.valueOf(priceDateLimitB);
				if (priceDateLimitBValue >= curPricedate) {
					return 5;
				}
				//写卡(阶梯计价)
				else {
					return 4;
				}
			} else {
				Log.i("CpuChargeZR", ">>> curRuleType = : " + curRuleType);
			}
		}
		
		return  0;
	}
	
	//调价数据写入
	public boolean applySection(JSONObject jsonData) throws JSONException {
		boolean result = false;
		
		// judgeRuleType only returns values from -1 to 5. Codes 1 to 4 set the matching update
		// flag before parsing, so the flag stays set even if parsing fails.
		int withFlag = judgeRuleType(jsonData);
		
		switch (withFlag) {
		case 0:
			EnumECode.sendCode(this.handler, EnumECode.EC_NULL_SECTION_PRICE_TYPE);
			result = false;
			break;
		case -1:
			EnumECode.sendCode(this.handler, EnumECode.EC_NULL_SECTION_DATE);
			result = false;
			break;
		case 1:
			//写预计价(固定价格)
			this.fixedPriceUpdate = true;
			result = parsePreFixedPrice(jsonData);
			break;
		case 2:
			//写卡当前价格(固定价格)
			this.fixedPriceUpdate = true;
			result = parseFixedPrice(jsonData);
			break;
		case 3:
			//写预计价(阶梯计价)
			this.levelPriceUpdate = true;
			result = parsePreLevelPrices(jsonData);
			break;
		case 4:
			//写卡当前价格(阶梯计价)
			this.levelPriceUpdate = true;
			result = parseLevelPrices(jsonData);
			break;
		case 5:
			//无需更新价格
			result = true;
			break;
		default:
			this.fixedPriceUpdate = false;
			this.levelPriceUpdate = false;
			result = true;
			break;
		}
		
		return result;
	}
	
	//申请预计固定价格
	public boolean parsePreFixedPrice(JSONObject jo) throws JSONException {
		boolean result = true;
		
		// Field widths come from the current lengths of the CardDefaults strings, so they are read
		// before the assignments below. A missing field leaves its CardDefaults value as it was.
		// These fields are class-level, so values carry over to later charges.
		String levelPrice0 = getJsonScaledString(jo, "preLevel1Price", CardDefaults.fixedPrice.length(),1000);
		String dateline0 = getJsonString(jo, "prePriceDate", CardDefaults.fixedPriceDate.length());
		String type0 = getJsonString(jo, "preRuleTypeCode", CardDefaults.ruleType.length());
		
		if (levelPrice0 != null) {
			CardDefaults.fixedPrice = levelPrice0;		//预计价格1
		}
		if (dateline0 != null) {
			CardDefaults.fixedPriceDate = dateline0;		//固定价格调价日期
		}
		if (type0 != null) {
			CardDefaults.ruleType = type0;				//价格类型
		}
		
		// A pending fixed price needs all three fields. Each missing field sends its own code, so
		// one reply can produce up to three codes.
		if (levelPrice0 != null && dateline0 != null && type0 != null) {
			result = true;
		} else {
			result = false;
			if (levelPrice0 == null) {
				EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_FIXEDPRICE);
			} 
			
			if (dateline0 == null) {
				EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_EFFECTDATE);
			}
			
			if (type0 == null) {
				EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_PRICETYPE);
			}
		}
		
		return result;
	}
	
	//申请当前固定价格
	public boolean parseFixedPrice(JSONObject jo) throws JSONException {
		boolean result = true;
		
		// Prices are scaled by 1000 and padded to the current width of the CardDefaults value, the
		// same as in parsePreFixedPrice.
		String levelPrice1 = getJsonScaledString(jo, "level1Price", CardDefaults.fixedPrice.length(),1000);
		String dateline1 = getJsonString(jo, "nowPriceDate", CardDefaults.fixedPriceDate.length());
		String type1 = getJsonString(jo, "ruleTypeCode", CardDefaults.ruleType.length());

		if (levelPrice1 != null) {
			CardDefaults.fixedPrice = levelPrice1;		//价格1
		}
		if (dateline1 != null) {
			CardDefaults.fixedPriceDate = dateline1;		//固定价格调价日期
		}
		if (type1 != null) {
			CardDefaults.ruleType = type1;				//价格类型
		}

		// Success here needs only the price and the date. A missing rule type still sends
		// ECPU_JE_DATA_PRICETYPE but leaves result true and keeps the previous
		// CardDefaults.ruleType.
		if (levelPrice1 != null && dateline1 != null) {
			result = true;
		} else {
			result = false;
			if (levelPrice1 == null) {
				EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_FIXEDPRICE);
			} 
			
			if (dateline1 == null) {
				EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_EFFECTDATE);
			}
			
			if (type1 == null) {
				EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_PRICETYPE);
			}
		}
		return result;		
	}
	
	//申请预计阶梯价格
	public boolean parsePreLevelPrices(JSONObject jsonData1) throws JSONException {
		// Only tier 1 and the date, cycle and type fields can make the result false. Missing tiers
		// 2 to 5 keep their earlier CardDefaults values and send no code.
		boolean result = true;
		String gas0 = null;
		String levelPrice0 = null;
		
		//获取第一梯气量、价格信息
		gas0 = getJsonString(jsonData1, "preLevel1Gas", CardDefaults.level1Gas.length());
		levelPrice0 = getJsonScaledString(jsonData1, "preLevel1Price", CardDefaults.level1Price.length(),1000);
		if (gas0 != null) {
			CardDefaults.level1Gas = gas0;
		}
		if (levelPrice0 != null) {
			CardDefaults.level1Price = levelPrice0;
		}
		if (gas0 == null || levelPrice0 == null) {
			result = false;
			if (gas0 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_LEVEL1GAS);
			} 
			
			if (levelPrice0 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_LEVEL1PRICE);
			}
		}
		
		//获取第二梯气量、价格信息
		gas0 = getJsonString(jsonData1, "preLevel2Gas", CardDefaults.level2Gas.length());
		levelPrice0 = getJsonScaledString(jsonData1, "preLevel2Price", CardDefaults.level2Price.length(),1000);
		if (gas0 != null) {
			CardDefaults.level2Gas = gas0;
		}
		
		if (levelPrice0 != null) {
			CardDefaults.level2Price = levelPrice0;
		}
		
		//获取第三梯气量、价格信息
		gas0 = getJsonString(jsonData1, "preLevel3Gas", CardDefaults.level3Gas.length());
		levelPrice0 = getJsonScaledString(jsonData1, "preLevel3Price", CardDefaults.level3Price.length(),1000);
		if (gas0 != null) {
			CardDefaults.level3Gas = gas0;
		}
		
		if (levelPrice0 != null) {
			CardDefaults.level3Price = levelPrice0;
		}
		
		//获取第四梯气量、价格信息
		gas0 = getJsonString(jsonData1, "preLevel4Gas", CardDefaults.level4Gas.length());
		levelPrice0 = getJsonScaledString(jsonData1, "preLevel4Price", CardDefaults.level4Price.length(),1000);
		if (gas0 != null) {
			CardDefaults.level4Gas = gas0;
		}
		
		if (levelPrice0 != null) {
			CardDefaults.level4Price = levelPrice0;
		}
		
		//获取第五梯气量、价格信息
		gas0 = getJsonString(jsonData1, "preLevel5Gas", CardDefaults.level5Gas.length());
		levelPrice0 = getJsonScaledString(jsonData1, "preLevel5Price", CardDefaults.level5Price.length(),1000);
		if (gas0 != null) {
			CardDefaults.level5Gas = gas0;
		}
		
		if (levelPrice0 != null) {
			CardDefaults.level5Price = levelPrice0;
		}
		
		//获取其他阶梯信息
		gas0 = getJsonString(jsonData1, "prePriceDate", CardDefaults.levelPriceDate.length());
		levelPrice0 = getJsonString(jsonData1, "preCycleDate", CardDefaults.cycleDate.length());
		String type0 = getJsonString(jsonData1, "preRuleTypeCode", CardDefaults.ruleType.length());
		
		if (gas0 != null) {
			CardDefaults.levelPriceDate = gas0;		//阶梯调价日期
		}
		if (levelPrice0 != null) {
			CardDefaults.cycleDate = levelPrice0;		//结算周期日nn
		}
		if (type0 != null) {
			CardDefaults.ruleType = type0;				//价格类型
		}
		
		if (gas0 == null || levelPrice0 == null || type0 == null) {
			result = false;
			if (gas0 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_LEVEL_EFFECT_DATE);
			} 
			
			if (levelPrice0 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_LEVEL_CYCLE_DATE);
			}
			
			if (type0 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_PRICETYPE);
			}
		}
		
		return result;
		
	}
	
	//申请当前阶梯价格
	public boolean parseLevelPrices(JSONObject jsonData1) throws JSONException {
		// Follows the same rules as parsePreLevelPrices but reads the current keys (level1Gas,
		// nowPriceDate, nowCycleDate, ruleTypeCode). Tiers 2 to 5 are optional and keep their
		// previous values when missing.
		boolean result = true;
		String gas1 = null;
		String price1 = null;
		
		//获取第一梯气量、价格信息
		gas1 = getJsonString(jsonData1, "level1Gas", CardDefaults.level1Gas.length());
		price1 = getJsonScaledString(jsonData1, "level1Price", CardDefaults.level1Price.length(),1000);
		if (gas1 != null) {
			CardDefaults.level1Gas = gas1;
		}
		if (price1 != null) {
			CardDefaults.level1Price = price1;
		}
		if (gas1 == null || price1 == null) {
			result = false;
			if (gas1 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_LEVEL1GAS);
			} 

			if (price1 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_LEVEL1PRICE);
			}
		}
		
		//获取第二梯气量、价格信息
		gas1 = getJsonString(jsonData1, "level2Gas", CardDefaults.level2Gas.length());
		price1 = getJsonScaledString(jsonData1, "level2Price", CardDefaults.level2Price.length(),1000);
		if (gas1 != null) {
			CardDefaults.level2Gas = gas1;
		}
		
		if (price1 != null) {
			CardDefaults.level2Price = price1;
		}
		
		//获取第三梯气量、价格信息
		gas1 = getJsonString(jsonData1, "level3Gas", CardDefaults.level3Gas.length());
		price1 = getJsonScaledString(jsonData1, "level3Price", CardDefaults.level3Price.length(),1000);
		if (gas1 != null) {
			CardDefaults.level3Gas = gas1;
		}
		
		if (price1 != null) {
			CardDefaults.level3Price = price1;
		}
		
		//获取第四梯气量、价格信息
		gas1 = getJsonString(jsonData1, "level4Gas", CardDefaults.level4Gas.length());
		price1 = getJsonScaledString(jsonData1, "level4Price", CardDefaults.level4Price.length(),1000);
		if (gas1 != null) {
			CardDefaults.level4Gas = gas1;
		}
		
		if (price1 != null) {
			CardDefaults.level4Price = price1;
		}
		
		//获取第五梯气量、价格信息
		gas1 = getJsonString(jsonData1, "level5Gas", CardDefaults.level5Gas.length());
		price1 = getJsonScaledString(jsonData1, "level5Price", CardDefaults.level5Price.length(),1000);
		if (gas1 != null) {
			CardDefaults.level5Gas = gas1;
		}
		
		if (price1 != null) {
			CardDefaults.level5Price = price1;
		}
		
		//获取其他阶梯信息
		gas1 = getJsonString(jsonData1, "nowPriceDate", CardDefaults.levelPriceDate.length());
		price1 = getJsonString(jsonData1, "nowCycleDate", CardDefaults.cycleDate.length());
		String type1 = getJsonString(jsonData1, "ruleTypeCode", CardDefaults.ruleType.length());
		
		if (gas1 != null) {
			CardDefaults.levelPriceDate = gas1;		//阶梯调价日期
		}
		if (price1 != null) {
			CardDefaults.cycleDate = price1;		//结算周期日nn
		}
		if (type1 != null) {
			CardDefaults.ruleType = type1;				//价格类型
		}
		
		if (gas1 == null || price1 == null || type1 == null) {
			result = false;
			if (gas1 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_LEVEL_EFFECT_DATE);
			} 
			
			if (price1 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_LEVEL_CYCLE_DATE);
			}
			
			if (type1 == null) {
				EnumECode.sendCode(handler, EnumECode.ECPU_JE_DATA_PRICETYPE);
			}
		}
		
		return result;
		
	}
}
