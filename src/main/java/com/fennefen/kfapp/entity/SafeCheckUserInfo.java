/*
 * Mutable record of one safety-check result for a household. It carries the task number RWBH and
 * the household code CUSTCODE, plus the meter reading, IC-card balance, photo name, edit
 * permission and reason, rectification notice number, repair flag and anomaly reason. Every field
 * is a String with a pass-through getter and setter. No value is parsed, trimmed or validated
 * here, so readings and times such as BDS, ICYL, UPDATETIME and DATAUPTIME stay in whatever text
 * form the caller supplies. Fields start null and stay null until set. Because the accessors keep
 * the all-caps spelling, JavaBeans introspection reports the field names unchanged as property
 * names, for example getCUSTCODE gives CUSTCODE.
 */
package com.fennefen.kfapp.entity;

public class SafeCheckUserInfo {

    private String DOTYPE;
    private String PROBLEM;//问题描述
    private String DONAME;
    private String BDS;//表底数
    private String UPDATETIME;
    private String YFDJ;
    private String YT;//用途
    private String ICYL;//IC卡余量
    private String DATAUPTIME;
    private String ZPMC;//照片名称
    /**
     * This is a String rather than a boolean, so the editable flag holds whatever text the caller
     * sets. XGYY, below, holds the accompanying reason.
     */
    private String ISXG;//可否修改
    private String XGYY;//修改原因
    private String NOTICENO;//整改通知单号
    private String YFBZ;
    private String AJCS;
    /**
     * This is also a String flag with no default, so an unset value reads as null rather than as
     * any "no" value.
     */
    private String REPAIRFLAG;//是否安排维修
    private String YCYY;//异常原因
    private String RWBH;//任务编号
    private String ZT;//状态
    private String CUSTCODE;//户号

    public String getZT() {
        return ZT;
    }

    public void setZT(String ZT) {
        this.ZT = ZT;
    }

    public String getDOTYPE() {
        return DOTYPE;
    }

    public void setDOTYPE(String DOTYPE) {
        this.DOTYPE = DOTYPE;
    }

    public String getPROBLEM() {
        return PROBLEM;
    }

    public void setPROBLEM(String PROBLEM) {
        this.PROBLEM = PROBLEM;
    }

    public String getDONAME() {
        return DONAME;
    }

    public void setDONAME(String DONAME) {
        this.DONAME = DONAME;
    }

    public String getBDS() {
        return BDS;
    }

    public void setBDS(String BDS) {
        this.BDS = BDS;
    }

    public String getUPDATETIME() {
        return UPDATETIME;
    }

    public void setUPDATETIME(String UPDATETIME) {
        this.UPDATETIME = UPDATETIME;
    }

    public String getYFDJ() {
        return YFDJ;
    }

    public void setYFDJ(String YFDJ) {
        this.YFDJ = YFDJ;
    }

    public String getYT() {
        return YT;
    }

    public void setYT(String YT) {
        this.YT = YT;
    }

    public String getICYL() {
        return ICYL;
    }

    public void setICYL(String ICYL) {
        this.ICYL = ICYL;
    }

    public String getDATAUPTIME() {
        return DATAUPTIME;
    }

    public void setDATAUPTIME(String DATAUPTIME) {
        this.DATAUPTIME = DATAUPTIME;
    }

    public String getZPMC() {
        return ZPMC;
    }

    public void setZPMC(String ZPMC) {
        this.ZPMC = ZPMC;
    }

    public String getISXG() {
        return ISXG;
    }

    public void setISXG(String ISXG) {
        this.ISXG = ISXG;
    }

    public String getXGYY() {
        return XGYY;
    }

    public void setXGYY(String XGYY) {
        this.XGYY = XGYY;
    }

    public String getNOTICENO() {
        return NOTICENO;
    }

    public void setNOTICENO(String NOTICENO) {
        this.NOTICENO = NOTICENO;
    }

    public String getYFBZ() {
        return YFBZ;
    }

    public void setYFBZ(String YFBZ) {
        this.YFBZ = YFBZ;
    }

    public String getAJCS() {
        return AJCS;
    }

    public void setAJCS(String AJCS) {
        this.AJCS = AJCS;
    }

    public String getREPAIRFLAG() {
        return REPAIRFLAG;
    }

    public void setREPAIRFLAG(String REPAIRFLAG) {
        this.REPAIRFLAG = REPAIRFLAG;
    }

    public String getYCYY() {
        return YCYY;
    }

    public void setYCYY(String YCYY) {
        this.YCYY = YCYY;
    }

    public String getRWBH() {
        return RWBH;
    }

    public void setRWBH(String RWBH) {
        this.RWBH = RWBH;
    }

    public String getCUSTCODE() {
        return CUSTCODE;
    }

    public void setCUSTCODE(String CUSTCODE) {
        this.CUSTCODE = CUSTCODE;
    }
}
