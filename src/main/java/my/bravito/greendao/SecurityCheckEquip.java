/*
 * Stores one row of t_security_check_equip as a mutable bean of twenty-eight String fields, with
 * getters and setters and no other behaviour. The constructors create an empty instance, one
 * holding only primKey, or one with every field filled in declaration order. Fields whose names
 * also appear in other entities of this package, such as rwbh, custcode and yfdj, are independent
 * values here. This class does not look up or check matching rows anywhere else.
 */
package my.bravito.greendao;

/**
 * One checked piece of equipment of a customer, with its hazards (table t_security_check_equip).
 */
public class SecurityCheckEquip {

    /**
     * Set only through its setter or the full constructor; the one-argument constructor leaves it
     * null.
     */
    private String rwbh;
    private String jlid;
    /**
     * Shares its name with a field in SecurityCheckInfo, but this class holds no reference to that
     * object, so the two values can differ without anything here noticing.
     */
    private String custcode;
    private String lb;
    private String sblx;
    private String sbmc;
    private String termofuse;
    private String yfdj;
    private String bz;
    private String ywzydg;
    private String syqk;
    private String ywgj;
    private String qmx;
    private String lqbw;
    private String ywyd;
    /**
     * Held as text, like every other field of this class; nothing here checks its content.
     */
    private String sfwh;
    private String shbw;
    private String otheryh;
    private String wajsm;
    /**
     * The single field the one-argument constructor fills. It is the twentieth argument of the
     * full constructor, after wajsm and before the remark fields.
     */
    private String primKey;
    private String remark1;
    private String remark2;
    private String remark3;
    private String remark4;
    private String remark5;
    private String remark6;
    private String remark7;
    private String remark8;

    /**
     * All twenty-eight fields start null.
     */
    public SecurityCheckEquip() {
    }

    /**
     * Creates an instance carrying only primKey; every other field stays null until set.
     */
    public SecurityCheckEquip(String primKey) {
        this.primKey = primKey;
    }

    /**
     * All twenty-eight arguments are Strings taken by position. Any change to the field list must
     * also update each caller's argument order, because a shifted argument still compiles and
     * lands in the wrong field.
     */
    public SecurityCheckEquip(String rwbh, String jlid, String custcode, String lb, String sblx, String sbmc, String termofuse, String yfdj, String bz, String ywzydg, String syqk, String ywgj, String qmx, String lqbw, String ywyd, String sfwh, String shbw, String otheryh, String wajsm, String primKey, String remark1, String remark2, String remark3, String remark4, String remark5, String remark6, String remark7, String remark8) {
        this.rwbh = rwbh;
        this.jlid = jlid;
        this.custcode = custcode;
        this.lb = lb;
        this.sblx = sblx;
        this.sbmc = sbmc;
        this.termofuse = termofuse;
        this.yfdj = yfdj;
        this.bz = bz;
        this.ywzydg = ywzydg;
        this.syqk = syqk;
        this.ywgj = ywgj;
        this.qmx = qmx;
        this.lqbw = lqbw;
        this.ywyd = ywyd;
        this.sfwh = sfwh;
        this.shbw = shbw;
        this.otheryh = otheryh;
        this.wajsm = wajsm;
        this.primKey = primKey;
        this.remark1 = remark1;
        this.remark2 = remark2;
        this.remark3 = remark3;
        this.remark4 = remark4;
        this.remark5 = remark5;
        this.remark6 = remark6;
        this.remark7 = remark7;
        this.remark8 = remark8;
    }

    public String getRwbh() {
        return rwbh;
    }

    public void setRwbh(String rwbh) {
        this.rwbh = rwbh;
    }

    public String getJlid() {
        return jlid;
    }

    public void setJlid(String jlid) {
        this.jlid = jlid;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getLb() {
        return lb;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public String getSblx() {
        return sblx;
    }

    public void setSblx(String sblx) {
        this.sblx = sblx;
    }

    public String getSbmc() {
        return sbmc;
    }

    public void setSbmc(String sbmc) {
        this.sbmc = sbmc;
    }

    /**
     * Returns whatever text was stored; no date or number parsing happens on the way in or out.
     */
    public String getTermofuse() {
        return termofuse;
    }

    public void setTermofuse(String termofuse) {
        this.termofuse = termofuse;
    }

    public String getYfdj() {
        return yfdj;
    }

    public void setYfdj(String yfdj) {
        this.yfdj = yfdj;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getYwzydg() {
        return ywzydg;
    }

    public void setYwzydg(String ywzydg) {
        this.ywzydg = ywzydg;
    }

    public String getSyqk() {
        return syqk;
    }

    public void setSyqk(String syqk) {
        this.syqk = syqk;
    }

    public String getYwgj() {
        return ywgj;
    }

    public void setYwgj(String ywgj) {
        this.ywgj = ywgj;
    }

    public String getQmx() {
        return qmx;
    }

    public void setQmx(String qmx) {
        this.qmx = qmx;
    }

    public String getLqbw() {
        return lqbw;
    }

    public void setLqbw(String lqbw) {
        this.lqbw = lqbw;
    }

    public String getYwyd() {
        return ywyd;
    }

    public void setYwyd(String ywyd) {
        this.ywyd = ywyd;
    }

    public String getSfwh() {
        return sfwh;
    }

    public void setSfwh(String sfwh) {
        this.sfwh = sfwh;
    }

    public String getShbw() {
        return shbw;
    }

    public void setShbw(String shbw) {
        this.shbw = shbw;
    }

    public String getOtheryh() {
        return otheryh;
    }

    public void setOtheryh(String otheryh) {
        this.otheryh = otheryh;
    }

    public String getWajsm() {
        return wajsm;
    }

    public void setWajsm(String wajsm) {
        this.wajsm = wajsm;
    }

    public String getPrimKey() {
        return primKey;
    }

    /**
     * Replaces primKey with whatever is given, including null or an empty string; nothing in this
     * class keeps it unique.
     */
    public void setPrimKey(String primKey) {
        this.primKey = primKey;
    }

    /**
     * remark1 to remark8 are plain strings with no distinct behaviour, and each may be null.
     */
    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getRemark3() {
        return remark3;
    }

    public void setRemark3(String remark3) {
        this.remark3 = remark3;
    }

    public String getRemark4() {
        return remark4;
    }

    public void setRemark4(String remark4) {
        this.remark4 = remark4;
    }

    public String getRemark5() {
        return remark5;
    }

    public void setRemark5(String remark5) {
        this.remark5 = remark5;
    }

    public String getRemark6() {
        return remark6;
    }

    public void setRemark6(String remark6) {
        this.remark6 = remark6;
    }

    public String getRemark7() {
        return remark7;
    }

    public void setRemark7(String remark7) {
        this.remark7 = remark7;
    }

    public String getRemark8() {
        return remark8;
    }

    public void setRemark8(String remark8) {
        this.remark8 = remark8;
    }

}
