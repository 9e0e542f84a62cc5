/*
 * Issues a CPU card and, when the order carries a payment, tops it up in the same pass.
 * validateCpu drives the sequence: it checks the card's type and number, reads its serial and
 * posts the issue request. It writes to the card only if onResponse accepted the reply and set
 * logEnabled. The top-up step posts a refill request, and onReply turns the reply into the key,
 * sign and log id that writeCardMac needs. Replies are parsed into the shared static CardDefaults
 * fields through getFieldValue and getFieldValueScaled, and outcomes go to handler as EnumECode
 * codes.
 */
package com.lantafen.charge;

import android.util.Log;

import com.lantafen.callback.ReplyCallback;
import com.lantafen.callback.ResponseCallback;
import com.lantafen.util.CardDefaults;
import com.lantafen.util.HexUtils;
import com.lantafen.util.ZrChargeParams;
import com.lantafen.utilsEnum.EnumECode;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CpuCardIssuer extends AbsCpuLogic implements ResponseCallback, ReplyCallback {
    public CpuCardIssuer(ZrChargeParams params) {
        super(params);
    }

    @Override
    public boolean validateCpu() {
        if (!checkCardType()) {
            return false;
        }
        if (!readCardSerial()) {
            return false;
        }
        // logEnabled is set to true only by onResponse after the whole reply parses, so the check
        // below sees it only if the post delivers the reply to this object before returning.
        // Nothing here resets it, so a reused instance keeps a true value from an earlier run.
        postJsonForCallback(buildRequestNoPay(), this);
        if (logEnabled) {
            if (!sendCheckedCommand(0, getCurrentTime(), cardSerial)) {
                return false;
            }
            boolean result = true;
            // Top up gas when the order includes a payment
            if (Integer.valueOf(payMoney).intValue() > 0) {
                if (!readCardInfo()) {
                    result = false;
                }
                if (result && !initCardCommand()) {
                    result = false;
                }
                if (result) {
                    // onReply sets resumed and replaces cardSerial, cardSign and cardKey. result
                    // is cleared first, so a reply that never arrives or is rejected counts as a
                    // failure.
                    postRefill(buildRefillRequest(), this);
                    result = false;
                    if (resumed) {
                        result = writeCardMac();
                    }
                }
                if (!result) {
                    // Recorded as the current EnumECode before the write result below is built and
                    // sent.
                    EnumECode.setCurrent(EnumECode.EISS_CPU_BQ_ERROR);
                }
                // Runs for success and failure alike once a payment was requested.
                notifyServer(buildWriteResult(result));
            }
            // cardSerial is the issue reply's userKey, or the refill reply's writeKey when onReply
            // succeeded, because onReply overwrites it. A failed top-up still reaches this write.
            if (!sendCommand(8, maxCount, cardSerial)) {
                return false;
            }
            Log.i("CPUIssue", "开卡成功，卡内数据 : " + this.device.readBlock(this.handler, 0, 145));
            EnumECode.sendCode(this.handler, EnumECode.ISSUE_SUCCEED);
            return true;
        }
        return false;
    }

    /**
     * Treats the number as blank when it is null, empty, sixteen 0 digits, or sixteen F digits in
     * all upper or all lower case. Mixed-case F strings and every other value are refused with
     * EISS_CPU_CARDNO_NON_EMPTY.
     */
    private boolean checkCardNoEmpty(String cardStatus) {
        if (cardStatus == null || cardStatus.equals("") || cardStatus.equals("0000000000000000") || cardStatus.equals("FFFFFFFFFFFFFFFF") || cardStatus.equals("ffffffffffffffff")) {
            return true;
        }
        EnumECode.sendCode(this.handler, EnumECode.EISS_CPU_CARDNO_NON_EMPTY);
        return false;
    }

    /**
     * If the card info cannot be read at all, the card is not issued. Only types 30 and 31 are treated differently: 30 passes without checking the card
     * number and 31 is rejected. Every other type needs a blank card number.
     */
    private boolean checkCardType() {
        Hashtable<String, String> cardInfo = this.device.readCardInfo(this.handler);
        if (cardInfo == null) {
            EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_ERR);
            return false;
        }
        // CardType is parsed as hexadecimal, so "10", "11" and "12" reach cases 16 to 18, "1E" is
        // 30 and "1F" is 31. A missing or non-hex value throws NumberFormatException, which is not
        // caught. Cases 16 to 18 behave exactly like the default.
        int cardType = Integer.valueOf(cardInfo.get("CardType"), 16).intValue();
        String cardStatus = cardInfo.get("CardNo");
        switch (cardType) {
            case 16:
                return checkCardNoEmpty(cardStatus);
            case 17:
                return checkCardNoEmpty(cardStatus);
            case 18:
                return checkCardNoEmpty(cardStatus);
            default:
                switch (cardType) {
                    case 30:
                        return true;
                    case 31:
                        EnumECode.sendCode(this.handler, EnumECode.EISS_CPU_1F);
                        return false;
                    default:
                        return checkCardNoEmpty(cardStatus);
                }
        }
    }

    /**
     * Re-reads the card just before the top-up and overwrites readInfo, cardNo and gasRandom with
     * its HSMInfo, CardNo and GasRandom entries, replacing the card number from the params. A
     * missing entry leaves its field null.
     */
    private boolean readCardInfo() {
        Hashtable<String, String> cardInfo = this.device.readCardInfo(this.handler);
        if (cardInfo == null) {
            EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_READ_ERR);
            return false;
        }
        this.readInfo = cardInfo.get("HSMInfo");
        this.cardNo = cardInfo.get("CardNo");
        this.gasRandom = cardInfo.get("GasRandom");
        return true;
    }

    /**
     * Passes the payment as an int together with the device's blank number and stores the returned
     * string in initLoad. A null or empty string counts as failure.
     */
    private boolean initCardCommand() {
        String blankNumber = this.device.getBlankNumber();
        this.initLoad = this.device.initCpuWrite(this.handler, Integer.valueOf(this.payMoney).intValue(), blankNumber);
        if (this.initLoad == null || "".equals(this.initLoad)) {
            EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_INIT_ERR);
            return false;
        }
        return true;
    }

    /**
     * Uses cardKey, cardSerial and cardSign, which must come from a successful onReply. A device
     * result of 0 is success, -1 a MAC error and any other value an unknown error.
     */
    public boolean writeCardMac() {
        switch (this.device.writeCpuCharge(this.handler, this.cardKey, this.cardSerial, this.cardSign)) {
            case -1:
                EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_WRITE_MAC_ERR);
                return false;
            case 0:
                return true;
            default:
                EnumECode.sendCode(this.handler, EnumECode.ECHG_CPU_WRITE_UNKNOW_ERR);
                return false;
        }
    }

    /**
     * Returns the block built by CardDefaults.buildFullBlock, which validateCpu sends as the
     * payload of the type-0 value write.
     */
    private String getCurrentTime() {
        return CardDefaults.buildFullBlock();
    }

    private boolean readCardSerial() {
        // A one-element array serves as an out parameter. info changes only when the device
        // reports success; otherwise it keeps its previous value.
        String[] serialNumber = {""};
        boolean result = this.device.readCardSerial(this.handler, serialNumber);
        if (result) {
            this.info = serialNumber[0];
        }
        return result;
    }

    /**
     * Writes through writeKeyRecord and returns the device's success flag.
     */
    private boolean sendCommand(int cmdType, String nativeParams, String nativeKeyInfo) {
        return this.device.writeKeyRecord(this.handler, cmdType, nativeParams, nativeKeyInfo);
    }

    /**
     * Writes through writeValue and returns the device's success flag.
     */
    private boolean sendCheckedCommand(int cmdType, String nativeParams, String nativeKeyInfo) {
        return this.device.writeValue(this.handler, cmdType, nativeParams, nativeKeyInfo);
    }

    @Override
    public void onResponse(String result) {
        Log.i("CPUIssue", "开卡-CRM回的开卡数据 : " + (result == null ? "null" : "received"));
        if (result == null) {
            EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_DATA_NULL);
            return;
        }
        try {
            // The cast assumes the top-level value is an object. A JSON array or bare value throws
            // ClassCastException, which is not caught here.
            JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject jsonArr = jsonObject.getJSONObject("data");
                this.cardSerial = jsonArr.getString("userKey");
                // cardKey comes from writeStr only when envir is "2"; otherwise it keeps its
                // previous value.
                if (this.envir.equals("2")) {
                    this.cardKey = jsonArr.getString("writeStr");
                }
                // Padded to the current length of the stored default, so the width stays whatever
                // CardDefaults.cardNo held before.
                String cardNo = getFieldValue(jsonArr, "cardNo", CardDefaults.cardNo.length());
                if (cardNo == null) {
                    EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_CARDNO);
                    return;
                }
                CardDefaults.cardNo = cardNo;
                // gasRandom is padded to twice gasRandomHead's length and then split into two
                // 12-character halves. This assumes gasRandomHead is 12 characters, giving a
                // 24-character value. substring throws StringIndexOutOfBoundsException, which is
                // not caught here, on a shorter value.
                String gasRandom = getFieldValue(jsonArr, "gasRandom", CardDefaults.gasRandomHead.length() * 2);
                if (gasRandom == null) {
                    // A missing gasRandom is reported with the card-number code
                    // ECPU_JE_DATA_CARDNO.
                    EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_CARDNO);
                    return;
                }
                CardDefaults.gasRandomHead = gasRandom.substring(0, 12);
                CardDefaults.gasRandomTail = gasRandom.substring(12, 24);
                String ruleType = getFieldValue(jsonArr, "ruleTypeCode", CardDefaults.ruleType.length());
                if (ruleType == null) {
                    EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_PRICETYPE);
                    return;
                }
                CardDefaults.ruleType = ruleType;
                // Rule type "00" selects fixed pricing, and every other padded value selects level
                // pricing.
                if (CardDefaults.ruleType.equals("00")) {
                    if (!parseFixedPriceData(jsonArr)) {
                        return;
                    }
                } else if (!parseLevelPriceData(jsonArr)) {
                    return;
                }
                // Set only here, after every required field has parsed. This is what lets
                // validateCpu go on to the card writes.
                this.logEnabled = true;
            } else {
                // getString throws JSONException when "message" is absent, and the catch below
                // turns that into the exception's own message.
                String errMsg = jsonObject.getString("message").trim();
                if (errMsg == null || errMsg.equals("")) {
                    EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_DATA_ERROR);
                } else {
                    EnumECode.sendCode(this.handler, EnumECode.withMessage(errMsg));
                }
            }
        } catch (JSONException e) {
            String errMsg2 = e.getMessage().trim();
            if (errMsg2 == null || errMsg2.equals("")) {
                EnumECode.sendCode(this.handler, EnumECode.EC_JSON_ERROR);
            } else {
                EnumECode.sendCode(this.handler, EnumECode.withMessage(e.getMessage()));
            }
        }
    }

    @Override
    public void onResponseError(Exception error) {
        if (error.getMessage() == null || error.getMessage().equals("")) {
            EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_EXP);
        } else {
            EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_INTERFACE_EXP);
        }
    }

    @Override
    public void onReply(String result) {
        Log.i("CPUIssue", "开卡-CRM回的补气充值数据 : " + (result == null ? "null" : "received"));
        if (result == null) {
            EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_DATA_NULL);
            return;
        }
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
            int status = jsonObject.getInt("status");
            if (status == 1) {
                JSONObject jsonArr = jsonObject.getJSONObject("data");
                // cardSerial now carries the refill's write key in place of the userKey from
                // onResponse, and the reply's gasRandom goes to cardSign.
                this.cardSerial = jsonArr.getString("writeKey");
                this.cardSign = jsonArr.getString("gasRandom");
                this.cardKey = jsonArr.getString("toWriteOrdersCPUForHSHResult");
                this.writeLogId = jsonArr.getString("writeLogId");
                this.resumed = true;
            } else {
                String errMsg = jsonObject.getString("message").trim();
                if (errMsg == null || errMsg.equals("")) {
                    EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_DATA_ERROR);
                } else {
                    EnumECode.sendCode(this.handler, EnumECode.withMessage(errMsg));
                }
            }
        } catch (JSONException e) {
            String errMsg2 = e.getMessage().trim();
            if (errMsg2 == null || errMsg2.equals("")) {
                EnumECode.sendCode(this.handler, EnumECode.EC_JSON_ERROR);
            } else {
                EnumECode.sendCode(this.handler, EnumECode.withMessage(e.getMessage()));
            }
        }
    }

    @Override
    public void onReplyError(Exception error) {
        if (error.getMessage() == null || error.getMessage().equals("")) {
            EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_EXP);
        } else {
            EnumECode.sendCode(this.handler, EnumECode.EC_SERVER_INTERFACE_EXP);
        }
    }

    /**
     * Returns null for a missing, JSON-null or empty value. A non-zero length left-pads the string
     * to that width with HexUtils.padLeft; length 0 returns it unchanged.
     */
    public String getFieldValue(JSONObject args, String key, int length) throws JSONException {
        if (args.isNull(key)) {
            Log.i("CPUIssue", ">>>>>>" + key + " : filed or value is null");
            return null;
        } else if (length != 0) {
            if (!args.getString(key).equals("")) {
                return HexUtils.padLeft(args.getString(key), length);
            }
            return null;
        } else if (!args.getString(key).equals("")) {
            return args.getString(key);
        } else {
            return null;
        }
    }

    /**
     * Multiplies the number by value through BigDecimal, so 2.85 times 1000 gives exactly 2850,
     * without the error plain double multiplication can add. intValue then truncates toward zero,
     * so 2.8505 gives 2850, and results outside int range saturate at its limits. Length 0 returns
     * the digits as they are; otherwise they are left-padded. A non-numeric string makes getDouble
     * throw JSONException.
     */
    public String getFieldValueScaled(JSONObject args, String key, int length, int value) throws JSONException {
        if (args.isNull(key)) {
            Log.i("CPUIssue", ">>>>>>" + key + " : filed or value is null");
            return null;
        } else if (!args.getString(key).equals("")) {
            double dv = args.getDouble(key);
            double scaled = BigDecimal.valueOf(dv).multiply(BigDecimal.valueOf(value)).doubleValue();
            Double vd = new Double(scaled);
            int iv = vd.intValue();
            if (length == 0) {
                return String.valueOf(iv);
            }
            return HexUtils.padLeft(String.valueOf(iv), length);
        } else {
            return null;
        }
    }

    /**
     * Fixed pricing sets priceTableFlag "08" and needs a price, an effective date and a rule type.
     * Each missing field sends its own code, and the statics keep their current values.
     */
    public boolean parseFixedPriceData(JSONObject priceJsonArr) throws JSONException {
        // Set before validation, so the flag changes to fixed pricing even when the method returns
        // false.
        CardDefaults.priceTableFlag = "08";
        boolean valid = true;
        // level1Price serves as the fixed price, scaled by 1000; for example 3.2 becomes 3200
        // before padding.
        String fixedPrice = getFieldValueScaled(priceJsonArr, "level1Price", CardDefaults.fixedPrice.length(), 1000);
        String fixedPriceDate = getFieldValue(priceJsonArr, "nowPriceDate", CardDefaults.fixedPriceDate.length());
        // ruleTypeCode is read again although onResponse already stored it. This copy is stored
        // only together with the other two.
        String ruleType = getFieldValue(priceJsonArr, "ruleTypeCode", CardDefaults.ruleType.length());
        if (fixedPrice == null || fixedPriceDate == null || ruleType == null) {
            valid = false;
            if (fixedPrice == null) {
                EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_FIXEDPRICE);
            }
            if (fixedPriceDate == null) {
                EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_EFFECTDATE);
            }
            if (ruleType == null) {
                EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_PRICETYPE);
            }
        } else {
            CardDefaults.fixedPrice = fixedPrice;
            CardDefaults.fixedPriceDate = fixedPriceDate;
            CardDefaults.ruleType = ruleType;
        }
        return valid;
    }

    /**
     * Level pricing sets priceTableFlag "04". Level 1 gas and price are required. Levels 2–5 are
     * optional and keep their current defaults when absent. Parsing continues after a failure so
     * that every missing required field is reported.
     */
    public boolean parseLevelPriceData(JSONObject priceJsonArr) throws JSONException {
        boolean valid = true;
        // Set before any check, so the flag changes to level pricing even on failure.
        CardDefaults.priceTableFlag = "04";
        String level1Gas = getFieldValue(priceJsonArr, "level1Gas", CardDefaults.level1Gas.length());
        String level1Price = getFieldValueScaled(priceJsonArr, "level1Price", CardDefaults.level1Price.length(), 1000);
        // Level 1 gas and price are stored only as a pair. Levels 2 to 5 below are stored field by
        // field, so a level's gas can update without its price.
        if (level1Gas == null || level1Price == null) {
            if (level1Gas == null) {
                EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_LEVEL1GAS);
            }
            if (level1Price == null) {
                EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_LEVEL1PRICE);
            }
            valid = false;
        } else {
            CardDefaults.level1Gas = level1Gas;
            CardDefaults.level1Price = level1Price;
        }
        String level2Gas = getFieldValue(priceJsonArr, "level2Gas", CardDefaults.level2Gas.length());
        String level2Price = getFieldValueScaled(priceJsonArr, "level2Price", CardDefaults.level2Price.length(), 1000);
        if (level2Gas != null) {
            CardDefaults.level2Gas = level2Gas;
        }
        if (level2Price != null) {
            CardDefaults.level2Price = level2Price;
        }
        String level3Gas = getFieldValue(priceJsonArr, "level3Gas", CardDefaults.level3Gas.length());
        String level3Price = getFieldValueScaled(priceJsonArr, "level3Price", CardDefaults.level3Price.length(), 1000);
        if (level3Gas != null) {
            CardDefaults.level3Gas = level3Gas;
        }
        if (level3Price != null) {
            CardDefaults.level3Price = level3Price;
        }
        String level4Gas = getFieldValue(priceJsonArr, "level4Gas", CardDefaults.level4Gas.length());
        String level4Price = getFieldValueScaled(priceJsonArr, "level4Price", CardDefaults.level4Price.length(), 1000);
        if (level4Gas != null) {
            CardDefaults.level4Gas = level4Gas;
        }
        if (level4Price != null) {
            CardDefaults.level4Price = level4Price;
        }
        String level5Gas = getFieldValue(priceJsonArr, "level5Gas", CardDefaults.level5Gas.length());
        String level5Price = getFieldValueScaled(priceJsonArr, "level5Price", CardDefaults.level5Price.length(), 1000);
        if (level5Gas != null) {
            CardDefaults.level5Gas = level5Gas;
        }
        if (level5Price != null) {
            CardDefaults.level5Price = level5Price;
        }
        String levelPriceDate = getFieldValue(priceJsonArr, "nowPriceDate", CardDefaults.levelPriceDate.length());
        String cycleDate = getFieldValue(priceJsonArr, "nowCycleDate", CardDefaults.cycleDate.length());
        String ruleType = getFieldValue(priceJsonArr, "ruleTypeCode", CardDefaults.ruleType.length());
        // A second all-or-nothing group, checked whatever the level 1 result was.
        if (levelPriceDate == null || cycleDate == null || ruleType == null) {
            if (levelPriceDate == null) {
                EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_LEVEL_EFFECT_DATE);
            }
            if (cycleDate == null) {
                EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_LEVEL_CYCLE_DATE);
            }
            if (ruleType == null) {
                EnumECode.sendCode(this.handler, EnumECode.ECPU_JE_DATA_PRICETYPE);
            }
            valid = false;
        } else {
            CardDefaults.levelPriceDate = levelPriceDate;
            CardDefaults.cycleDate = cycleDate;
            CardDefaults.ruleType = ruleType;
        }
        // nowGas1 is only truncated to a whole number (scale 1), while nowGas2 is scaled by 1000:
        // 12.7 gives 12 and 0.5 gives 500. Both are optional and never affect the result.
        String nowGas1 = getFieldValueScaled(priceJsonArr, "nowGas1", CardDefaults.nowGas1.length(), 1);
        String nowGas2 = getFieldValueScaled(priceJsonArr, "nowGas2", CardDefaults.nowGas2.length(), 1000);
        if (nowGas1 != null) {
            CardDefaults.nowGas1 = nowGas1;
        }
        if (nowGas2 != null) {
            CardDefaults.nowGas2 = nowGas2;
        }
        return valid;
    }
}
