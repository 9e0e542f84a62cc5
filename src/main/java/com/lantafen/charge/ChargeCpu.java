/*
 * Charges a CPU card. readBalance reads the serial and the card record, and checkBalance lets the
 * charge continue only for the configured card number with a zero balance. A request is then sent
 * with this object as listener. onResponse fills cardMode, cardDataString, responseOk, logId and
 * writeLogId and sets flagSet, and only after that does writeCharge write those fields to the
 * card. Once the card read passes, a result notice is sent whatever happens next.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 水燃电Cpu卡充值
 */
public class ChargeCpu extends BaseChargeRequest implements ResponseListener{

    public ChargeCpu(ChargeParams basicParams){
        super(basicParams);
    }

    /**
     * 充值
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
        // flagSet is checked right after sendRequest returns, so the card is written only if
        // onResponse has already succeeded by then; otherwise the notice below carries false.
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
        // A missing CardNo entry gives null, which fails equals and reports the card-number error.
        if(!cardNo.equals(src.get("CardNo"))){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_CARDNO_ERR);
            return false;
        }
        // Balance is hex: "0000" gives 0 and passes, while "1A" gives 26 and stops the charge
        // before the server is contacted.
        int balance = Integer.valueOf(src.get("Balance"), 16);
        if(balance == 0) {
            return true;
        } else if(balance > 0) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_BALANCE_JE);
            return false;
        } else {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_BALANCE_ERR_JE);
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
        // randData is the last 16 serial characters. A 20-character serial yields characters 4 to
        // 19, and a serial shorter than 16 throws StringIndexOutOfBoundsException.
        randData = cardSerial.substring(cardSerial.length() - 16, cardSerial.length());
        Hashtable<String,String> result = cardAccessor.readCnjeInfo(handler);
        if(result == null){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_ERR);
            return false;
        }
        // A missing BuyTimes becomes the text "null" through String.valueOf, and it is stored even
        // when checkBalance then fails.
        buyTimes = String.valueOf(result.get("BuyTimes"));
        return checkBalance(result);
    }

    /**
     * 3、第三步，写结算单
     * @return
     */
    public boolean writeCharge(){
        boolean rewResult = false;
        // payMoney must be a decimal integer string: "500" gives 500, and "5.00" throws
        // NumberFormatException.
        int chargeFee = Integer.valueOf(payMoney);
        String newCardDate = cardAccessor.getBlankNumber();
        rewResult = cardAccessor.writeCnjeInfo(handler, chargeFee, newCardDate, cardMode, cardDataString, responseOk, logId);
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
            String str = jobj.getString("resp");// 写数据返回(32.32)
            // resp needs at least 64 characters: the first 32 become cardMode and the next 32
            // cardDataString.
            cardMode = str.substring(0, 32);
            cardDataString = str.substring(32, 64);
            String str2 = jobj.getString("dateTimeString");// 响应时间返回
            // dateTimeString needs at least 14 characters: characters 0–7 go to responseOk and
            // 8–13 go to logId.
            responseOk = str2.substring(0,8);// 响应日期
            logId = str2.substring(8,14);// 响应时间
            writeLogId = jobj.getString("writeLogId");

            // Set last, so it is true only when every field above was read.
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
        if(e.getMessage() != null && !e.getMessage().equals("")){
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            return;
        }
        EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
    }

}
