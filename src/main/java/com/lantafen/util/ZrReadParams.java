/*
 * Copies a read operation's parameter map into fields and exposes them through getters. All keys
 * are RKEY_ZR_ constants of EnumMapKey, except token and userId, which use the KEY_TOCKEN and
 * KEY_USERID keys shared with the other parameter classes. Every value is fixed by the
 * constructor; no method here changes it afterwards.
 */
package com.lantafen.util;

import android.os.Handler;

import com.lantafen.device.CpuCard;
import com.lantafen.utilsEnum.EnumMapKey;

import java.util.Map;

public class ZrReadParams {
    private Handler handler = null;
    private CpuCard operation = null;
    private String serverIp = "";
    private String sysType = "";

    /**
     * These fields are protected, so subclasses and classes in com.lantafen.util can read and
     * overwrite them without the getters.
     */
    protected String cardType = "";//卡类型
    protected String compCode = "";//公司
    protected String custCode = "";//客户编号
    protected String meterId = "";//燃气表编号
    protected String cardNo = "";//卡序列号
    /**
     * gasCount is stored as the map value's text, so Integer 20 becomes "20"; no range or format
     * check is made.
     */
    protected String gasCount = "";//气量

    protected String reservedG = "";//未使用
    protected String reservedH = "";//未使用
    /**
     * Read from the map's ENVIR entry; "2" only until the constructor runs.
     */
    protected String envir = "2";//交互环境

    private String token = "";
    private String userId = "";

    public String getToken(){return this.token;}

    public String getUserId(){return this.userId;}

    public Handler getHandler() {
        return handler;
    }

    public CpuCard getOperation() {
        return operation;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getSysType() {
        return sysType;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getGasCount() {
        return gasCount;
    }

    public String getEnvir() {
        return envir;
    }

    public String getCompCode() {
        return compCode;
    }

    public String getMeterId() {
        return meterId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Reads every string entry with toString(), so a missing key throws NullPointerException
     * before later fields are set. Handler and operation can be absent and stay null, but a value
     * of another type throws ClassCastException.
     */
    public ZrReadParams(Map<String,Object> mapObject){

        this.handler = (Handler) mapObject.get(EnumMapKey.RKEY_ZR_HANDLER.toString());
        this.operation = (CpuCard) mapObject.get(EnumMapKey.RKEY_ZR_OPERATION.toString());
        this.serverIp =  mapObject.get(EnumMapKey.RKEY_ZR_SERVERIP.toString()).toString();
        this.sysType =   mapObject.get(EnumMapKey.RKEY_ZR_SYSTYPE.toString()).toString();
        this.compCode =  mapObject.get(EnumMapKey.RKEY_ZR_COMPCODE.toString()).toString();
        this.custCode =  mapObject.get(EnumMapKey.RKEY_ZR_CUSTCODE.toString()).toString();
        this.cardNo =    mapObject.get(EnumMapKey.RKEY_ZR_CARDNO.toString()).toString();
        this.gasCount =  mapObject.get(EnumMapKey.RKEY_ZR_GASCOUNT.toString()).toString();
        this.meterId =  mapObject.get(EnumMapKey.RKEY_ZR_METERID.toString()).toString();
        this.cardType = mapObject.get(EnumMapKey.RKEY_ZR_CARDTYPE.toString()).toString();
        this.envir = mapObject.get(EnumMapKey.RKEY_ZR_ENVIR.toString()).toString();
        this.token = mapObject.get(EnumMapKey.KEY_TOCKEN.toString()).toString();
        this.userId = mapObject.get(EnumMapKey.KEY_USERID.toString()).toString();
    }

    
}
