/*
 * Carries one month's payment record for a customer as seven String fields: amount due, late fee,
 * balance and amount received, plus the month, customer code and unit code. Because the amounts
 * are text, arithmetic such as receivable plus late fee minus received needs parsing first, and no
 * getter guards against null.
 */
package com.fennefen.kfapp.entity;

public class PaymentRecordsEntity {
	// 缴费记录月份
	private String RECORDMONTH;
	// 缴费金额
	private String RECEIVABLE;
	// 违约金
	private String LATERFEE;
	// 用户余额
	private String BALANCE;
	// 实际缴纳
	private String RECEIVED;
	// 缴费用户编码
	private String CUSTCODE;
	// 单位代码
	private String COMPCODE;

	public String getBALANCE() {
		return BALANCE;
	}

	/**
	 * The parameter differs from the all-caps field only in the case of its first letter, which
	 * keeps the assignment on the field.
	 */
	public void setBALANCE(String bALANCE) {
		BALANCE = bALANCE;
	}

	public String getLATERFEE() {
		return LATERFEE;
	}

	public void setLATERFEE(String lATERFEE) {
		LATERFEE = lATERFEE;
	}

	public String getRECEIVABLE() {
		return RECEIVABLE;
	}

	public void setRECEIVABLE(String rECEIVABLE) {
		RECEIVABLE = rECEIVABLE;
	}

	public String getCUSTCODE() {
		return CUSTCODE;
	}

	public void setCUSTCODE(String cUSTCODE) {
		CUSTCODE = cUSTCODE;
	}

	public String getRECEIVED() {
		return RECEIVED;
	}

	public void setRECEIVED(String rECEIVED) {
		RECEIVED = rECEIVED;
	}

	public String getRECORDMONTH() {
		return RECORDMONTH;
	}

	public void setRECORDMONTH(String rECORDMONTH) {
		RECORDMONTH = rECORDMONTH;
	}

	public String getCOMPCODE() {
		return COMPCODE;
	}

	public void setCOMPCODE(String cOMPCODE) {
		COMPCODE = cOMPCODE;
	}

}
