/*
 * Recycles a CPU card. readMoney reads the hex Money value from the card, readSerial stores the
 * serial, and a request built after readInfo is set is posted with this object as listener.
 * onResponse stores writeKey, gasRandom and writeStr and sets enabled; only then is the card
 * written. First the last transaction record is written when money remains and writeStr is
 * present, then a zeroed command goes to sector 0 and buyQty to sector 8, both with writeKey. A
 * failed sector write returns false without the success code.
 */
package com.lantafen.charge;

import com.lantafen.util.HexUtils;
import com.lantafen.util.ZrReadParams;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Cpu卡回收
 */
public class RecycleCpu extends BaseRequest implements ResponseListener{

    private int money = 0;
    private String cpuSerial = "";
    private String writeKey = "";
    private String gasRandom = "";
    private String writeStr = "";// 写数据
    /**
     * Written to sector 8 as the final step; this class does not change it from "10".
     */
    private String buyQty = "10";//回收值
    private String buyFlag = "";

    public RecycleCpu(ZrReadParams zrParams) {
        super(zrParams);
    }

    @Override
    public boolean validate() {
        boolean isFlag = false;
        // 1、第一步，读结算单确认
        if(!readMoney()){
            return false;
        }

        // 2、第二步，读卡序列号
        if(!readSerial()){
            return false;
        }

        // 3、第三步，与服务器通信，验证卡
        readInfo = cpuSerial;
        money = money;
        JSONObject jsonObject = buildJson();
        post(jsonObject,this);

        // 4、第四步，回收
        if(enabled) {
            // 4.1 更新最近一笔交易记录（结果不影响后续写卡）
            if(Integer.valueOf(buyqty)>0 && !"".equals(writeStr)){
                writeRecycle();
            }

            // 4.2 最后写A/B/C表、密码文件、0区
            if(!writeSectorCommand(0,buildRecycleCommand(),writeKey)){
                return false;
            }
            if(!writeSector(8,buyQty,writeKey)){
                return false;
            }

            // 回收成功
            EnumECode.sendCode(handler, EnumECode.RECYCLE_SUCCEED);
            isFlag = true;
        }
        return isFlag;
    }

    /**
     * 1、读结算单确认
     * @return
     */
    public boolean readMoney(){
        Hashtable<String,String> res = device.readCardInfo(handler);
        if(res == null){
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_ERR);
            return false;
        }
        // Money is parsed as hex, so "64" gives 100, and buyqty keeps the same amount as the
        // decimal text "100".
        money = Integer.valueOf(res.get("Money"),16);
        buyqty = String.valueOf(money);
        return true;
    }

    /**
     * 2、读卡序列号
     * @return
     */
    private boolean readSerial(){
        // readCardSerial fills the one-element array, and cpuSerial changes only when it reports
        // success.
        String[] serial = {""};
        boolean flag = device.readCardSerial(handler,serial);
        if(flag){
           cpuSerial = serial[0];
        }
        return flag;
    }

    /**
     * 4、回收
     * @return
     */
    private String buildRecycleCommand(){

        // 修改余额，置0
        String balanceNo = HexUtils.padLeft("0", 16);
        // 修改购气量，置0
        String buyHexQty = "0";
        // buyHexQty is fixed at "0". So 0 * 10000 gives "0.0", which parses back to 0 and becomes
        // hex "0" before padding to 8 characters.
        String str = String.valueOf(Double.parseDouble(buyHexQty) * 10000);
        String buyNumber = HexUtils.padLeft(Integer.toHexString((int) Double.parseDouble(str)), 8);

        // 拼成无符号字符串
        String part1 = "100000";
        String part2 = "ffffffffffffffffff";
        String part3 = "01";
        String part4 = "ffffffffffffffffffffffffffff";
        String part5 = HexUtils.padLeft("0",12);
        String part6 = HexUtils.padLeft("0",12);
        // If padLeft yields the widths asked for, the result is 6 + 18 + 16 + 2 + 28 + 12 + 12 + 8
        // = 102 characters, with the balance and purchase fields at zero.
        return part1 + part2 + balanceNo + part3 + part4 + part5 + part6 + buyNumber;
    }

    public boolean writeRecycle(){
        // Return codes: 0 is success; -1 sends the MAC check code; -2 returns false with no code
        // sent; any other value sends the unknown write error.
        int rest = device.writeCpuCharge(handler, writeStr, writeKey, gasRandom);
        switch (rest) {
            case -2:
                return false;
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

    private boolean writeSector(final int sector, final String data, final String keyData){
        return device.writeKeyRecord(handler,sector,data,keyData);
    }

    private boolean writeSectorCommand(final int sector, final String data, final String keyData){
        return device.writeValue(handler,sector,data,keyData);
    }

    /**
     * json回调，获取数据
     * @param response 返回值
     */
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
            gasRandom = jobj.getString("gasRandom");// 传值到写卡方法，密码（密码文件、ABC表）
            writeStr = jobj.getString("writeStr");// 传值到写卡方法，写数据(最近一笔交易记录)
            // Set last, so enabled is true only when all three values were read.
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
