/*
 * Copies a parameter map into private fields for a charge operation and exposes them through
 * getters; no method in the class changes a field after the constructor. Every key is looked up
 * through an EnumMapKey constant's toString(): CKEY_ entries for the charge data, and the shared
 * KEY_TOCKEN and KEY_USERID entries for token and userId. The map must therefore be built with the
 * same enum names.
 */
package com.lantafen.util;

import android.os.Handler;

import com.lantafen.device.CpuCard;
import com.lantafen.utilsEnum.EnumMapKey;

import java.util.Map;

public class ChargeParams{
	private Handler handler = null;
	private CpuCard operation = null;
	private String serverIp = "";
	private String sysType = "";
	private String custCode = "";
	private String compCode = "";
	private String cardNo = "";

	private String master = "";
	private String slave = "";
	private String gasCount = "";
	private String payMoney = "";
	/**
	 * The "1" default is replaced whenever the constructor completes, since it reads envir from
	 * the map.
	 */
	private String envir = "1";//交互环境
	private String meterSeq = "";//表号
	private String oldOrgCode = "";//旧平台机构号

	/**
	 * token and userId are read from the same keys that the other parameter classes use for these
	 * two values.
	 */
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

	public String getCompCode() {
		return compCode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getMaster() {
		return master;
	}

	public String getSlave() {
		return slave;
	}

	public String getGasCount() {
		return gasCount;
	}

	public String getPayMoney() {
		return payMoney;
	}
	public String getEnvir(){
		return envir;
	}

	public String getMeterSeq(){
		return meterSeq;
	}

	public String getOldOrgCode(){
		return oldOrgCode;
	}

	/**
	 * Reads the entries in declaration order. The first missing string entry throws
	 * NullPointerException and stops construction, while a missing handler or operation entry just
	 * leaves that field null. Non-string values are kept as their toString() text.
	 */
	public ChargeParams(Map<String,Object> mapObject) {
		this.handler = (Handler) mapObject.get(EnumMapKey.CKEY_HANDLER.toString());
		this.operation = (CpuCard) mapObject.get(EnumMapKey.CKEY_OPERATION.toString());
		this.serverIp =  mapObject.get(EnumMapKey.CKEY_SERVERIP.toString()).toString();
		this.sysType =   mapObject.get(EnumMapKey.CKEY_SYSTYPE.toString()).toString();
		this.custCode =  mapObject.get(EnumMapKey.CKEY_CUSTCODE.toString()).toString();
		this.compCode =  mapObject.get(EnumMapKey.CKEY_COMPCODE.toString()).toString();
		this.cardNo =    mapObject.get(EnumMapKey.CKEY_CARDNO.toString()).toString();
		this.master =    mapObject.get(EnumMapKey.CKEY_MASTER.toString()).toString();
		this.slave =     mapObject.get(EnumMapKey.CKEY_SLAVE.toString()).toString();
		this.gasCount =  mapObject.get(EnumMapKey.CKEY_GASCOUNT.toString()).toString();
		this.payMoney =  mapObject.get(EnumMapKey.CKEY_PAYMONEY.toString()).toString();
		this.envir =     mapObject.get(EnumMapKey.CKEY_ENVIR.toString()).toString();
		this.meterSeq =  mapObject.get(EnumMapKey.CKEY_METERSEQ.toString()).toString();
		this.oldOrgCode =mapObject.get(EnumMapKey.CKEY_OLDORGCODE.toString()).toString();
		this.token =  mapObject.get(EnumMapKey.KEY_TOCKEN.toString()).toString();
		this.userId =  mapObject.get(EnumMapKey.KEY_USERID.toString()).toString();
	}
}
