package com.fennefen.kfapp.entity;

public class Equipment {

	// 记录ID
	private String JLID;
	// 客户编号
	private String CUSTCODE;
	// 类别
	private String LB;
	private String SBLX;
	// 设备名称
	private String SBMC;
	// 序号
	private String ORDERXH;
	// 品牌
	private String PP;
	//型号
	private String XH;
	//类型
	private String LX;
	//安装位置
	private String AZWZ;
	//安装时间
	private String AZSJ;
	//是否为国家行业强制推广定型表具
	private String SFWSGM;
	//是否为公司约定
	private String SFYWXZ;
	//安装单位
	private String AZDW;
	//备注
	private String BZ;
	//燃气压强明细
	private String RQYQMS;
	//是否有气量调整
	private String SFYQDH;
	//调压方式（壁挂后置）
	private String TFQK;
	private String YWZYDG;
	//上游情况
	private String SYQK;
	private String YWGJ;
	private String QMX;
	private String YWSS;
	private String GZQD;
	// 漏气表位
	private String LQBW;
	private String YWYD;
	// 维修次数
	private String BXCZ;
	// 保修未收
	private String BXWS;
	// 是否有效
	private String IFVAILD;

	// 使用寿命
	private String TERMOFUSE;
	
	
	/**
	 * @return the jLID
	 */
	public String getJLID() {
		return JLID;
	}
	/**
	 * @param jLID the jLID to set
	 */
	public void setJLID(String jLID) {
		JLID = jLID;
	}
	/**
	 * @return the cUSTCODE
	 */
	public String getCUSTCODE() {
		return CUSTCODE;
	}
	/**
	 * @param cUSTCODE the cUSTCODE to set
	 */
	public void setCUSTCODE(String cUSTCODE) {
		CUSTCODE = cUSTCODE;
	}
	/**
	 * @return the lB
	 */
	public String getLB() {
		return LB;
	}
	/**
	 * @param lB the lB to set
	 */
	public void setLB(String lB) {
		LB = lB;
	}
	/**
	 * @return the sBLX
	 */
	public String getSBLX() {
		return SBLX;
	}
	/**
	 * @param sBLX the sBLX to set
	 */
	public void setSBLX(String sBLX) {
		SBLX = sBLX;
	}
	/**
	 * @return the sBMC
	 */
	public String getSBMC() {
		return SBMC;
	}
	/**
	 * @param sBMC the sBMC to set
	 */
	public void setSBMC(String sBMC) {
		SBMC = sBMC;
	}
	/**
	 * @return the oRDERXH
	 */
	public String getORDERXH() {
		return ORDERXH;
	}
	/**
	 * @param oRDERXH the oRDERXH to set
	 */
	public void setORDERXH(String oRDERXH) {
		ORDERXH = oRDERXH;
	}
	/**
	 * @return the pP
	 */
	public String getPP() {
		return PP;
	}
	/**
	 * @param pP the pP to set
	 */
	public void setPP(String pP) {
		PP = pP;
	}
	/**
	 * @return the xH
	 */
	public String getXH() {
		return XH;
	}
	/**
	 * @param xH the xH to set
	 */
	public void setXH(String xH) {
		XH = xH;
	}
	/**
	 * @return the lX
	 */
	public String getLX() {
		return LX;
	}
	/**
	 * @param lX the lX to set
	 */
	public void setLX(String lX) {
		LX = lX;
	}
	/**
	 * @return the aZWZ
	 */
	public String getAZWZ() {
		return AZWZ;
	}
	/**
	 * @param aZWZ the aZWZ to set
	 */
	public void setAZWZ(String aZWZ) {
		AZWZ = aZWZ;
	}
	/**
	 * @return the aZSJ
	 */
	public String getAZSJ() {
		return AZSJ;
	}
	/**
	 * @param aZSJ the aZSJ to set
	 */
	public void setAZSJ(String aZSJ) {
		AZSJ = aZSJ;
	}
	/**
	 * @return the sFWSGM
	 */
	public String getSFWSGM() {
		return SFWSGM;
	}
	/**
	 * @param sFWSGM the sFWSGM to set
	 */
	public void setSFWSGM(String sFWSGM) {
		SFWSGM = sFWSGM;
	}
	/**
	 * @return the sFYWXZ
	 */
	public String getSFYWXZ() {
		return SFYWXZ;
	}
	/**
	 * @param sFYWXZ the sFYWXZ to set
	 */
	public void setSFYWXZ(String sFYWXZ) {
		SFYWXZ = sFYWXZ;
	}
	/**
	 * @return the aZDW
	 */
	public String getAZDW() {
		return AZDW;
	}
	/**
	 * @param aZDW the aZDW to set
	 */
	public void setAZDW(String aZDW) {
		AZDW = aZDW;
	}
	/**
	 * @return the bZ
	 */
	public String getBZ() {
		return BZ;
	}
	/**
	 * @param bZ the bZ to set
	 */
	public void setBZ(String bZ) {
		BZ = bZ;
	}
	/**
	 * @return the rQYQMS
	 */
	public String getRQYQMS() {
		return RQYQMS;
	}
	/**
	 * @param rQYQMS the rQYQMS to set
	 */
	public void setRQYQMS(String rQYQMS) {
		RQYQMS = rQYQMS;
	}
	/**
	 * @return the sFYQDH
	 */
	public String getSFYQDH() {
		return SFYQDH;
	}
	/**
	 * @param sFYQDH the sFYQDH to set
	 */
	public void setSFYQDH(String sFYQDH) {
		SFYQDH = sFYQDH;
	}
	/**
	 * @return the tFQK
	 */
	public String getTFQK() {
		return TFQK;
	}
	/**
	 * @param tFQK the tFQK to set
	 */
	public void setTFQK(String tFQK) {
		TFQK = tFQK;
	}
	/**
	 * @return the yWZYDG
	 */
	public String getYWZYDG() {
		return YWZYDG;
	}
	/**
	 * @param yWZYDG the yWZYDG to set
	 */
	public void setYWZYDG(String yWZYDG) {
		YWZYDG = yWZYDG;
	}
	/**
	 * @return the sYQK
	 */
	public String getSYQK() {
		return SYQK;
	}
	/**
	 * @param sYQK the sYQK to set
	 */
	public void setSYQK(String sYQK) {
		SYQK = sYQK;
	}
	/**
	 * @return the yWGJ
	 */
	public String getYWGJ() {
		return YWGJ;
	}
	/**
	 * @param yWGJ the yWGJ to set
	 */
	public void setYWGJ(String yWGJ) {
		YWGJ = yWGJ;
	}
	/**
	 * @return the qMX
	 */
	public String getQMX() {
		return QMX;
	}
	/**
	 * @param qMX the qMX to set
	 */
	public void setQMX(String qMX) {
		QMX = qMX;
	}
	/**
	 * @return the yWSS
	 */
	public String getYWSS() {
		return YWSS;
	}
	/**
	 * @param yWSS the yWSS to set
	 */
	public void setYWSS(String yWSS) {
		YWSS = yWSS;
	}
	/**
	 * @return the gZQD
	 */
	public String getGZQD() {
		return GZQD;
	}
	/**
	 * @param gZQD the gZQD to set
	 */
	public void setGZQD(String gZQD) {
		GZQD = gZQD;
	}
	/**
	 * @return the lQBW
	 */
	public String getLQBW() {
		return LQBW;
	}
	/**
	 * @param lQBW the lQBW to set
	 */
	public void setLQBW(String lQBW) {
		LQBW = lQBW;
	}
	/**
	 * @return the yWYD
	 */
	public String getYWYD() {
		return YWYD;
	}
	/**
	 * @param yWYD the yWYD to set
	 */
	public void setYWYD(String yWYD) {
		YWYD = yWYD;
	}
	
	/**
	 * @return the iFVAILD
	 */
	public String getIFVAILD() {
		return IFVAILD;
	}
	/**
	 * @param iFVAILD the iFVAILD to set
	 */
	public void setIFVAILD(String iFVAILD) {
		IFVAILD = iFVAILD;
	}
	/**
	 * @return the bXCZ
	 */
	public String getBXCZ() {
		return BXCZ;
	}
	/**
	 * @param bXCZ the bXCZ to set
	 */
	public void setBXCZ(String bXCZ) {
		BXCZ = bXCZ;
	}
	/**
	 * @return the bXWS
	 */
	public String getBXWS() {
		return BXWS;
	}
	/**
	 * @param bXWS the bXWS to set
	 */
	public void setBXWS(String bXWS) {
		BXWS = bXWS;
	}
	/**
	 * @return the tERMOFUSE
	 */
	public String getTERMOFUSE() {
		return TERMOFUSE;
	}
	/**
	 * @param tERMOFUSE the tERMOFUSE to set
	 */
	public void setTERMOFUSE(String tERMOFUSE) {
		TERMOFUSE = tERMOFUSE;
	}
	
	

}
