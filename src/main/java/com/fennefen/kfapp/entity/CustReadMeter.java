package com.fennefen.kfapp.entity;

public class CustReadMeter {
	//客户编号
	private String CUSTCODE;
	//计费月
	private String RECORDMONTH;
	//本次系数
	private String CURRECORD;
	//抄表类型CURRECORDTYPE
	private String CURRECORDTYPE;
	//抄表时间
	private String TIMECURRECORD;
	//抄表人
	private String CREATEBY;
	//修改人
	private String CHGBY;
	//原因
	private String REASON;
	//抄表手机串号
	private String ICSPACE;
	private String PHONE;


	public String getCUSTCODE() {
		return CUSTCODE;
	}


	public void setCUSTCODE(String value) {
		this.CUSTCODE = value;
	}

	
	/**
	 * @return the rECORDMONTH
	 */
	public String getRECORDMONTH() {
		return RECORDMONTH;
	}

	/**
	 * @param rECORDMONTH the rECORDMONTH to set
	 */
	public void setRECORDMONTH(String rECORDMONTH) {
		RECORDMONTH = rECORDMONTH;
	}

	public String getCURRECORD() {
		return CURRECORD;
	}


	public void setCURRECORD(String value) {
		this.CURRECORD = value;
	}


	/**
	 * @return the cURRECORDTYPE
	 */
	public String getCURRECORDTYPE() {
		return CURRECORDTYPE;
	}


	/**
	 * @param cURRECORDTYPE the cURRECORDTYPE to set
	 */
	public void setCURRECORDTYPE(String cURRECORDTYPE) {
		CURRECORDTYPE = cURRECORDTYPE;
	}


	/**
	 * @return the tIMECURRECORD
	 */
	public String getTIMECURRECORD() {
		return TIMECURRECORD;
	}


	/**
	 * @param tIMECURRECORD the tIMECURRECORD to set
	 */
	public void setTIMECURRECORD(String tIMECURRECORD) {
		TIMECURRECORD = tIMECURRECORD;
	}


	/**
	 * @return the cREATEBY
	 */
	public String getCREATEBY() {
		return CREATEBY;
	}


	/**
	 * @param cREATEBY the cREATEBY to set
	 */
	public void setCREATEBY(String cREATEBY) {
		CREATEBY = cREATEBY;
	}


	/**
	 * @return the cHGBY
	 */
	public String getCHGBY() {
		return CHGBY;
	}


	/**
	 * @param cHGBY the cHGBY to set
	 */
	public void setCHGBY(String cHGBY) {
		CHGBY = cHGBY;
	}


	/**
	 * @return the rEASON
	 */
	public String getREASON() {
		return REASON;
	}


	/**
	 * @param rEASON the rEASON to set
	 */
	public void setREASON(String rEASON) {
		REASON = rEASON;
	}


	/**
	 * @return the iCSPACE
	 */
	public String getICSPACE() {
		return ICSPACE;
	}


	/**
	 * @param iCSPACE the iCSPACE to set
	 */
	public void setICSPACE(String iCSPACE) {
		ICSPACE = iCSPACE;
	}


	/**
	 * @return the pHONE
	 */
	public String getPHONE() {
		return PHONE;
	}


	/**
	 * @param pHONE the pHONE to set
	 */
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	
}
