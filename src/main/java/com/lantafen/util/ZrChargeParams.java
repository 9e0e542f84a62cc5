/*
 * Copies a charge operation's parameter map into private fields read through getters; no method in
 * the class changes them afterwards. Keys come from IKEY_ZR_ constants of EnumMapKey, plus the
 * shared KEY_TOCKEN and KEY_USERID keys. IKEY_ZR_ENVIR and IKEY_ZR_METERSEQ are the same keys
 * BaseChargeParams reads for envir and meterSeq, so one map can serve both for those values.
 */
package com.lantafen.util;

import android.os.Handler;

import com.lantafen.device.CpuCard;
import com.lantafen.utilsEnum.EnumMapKey;

import java.util.Map;

public class ZrChargeParams {

	private Handler handler = null;
	private CpuCard operation = null;
	private String serverIp = "";
	private String sysType = "";

	private String custCode = "";
	private String gasCount = "";
	private String payMoney = "";
	private String master = "";
	private String slave = "";

	/**
	 * The "1" default is replaced by the map's entry whenever the constructor completes.
	 */
	private String envir = "1";//交互环境
	private String meterSeq = "";//表号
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

	public String getPayMoney() {
		return payMoney;
	}

	public String getMaster() {
		return master;
	}

	public String getSlave() {
		return slave;
	}

	public String getEnvir(){
		return envir;
	}

	public String getMeterSeq(){
		return meterSeq;
	}



	/**
	 * A missing string entry throws NullPointerException at its toString() call and stops
	 * construction. Handler and operation may be absent and stay null, but an object of another
	 * type throws ClassCastException.
	 */
	public ZrChargeParams(Map<String,Object> mapObjects) {

		this.handler = (Handler) mapObjects.get(EnumMapKey.IKEY_ZR_HANDLER.toString());
		this.operation = (CpuCard) mapObjects.get(EnumMapKey.IKEY_ZR_OPERATION.toString());
		this.serverIp =  mapObjects.get(EnumMapKey.IKEY_ZR_SERVERIP.toString()).toString();
		this.sysType =   mapObjects.get(EnumMapKey.IKEY_ZR_SYSTYPE.toString()).toString();
		this.custCode =  mapObjects.get(EnumMapKey.IKEY_ZR_CUSTCODE.toString()).toString();
		this.gasCount =  mapObjects.get(EnumMapKey.IKEY_ZR_GASCOUNT.toString()).toString();
		this.payMoney =  mapObjects.get(EnumMapKey.IKEY_ZR_PAYMONEY.toString()).toString();
		this.master =    mapObjects.get(EnumMapKey.IKEY_ZR_MASTER.toString()).toString();
		this.slave =     mapObjects.get(EnumMapKey.IKEY_ZR_SLAVE.toString()).toString();
		this.envir =     mapObjects.get(EnumMapKey.IKEY_ZR_ENVIR.toString()).toString();
		this.meterSeq =  mapObjects.get(EnumMapKey.IKEY_ZR_METERSEQ.toString()).toString();
		this.token =  mapObjects.get(EnumMapKey.KEY_TOCKEN.toString()).toString();
		this.userId =  mapObjects.get(EnumMapKey.KEY_USERID.toString()).toString();
	}
}
