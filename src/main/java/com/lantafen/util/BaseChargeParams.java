/*
 * Turns a loosely typed parameter map into fixed, typed values for a charge operation: an Android
 * Handler, a CpuCard, and string fields such as server IP, customer code, gas count and pay money.
 * The constructor does all the work in one pass, and the getters only return what it stored. Some
 * keys are plain string literals, while envir, meterSeq, token and userId are looked up through
 * EnumMapKey names, so the caller must fill the map under both kinds of key.
 */
package com.lantafen.util;

import android.os.Handler;

import com.lantafen.device.CpuCard;
import com.lantafen.utilsEnum.EnumMapKey;

import java.util.Map;

public class BaseChargeParams {
    private Handler handler = null;
    private CpuCard operation = null;
    private String serverIp = "";
    /**
     * These fields are protected, so subclasses and other classes in com.lantafen.util can read
     * and overwrite them directly, without the getters.
     */
    protected String sysType = "";
    protected String custCode = "";
    protected String meterSeq = "";
    protected String cardType = "";
    protected String meterType = "";
    protected String gasCount = "";
    protected String payMoney = "";
    protected String envir = "1";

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

    public String getMeterSeq() {
        return meterSeq;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMeterType() {
        return meterType;
    }

    public String getGasCount() {
        return gasCount;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getEnvir() {
        return envir;
    }

    /**
     * Every string entry goes through toString(). A missing key throws NullPointerException, and a
     * non-string value such as Integer 30 is stored as "30". Handler and operation may be absent
     * and stay null.
     */
    public BaseChargeParams(Map<String,Object> mapObject){

        this.handler = (Handler) mapObject.get("HANDLER");
        this.operation = (CpuCard) mapObject.get("OPERATION");
        this.serverIp =  mapObject.get("SERVERIP").toString();
        this.sysType =   mapObject.get("SYSTYPE").toString();
        this.custCode =  mapObject.get("CUSTCODE").toString();
        this.cardType =  mapObject.get("CARDTYPE").toString();
        this.meterType =     mapObject.get("METERTYPE").toString();
        this.gasCount =  mapObject.get("GASCOUNT").toString();
        this.payMoney =  mapObject.get("PAYMONEY").toString();
        this.envir =     mapObject.get(EnumMapKey.IKEY_ZR_ENVIR.toString()).toString();
        this.meterSeq =  mapObject.get(EnumMapKey.IKEY_ZR_METERSEQ.toString()).toString();
        this.token =  mapObject.get(EnumMapKey.KEY_TOCKEN.toString()).toString();
        this.userId =  mapObject.get(EnumMapKey.KEY_USERID.toString()).toString();
    }
}
