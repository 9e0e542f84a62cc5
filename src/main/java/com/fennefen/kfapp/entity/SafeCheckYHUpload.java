/*
 * Mutable bag of String fields describing one inspection record for upload. It holds the task and
 * household identifiers, the inspecting person, device category, type and name, observations on
 * usage, damage, leak location and movement, remarks, photo address and name, and the hazard flag
 * YHBZ. Each getter returns the field as last set. Each setter overwrites it with no conversion or
 * checks, so nulls and empty strings pass through unchanged. Under JavaBeans naming, the all-caps
 * accessors expose properties with the field names unchanged, such as RWBH and YHBZ. Renaming a
 * field or an accessor therefore changes any name-based mapping of this record.
 */
package com.fennefen.kfapp.entity;

public class SafeCheckYHUpload {

    private String SFWH;
    private String SHBW;
    private String RWBH;
    private String CUSTCODE;//户号
    private String AJSJ;
    /**
     * AJRYMC, below, holds a personnel name. Nothing here links it to AJRY, so keeping the pair
     * consistent is left to whoever fills the record.
     */
    private String AJRY;
    private String AJRYMC;//人员名称
    private String JLID;//记录ID
    private String LB;//类别
    private String SBLX;//设备类型
    private String SBMC;//设备名称
    private String YWZYDG;
    private String SYQK;//使用情况
    private String YWGJ;
    private String QMX;
    private String YWSS;//有无损伤
    private String GZQD;
    private String LQBW;//漏气部位
    private String YWYD;//有无移动
    private String WAJSM;
    private String BZ;//备注
    /**
     * ZPADDR and ZPMC are two separate strings. Nothing here joins them into one path, so any
     * combining happens outside this class.
     */
    private String ZPADDR;
    private String ZPMC;
    /**
     * This field is declared last but its accessors come first; member order has no effect. Like
     * every field here, it starts null and its setter accepts any text.
     */
    private String YHBZ;//隐患标志

    public String getYHBZ() {
        return YHBZ;
    }

    public void setYHBZ(String YHBZ) {
        this.YHBZ = YHBZ;
    }

    public String getSFWH() {
        return SFWH;
    }

    public void setSFWH(String SFWH) {
        this.SFWH = SFWH;
    }

    public String getSHBW() {
        return SHBW;
    }

    public void setSHBW(String SHBW) {
        this.SHBW = SHBW;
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

    public String getAJSJ() {
        return AJSJ;
    }

    public void setAJSJ(String AJSJ) {
        this.AJSJ = AJSJ;
    }

    public String getAJRY() {
        return AJRY;
    }

    public void setAJRY(String AJRY) {
        this.AJRY = AJRY;
    }

    public String getAJRYMC() {
        return AJRYMC;
    }

    public void setAJRYMC(String AJRYMC) {
        this.AJRYMC = AJRYMC;
    }

    public String getJLID() {
        return JLID;
    }

    public void setJLID(String JLID) {
        this.JLID = JLID;
    }

    public String getLB() {
        return LB;
    }

    public void setLB(String LB) {
        this.LB = LB;
    }

    public String getSBLX() {
        return SBLX;
    }

    public void setSBLX(String SBLX) {
        this.SBLX = SBLX;
    }

    public String getSBMC() {
        return SBMC;
    }

    public void setSBMC(String SBMC) {
        this.SBMC = SBMC;
    }

    public String getYWZYDG() {
        return YWZYDG;
    }

    public void setYWZYDG(String YWZYDG) {
        this.YWZYDG = YWZYDG;
    }

    public String getSYQK() {
        return SYQK;
    }

    public void setSYQK(String SYQK) {
        this.SYQK = SYQK;
    }

    public String getYWGJ() {
        return YWGJ;
    }

    public void setYWGJ(String YWGJ) {
        this.YWGJ = YWGJ;
    }

    public String getQMX() {
        return QMX;
    }

    public void setQMX(String QMX) {
        this.QMX = QMX;
    }

    public String getYWSS() {
        return YWSS;
    }

    public void setYWSS(String YWSS) {
        this.YWSS = YWSS;
    }

    public String getGZQD() {
        return GZQD;
    }

    public void setGZQD(String GZQD) {
        this.GZQD = GZQD;
    }

    public String getLQBW() {
        return LQBW;
    }

    public void setLQBW(String LQBW) {
        this.LQBW = LQBW;
    }

    public String getYWYD() {
        return YWYD;
    }

    public void setYWYD(String YWYD) {
        this.YWYD = YWYD;
    }

    public String getWAJSM() {
        return WAJSM;
    }

    public void setWAJSM(String WAJSM) {
        this.WAJSM = WAJSM;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public String getZPADDR() {
        return ZPADDR;
    }

    public void setZPADDR(String ZPADDR) {
        this.ZPADDR = ZPADDR;
    }

    public String getZPMC() {
        return ZPMC;
    }

    public void setZPMC(String ZPMC) {
        this.ZPMC = ZPMC;
    }
}
