/*
 * Restores a CPU card. checkCardType reads the card info and rejects one card type and cards that
 * already hold a number, and readSerial stores the serial in readInfo. When czType is "0", a
 * registration request runs first: onRegResponse sets buyQty and verified, initTransaction
 * prepares the card with that quantity, and czType becomes "1". A second request follows.
 * onResponse stores writeKey, cardNo, gasRandom and writeStr and sets enabled. validate then
 * writes the transaction record if buyQty is positive, followed by sector 0 and sector 8.
 */
package com.lantafen.charge;

import com.lantafen.util.HexUtils;
import com.lantafen.util.ZrAdjustParams;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 复电
 */
public class RestoreCpu extends ChargeRequest implements ResponseListener,RegListenerCompat {

    private String writeKey = "";
    /**
     * Written to sector 8. It stays "12" unless a transaction record was written, in which case it
     * becomes "11".
     */
    private String buyFlag = "12";
    /**
     * Filled only by onResponse and placed into the sector 0 command; checkCardType uses its own
     * local variable of the same name.
     */
    private String cardNo = "";
    /**
     * Stays "0" unless onResponse replaces it. It is passed to writeCpuCharge and also forms part
     * of the sector 0 command.
     */
    private String gasRandom = "0";
    private String cardTypeCode = "01";
    private String writeStr = "";// 写数据
    /**
     * Set only by onRegResponse. Without the czType "0" path it stays "0", so no transaction
     * record is written.
     */
    private String buyQty = "0";

    public RestoreCpu(ZrAdjustParams param){
        super(param);
    }

    @Override
    public boolean validate() {
        boolean isSucceeded = false;
        // 1、第一步，读结算单
        if(!checkCardType()){
            return false;
        }

        // 2、第二步，读卡序列号
        if(!readSerial()){
            return false;
        }

        // 3、第三步，与服务器通信，验证卡
        if(Integer.valueOf(czType).intValue() == 0) {
            // The cast passes this as a RegListenerCompat, whose onRegResponse sets buyQty and
            // verified; verified is read as soon as post returns.
            super.post(super.buildJson(), (RegListenerCompat) this);
            if (!verified) {
                return false;
            }
            // 初始化交易指令
            if(!initTransaction()){
                return false;
            }
            czType = "1";
        }
        // The reply to this request goes to onResponse, whose writeKey, cardNo, gasRandom and
        // writeStr are needed by every write below.
        post(buildAltJson(),(ResponseListener) this);

        if(enabled){
            // With buyQty "5" the record is written first and buyFlag becomes "11". With "0" that
            // step is skipped and "12" is written to sector 8.
            if(Integer.valueOf(buyQty)>0) {
                // 4.1 更新最近一笔交易记录
                if (!writeRestore()) {
                    return false;
                }
                buyFlag = "11";
            }
            // 4.2 最后写A/B/C表、密码文件、0区
            if(!writeSectorCommand(0,buildRestoreCommand(),writeKey)){
                return false;
            }
            if(!writeSector(8,buyFlag,writeKey)){
                return false;
            }
            // 复电成功
            EnumECode.sendCodeWithCount(handler, EnumECode.RESTORE_SUCCEED,buyQty);
            isSucceeded = true;

        }
        return isSucceeded;
    }

    /**
     * 检查卡号是否为空
     * @param cardNo
     */
    private boolean checkCardNo(String cardNo){
        // Returns true for a blank card number: null, empty, sixteen "0", or sixteen "F" in either
        // case. Any other number sends the non-empty card error.
        if(cardNo == null || cardNo.equals("")
                || cardNo.equals("0000000000000000")
                || cardNo.equals("FFFFFFFFFFFFFFFF")
                || cardNo.equals("ffffffffffffffff")
                ){
            return true;
        }else{
            EnumECode.sendCode(handler,EnumECode.EISS_CPU_CARDNO_NON_EMPTY);
            return false;
        }
    }

    /**
     * 1、第一步，读结算单
     * @return
     */
    private boolean checkCardType(){
        // A card whose info cannot be read is not restored.
        Hashtable<String,String> res = device.readCardInfo(handler);
        if(res == null){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_ERR);
            return false;
        }

        // CardType is hex. "10", "11" and "12" give 16, 17 and 18 and, like any unlisted type,
        // need a blank card number. "1F" (31) is refused, and "1E" (30) passes unchecked.
        int rescardType = Integer.valueOf(res.get("CardType"),16);
        String cardNo = res.get("CardNo");
        boolean isSeq = true;

        switch (rescardType) {
            case 17:
                isSeq = checkCardNo(cardNo);
                break;
            case 16:
                isSeq = checkCardNo(cardNo);
                break;
            case 18:
                isSeq = checkCardNo(cardNo);
                break;
            case 31:
                EnumECode.sendCode(handler,EnumECode.EISS_CPU_1F);
                isSeq = false;
                break;
            case 30:
                break;
            default:
                isSeq = checkCardNo(cardNo);
        }
        return isSeq;
    }

    /**
     * 生成复电写卡数据
     * @return
     */
    private String buildRestoreCommand(){
        // readMode is decimal scaled by 10000, e.g. "2.5" gives 25000, hex "61a8", padded to 8.
        // The product is rounded to the nearest unit.
        String str = String.valueOf(Double.parseDouble(readMode) * 10000);
        String buyNumber = HexUtils.padLeft(Integer.toHexString((int) Math.round(Double.parseDouble(str))), 8);
        // 拼成无符号字符串
        String part1 = "100000";
        String part2 = "ffffffffffffffffff";
        String part3 = "ffffffffffffffffffffffffffff";
        // Joins a 6-character head, an 18-character fill, the server's cardNo, cardTypeCode "01",
        // a 28-character fill, gasRandom and the 8-character quantity. cardNo and gasRandom must
        // already hold the values from onResponse.
        return part1 + part2 + cardNo + cardTypeCode + part3 + gasRandom + buyNumber;
    }

    /**
     * 2、第二步，读卡序列号
     * @return
     */
    private boolean readSerial(){
        String[] serial = {""};
        boolean flag = device.readCardSerial(handler,serial);
        if(flag){
            readInfo = serial[0];
        }
        return flag;
    }

    private boolean writeSector(final int sector, final String data, final String keyData){
        return device.writeKeyRecord(handler,sector,data,keyData);
    }

    private boolean writeSectorCommand(final int sector, final String data, final String keyData){
        return device.writeValue(handler,sector,data,keyData);
    }

    /**
     * 4、初始化交易指令
     * @return
     */
    private boolean initTransaction(){

        String digit = device.getBlankNumber();
        // 调用硬件进行初始化
        int qty = Integer.valueOf(buyQty).intValue();
        // info receives the result of initCpuWrite; a null or empty result stops the restore with
        // the init error.
        info = device.initCpuWrite(handler, qty, digit);
        if(info == null || "".equals(info)){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_INIT_ERR);
            return false;
        }
        return true;
    }

    /**
     * 5、更新最近一笔交易记录
     * @return
     */
    public boolean writeRestore(){
        // 0 is success and -1 sends the MAC check code. Every other value, -2 included, sends the
        // unknown write error, while RecycleCpu sends no code on -2.
        int rest = device.writeCpuCharge(handler, writeStr, writeKey, gasRandom);
        switch (rest) {
            case -1:// Mac校验错误
                EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_MAC_ERR);
                return false;
            case 0:
                return true;
            default:
                EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_UNKNOW_ERR);
                return false;
        }
    }

    @Override
    public void onRegResponse(String response) {
        if (response == null) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
            return;
        }
        try {
            // 1、拿到返回值
            Object json = new JSONTokener(response).nextValue();
            JSONObject jsonObject = (JSONObject) json;
            // 2、判断请求结果是否成功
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
            // 3、拿到data对象
            JSONObject jobj = jsonObject.getJSONObject("data");
            // Only buyQty is taken from the registration reply. If it is absent, getString throws
            // JSONException, which is reported like any parse error.
            String buy = jobj.getString("buyQty");
            buyQty = buy;
            // Set last, so verified means buyQty was read.
            verified = true;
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
    public void onRegError(Exception e) {
        // Reports the exception message when present, or else the generic server exception code;
        // verified stays unset.
        if(e.getMessage() != null && !e.getMessage().equals("")){
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            return;
        }
        EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
    }

    @Override
    public void onResponse(String response) {
        if (response == null) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
            return;
        }
        try {
            // 1、拿到返回值
            Object json = new JSONTokener(response).nextValue();
            JSONObject jsonObject = (JSONObject) json;
            // 2、判断请求结果是否成功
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
            // 3、拿到data对象
            JSONObject jobj = jsonObject.getJSONObject("data");
            writeKey = jobj.getString("writeKey");// 传值到写卡方法，写卡密码（0区）
            cardNo = jobj.getString("cardNo");
            gasRandom = jobj.getString("gasRandom");// 传值到写卡方法，密码（密码文件、ABC表）
            writeStr = jobj.getString("writeStr");// 传值到写卡方法，写数据(最近一笔交易记录)
            // Set last, so enabled is true only when all four values were read.
            enabled = true;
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
    public void onError(Exception e){
        if(e.getMessage() != null && !e.getMessage().equals("")){
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            return;
        }
        EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
    }

}
