/*
 * Buys electricity onto a meter CPU card in three steps. readBalance reads the serial and the
 * record from readCnqlInfo, and checkBalance requires the configured card number, meter type "02"
 * and a zero hex balance. A server request follows. onResponse splits resp into chargeResult and
 * cardMode and sets flagSet, and writeCharge then writes both, with buyQty, through writeCnqlInfo.
 * A result notice is sent once the card read has passed.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 电表购电
 */
public class ChargeMeterCpu extends BaseChargeRequest implements ResponseListener{

    public ChargeMeterCpu(ChargeParams basicParams){
        super(basicParams);
    }

    /**
     * 购电
     */
    @Override
    public boolean charge(){
        boolean isSucceeded = false;
        // 1、第一步，读结算单
        if(!readBalance()){
            return false;
        }

        // 2、第二步，与服务器通信，得到鉴权数据
        sendRequest(buildRequestJson(),this);
        // The card is written only if onResponse had already set flagSet when sendRequest
        // returned; otherwise the notice below reports false.
        if(flagSet){
            // 3、第三步，写结算单
            isSucceeded = writeCharge();
            if(isSucceeded){
                // 充值成功
                EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
            }
        }
        //发送结果到服务器
        sendNotify(buildResultJson(isSucceeded));
        return isSucceeded;
    }

    /**
     * 1、第一步，读结算单
     * @return
     */
    private boolean checkBalance(Hashtable<String,String> src){

        if(!cardNo.equals(src.get("CardNo"))){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_CARDNO_ERR);
            return false;
        }
        // 表类型不符时不发送错误码
        if(!"02".equals(src.get("MeterType"))){
            return false;
        }
        // Balance is hex and must be 0. "00" passes, while "0A" gives 10 and reports
        // ECHG_CPU_READ_BALANCE, not the _JE code that ChargeCpu sends.
        int balance = Integer.valueOf(src.get("Balance"), 16);
        if(balance == 0) {
            return true;
        } else if(balance > 0) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_BALANCE);
            return false;
        } else {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_BALANCE_ERR);
            return false;
        }
    }

    /**
     * 1、读卡序列号和读结算单
     * @return
     */
    public boolean readBalance(){
        String cardSerial = cardAccessor.readSerialNumber(handler);
        if(cardSerial == null || cardSerial.equals("")){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_ERR);
            return false;
        }
        // The serial must be at least 16 characters, because its last 16 become randData.
        randData = cardSerial.substring(cardSerial.length() - 16, cardSerial.length());

        // Reads the CNQL card info, which must carry CardNo, MeterType, Balance and BuyTimes.
        Hashtable<String,String> result = cardAccessor.readCnqlInfo(handler);
        if(result == null){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_ERR);
            return false;
        }
        // buyTimes is kept even when checkBalance fails, and a missing entry becomes the text
        // "null".
        buyTimes = String.valueOf(result.get("BuyTimes"));
        return checkBalance(result);
    }

    /**
     * 3、第三步，写结算单
     * @return
     */
    public boolean writeCharge(){
        boolean rewResult = false;
        // 设置购电值
        rewResult = cardAccessor.writeCnqlInfo(handler, cardMode, chargeResult, buyQty);
        if(!rewResult){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
        }
        return rewResult;
    }

    @Override
    public void onResponse(String response) {
        if (response == null) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
            return;
        }
        try {
            // 1、对象转换
            Object json = new JSONTokener(response).nextValue();
            JSONObject jsonObject = (JSONObject) json;
            // 2、异常直接返回（请求失败）
            if (jsonObject.getInt("status") != 1) {
                String msg = jsonObject.getString("msg").trim();
                if(msg != null && !msg.equals("")){
                    EnumECode.sendCode(handler, EnumECode.withMessage(msg));
                    return;
                }else{
                    EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                    return;
                }
            }
            JSONObject jobj = jsonObject.getJSONObject("data");
            // 3、拿到鉴权数据
            String str = jobj.getString("resp");// 购电接口返回（64）
            // resp needs at least 64 characters. The order is the reverse of ChargeCpu: the first
            // 32 are chargeResult and the next 32 are cardMode.
            chargeResult = str.substring(0, 32);
            cardMode = str.substring(32, 64);
            writeLogId = jobj.getString("writeLogId");

            // Set only after resp and writeLogId were both read.
            flagSet = true;
        } catch (JSONException e) {
            String msg = e.getMessage().trim();
            if(msg != null && !msg.equals("")){
                EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
                return;
            }else{
                EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
                return;
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Reports the exception message when present, or else the generic server exception code.
        if(e.getMessage() != null && !e.getMessage().equals("")){
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            return;
        }
        EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
    }

}
