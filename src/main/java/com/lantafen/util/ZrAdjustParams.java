/*
 * Copies a parameter map into fields and exposes most of them through getters. All keys come from
 * AKEY_ZR_ constants of EnumMapKey, except token and userId, which use the KEY_TOCKEN and
 * KEY_USERID keys shared with the other parameter classes. cardNo is read from the map but has no
 * getter here, so only subclasses and classes in the same package reach it, through the protected
 * field.
 */
package com.lantafen.util;

import android.os.Handler;

import com.lantafen.device.CpuCard;
import com.lantafen.utilsEnum.EnumMapKey;

import java.util.Map;

public class ZrAdjustParams {
    private Handler handler = null;
    private CpuCard operation = null;
    private String serverIp = "";
    private String sysType = "";

    /**
     * These fields are protected, so subclasses and other classes in com.lantafen.util can read
     * and overwrite them without the getters.
     */
    protected String cardType = "";//卡类型
    protected String compCode = "";//公司
    protected String custCode = "";//客户编号
    protected String meterId = "";//燃气表编号
    protected String cardNo = "";//卡序列号
    protected String reservedF = "";//未使用
    protected String price = "";//价格
    protected String operType = "";//操作类型
    protected String reservedI = "";//未使用
    protected String reservedJ = "";//未使用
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

    public String getEnvir() {
        return envir;
    }

    public String getCompCode() {
        return compCode;
    }

    public String getMeterId() {
        return meterId;
    }
    public String getCardType() {
        return cardType;
    }

    public String getOperType() {
        return operType;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Each string entry goes through toString(), so a missing one throws NullPointerException. A
     * missing handler or operation entry leaves that field null. operType is stored as text, so
     * Integer 3 becomes "3".
     */
    public ZrAdjustParams(Map<String,Object> mapObject){

        this.handler = (Handler) mapObject.get(EnumMapKey.AKEY_ZR_HANDLER.toString());
        this.operation = (CpuCard) mapObject.get(EnumMapKey.AKEY_ZR_OPERATION.toString());
        this.serverIp =  mapObject.get(EnumMapKey.AKEY_ZR_SERVERIP.toString()).toString();
        this.sysType =   mapObject.get(EnumMapKey.AKEY_ZR_SYSTYPE.toString()).toString();
        this.compCode =  mapObject.get(EnumMapKey.AKEY_ZR_COMPCODE.toString()).toString();
        this.custCode =  mapObject.get(EnumMapKey.AKEY_ZR_CUSTCODE.toString()).toString();
        this.operType =    mapObject.get(EnumMapKey.AKEY_ZR_OPERTYPE.toString()).toString();
        this.meterId =  mapObject.get(EnumMapKey.AKEY_ZR_METERID.toString()).toString();
        this.cardNo =  mapObject.get(EnumMapKey.AKEY_ZR_CARDNO.toString()).toString();
        this.cardType = mapObject.get(EnumMapKey.AKEY_ZR_CARDTYPE.toString()).toString();
        // price is kept as the map value's text with no parsing, so a Double 2.5 is held as "2.5".
        this.price = mapObject.get(EnumMapKey.AKEY_ZR_PRICE.toString()).toString();
        this.envir = mapObject.get(EnumMapKey.AKEY_ZR_ENVIR.toString()).toString();
        this.token = mapObject.get(EnumMapKey.KEY_TOCKEN.toString()).toString();
        this.userId = mapObject.get(EnumMapKey.KEY_USERID.toString()).toString();
    }
}
