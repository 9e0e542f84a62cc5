/*
 * Represents one t_security_check_info row as a Serializable bean of fifty-seven fields: fifty-six
 * Strings and the Integer volumeorder, each exposed through a plain getter and setter. It can be
 * created empty, with only secucheckNo, or from every field at once through the positional
 * constructor, whose argument order follows the field declarations. Because it implements
 * Serializable and every field type is itself serializable, an instance can be written to a byte
 * stream, for example as a Serializable extra on an Android Intent. No method validates, parses or
 * derives anything, so each value, whether null, empty or malformed, comes back exactly as it was
 * set.
 */
package my.bravito.greendao;

import java.io.Serializable;

/**
 * A customer of a safety-check task, with the check result (table t_security_check_info).
 */
public class SecurityCheckInfo implements Serializable {

    /**
     * Fixed at 1, so a stream written by an instance with a different field list still
     * deserializes as long as shared fields keep their types. Fields absent from the stream come
     * back null, and fields the class no longer has are dropped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Shares its name with a field in SecurityCheckEquip, but this class holds no reference to
     * that object; any matching of rows by custcode happens outside it.
     */
    private String custcode;
    private String addr;
    private String ajcs;
    private String bds;
    private String bwz;
    private String compcode;
    private String custname;
    /**
     * Time-like values such as datauptime, plantime and updatetime are kept as text in whatever
     * format the caller supplies; nothing here parses or compares them.
     */
    private String datauptime;
    private String districtno;
    private String doname;
    private String dotype;
    private String icyl;
    private String isxg;
    private String jhqssj;
    private String jhzzsj;
    /**
     * Stored as text. Compared as strings, "10" sorts before "9", so numeric ordering or
     * arithmetic needs parsing first, and that parsing fails on null or non-numeric values.
     */
    private String lastmoney;
    private String lxdh;
    private String meterdir;
    private String metertype;
    private String plantime;
    private String quarterno;
    private String recordYear;
    private String repairflag;
    /**
     * Also present in SecurityCheckCount and SecurityCheckEquip. This class keeps no link to those
     * objects, so the three values stay in step only if callers set them alike.
     */
    private String rwbh;
    private String rwyf;
    private String rwzt;
    private String scajsj;
    private String sccbds;
    private String sccbsj;
    /**
     * The only field the one-argument constructor sets; every other field stays null until
     * assigned.
     */
    private String secucheckNo;
    private String streetno;
    private String updatetime;
    private String userId;
    private String volumeno;
    /**
     * The one non-String field. As a boxed Integer it can be null, and a caller that unboxes a
     * null value to int gets a NullPointerException.
     */
    private Integer volumeorder;
    private String yfdj;
    private String zt;
    private String timeinsureend;
    private String contrno;
    private String ycyy;
    private String xgyy;
    private String noticeno;
    private String problem;
    private String yt;
    private String zpmc;
    private String yhbz;
    /**
     * qtyBalance and qtyMeterBalance are stored as text like every other field, so any arithmetic
     * on them needs a parse by the caller, which fails on null or non-numeric strings.
     */
    private String qtyBalance;
    private String qtyMeterBalance;
    private String scbz;
    /**
     * remark1 to remark8 are free strings with no special handling here; each may be null.
     */
    private String remark1;
    private String remark2;
    private String remark3;
    private String remark4;
    private String remark5;
    private String remark6;
    private String remark7;
    private String remark8;

    /**
     * All fifty-seven fields start null, including volumeorder.
     */
    public SecurityCheckInfo() {
    }

    /**
     * Creates an instance with only secucheckNo; the other fifty-six fields stay null.
     */
    public SecurityCheckInfo(String secucheckNo) {
        this.secucheckNo = secucheckNo;
    }

    /**
     * Takes all fifty-seven values by position. Only volumeorder, the thirty-fifth argument, has a
     * different type; swapping any two String arguments still compiles and silently misplaces
     * data. An int literal passed for volumeorder is autoboxed.
     */
    public SecurityCheckInfo(String custcode, String addr, String ajcs, String bds, String bwz, String compcode, String custname, String datauptime, String districtno, String doname, String dotype, String icyl, String isxg, String jhqssj, String jhzzsj, String lastmoney, String lxdh, String meterdir, String metertype, String plantime, String quarterno, String recordYear, String repairflag, String rwbh, String rwyf, String rwzt, String scajsj, String sccbds, String sccbsj, String secucheckNo, String streetno, String updatetime, String userId, String volumeno, Integer volumeorder, String yfdj, String zt, String timeinsureend, String contrno, String ycyy, String xgyy, String noticeno, String problem, String yt, String zpmc, String yhbz, String qtyBalance, String qtyMeterBalance, String scbz, String remark1, String remark2, String remark3, String remark4, String remark5, String remark6, String remark7, String remark8) {
        this.custcode = custcode;
        this.addr = addr;
        this.ajcs = ajcs;
        this.bds = bds;
        this.bwz = bwz;
        this.compcode = compcode;
        this.custname = custname;
        this.datauptime = datauptime;
        this.districtno = districtno;
        this.doname = doname;
        this.dotype = dotype;
        this.icyl = icyl;
        this.isxg = isxg;
        this.jhqssj = jhqssj;
        this.jhzzsj = jhzzsj;
        this.lastmoney = lastmoney;
        this.lxdh = lxdh;
        this.meterdir = meterdir;
        this.metertype = metertype;
        this.plantime = plantime;
        this.quarterno = quarterno;
        this.recordYear = recordYear;
        this.repairflag = repairflag;
        this.rwbh = rwbh;
        this.rwyf = rwyf;
        this.rwzt = rwzt;
        this.scajsj = scajsj;
        this.sccbds = sccbds;
        this.sccbsj = sccbsj;
        this.secucheckNo = secucheckNo;
        this.streetno = streetno;
        this.updatetime = updatetime;
        this.userId = userId;
        this.volumeno = volumeno;
        this.volumeorder = volumeorder;
        this.yfdj = yfdj;
        this.zt = zt;
        this.timeinsureend = timeinsureend;
        this.contrno = contrno;
        this.ycyy = ycyy;
        this.xgyy = xgyy;
        this.noticeno = noticeno;
        this.problem = problem;
        this.yt = yt;
        this.zpmc = zpmc;
        this.yhbz = yhbz;
        this.qtyBalance = qtyBalance;
        this.qtyMeterBalance = qtyMeterBalance;
        this.scbz = scbz;
        this.remark1 = remark1;
        this.remark2 = remark2;
        this.remark3 = remark3;
        this.remark4 = remark4;
        this.remark5 = remark5;
        this.remark6 = remark6;
        this.remark7 = remark7;
        this.remark8 = remark8;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAjcs() {
        return ajcs;
    }

    public void setAjcs(String ajcs) {
        this.ajcs = ajcs;
    }

    public String getBds() {
        return bds;
    }

    public void setBds(String bds) {
        this.bds = bds;
    }

    public String getBwz() {
        return bwz;
    }

    public void setBwz(String bwz) {
        this.bwz = bwz;
    }

    public String getCompcode() {
        return compcode;
    }

    public void setCompcode(String compcode) {
        this.compcode = compcode;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getDatauptime() {
        return datauptime;
    }

    public void setDatauptime(String datauptime) {
        this.datauptime = datauptime;
    }

    public String getDistrictno() {
        return districtno;
    }

    public void setDistrictno(String districtno) {
        this.districtno = districtno;
    }

    public String getDoname() {
        return doname;
    }

    public void setDoname(String doname) {
        this.doname = doname;
    }

    public String getDotype() {
        return dotype;
    }

    public void setDotype(String dotype) {
        this.dotype = dotype;
    }

    public String getIcyl() {
        return icyl;
    }

    public void setIcyl(String icyl) {
        this.icyl = icyl;
    }

    public String getIsxg() {
        return isxg;
    }

    public void setIsxg(String isxg) {
        this.isxg = isxg;
    }

    public String getJhqssj() {
        return jhqssj;
    }

    public void setJhqssj(String jhqssj) {
        this.jhqssj = jhqssj;
    }

    public String getJhzzsj() {
        return jhzzsj;
    }

    public void setJhzzsj(String jhzzsj) {
        this.jhzzsj = jhzzsj;
    }

    /**
     * Returns the stored text without converting it; an empty string and null are both possible.
     */
    public String getLastmoney() {
        return lastmoney;
    }

    public void setLastmoney(String lastmoney) {
        this.lastmoney = lastmoney;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getMeterdir() {
        return meterdir;
    }

    public void setMeterdir(String meterdir) {
        this.meterdir = meterdir;
    }

    public String getMetertype() {
        return metertype;
    }

    public void setMetertype(String metertype) {
        this.metertype = metertype;
    }

    public String getPlantime() {
        return plantime;
    }

    public void setPlantime(String plantime) {
        this.plantime = plantime;
    }

    public String getQuarterno() {
        return quarterno;
    }

    public void setQuarterno(String quarterno) {
        this.quarterno = quarterno;
    }

    /**
     * Returned as a String, so comparing two years with compareTo orders them by characters, not
     * by number; "10" sorts before "9".
     */
    public String getRecordYear() {
        return recordYear;
    }

    public void setRecordYear(String recordYear) {
        this.recordYear = recordYear;
    }

    public String getRepairflag() {
        return repairflag;
    }

    public void setRepairflag(String repairflag) {
        this.repairflag = repairflag;
    }

    public String getRwbh() {
        return rwbh;
    }

    public void setRwbh(String rwbh) {
        this.rwbh = rwbh;
    }

    public String getRwyf() {
        return rwyf;
    }

    public void setRwyf(String rwyf) {
        this.rwyf = rwyf;
    }

    public String getRwzt() {
        return rwzt;
    }

    public void setRwzt(String rwzt) {
        this.rwzt = rwzt;
    }

    public String getScajsj() {
        return scajsj;
    }

    public void setScajsj(String scajsj) {
        this.scajsj = scajsj;
    }

    public String getSccbds() {
        return sccbds;
    }

    public void setSccbds(String sccbds) {
        this.sccbds = sccbds;
    }

    public String getSccbsj() {
        return sccbsj;
    }

    public void setSccbsj(String sccbsj) {
        this.sccbsj = sccbsj;
    }

    /**
     * Returns null for an instance made by the no-argument constructor that never had this field
     * set.
     */
    public String getSecucheckNo() {
        return secucheckNo;
    }

    /**
     * Accepts any value, including null or a duplicate of another instance's number; nothing in
     * this class enforces uniqueness.
     */
    public void setSecucheckNo(String secucheckNo) {
        this.secucheckNo = secucheckNo;
    }

    public String getStreetno() {
        return streetno;
    }

    public void setStreetno(String streetno) {
        this.streetno = streetno;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVolumeno() {
        return volumeno;
    }

    public void setVolumeno(String volumeno) {
        this.volumeno = volumeno;
    }

    /**
     * Returns the boxed value as it is. Code such as int n = info.getVolumeorder() throws when the
     * field is null.
     */
    public Integer getVolumeorder() {
        return volumeorder;
    }

    /**
     * Accepts null, which clears the value; an int argument is autoboxed to Integer.
     */
    public void setVolumeorder(Integer volumeorder) {
        this.volumeorder = volumeorder;
    }

    public String getYfdj() {
        return yfdj;
    }

    public void setYfdj(String yfdj) {
        this.yfdj = yfdj;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getTimeinsureend() {
        return timeinsureend;
    }

    public void setTimeinsureend(String timeinsureend) {
        this.timeinsureend = timeinsureend;
    }

    public String getContrno() {
        return contrno;
    }

    public void setContrno(String contrno) {
        this.contrno = contrno;
    }

    public String getYcyy() {
        return ycyy;
    }

    public void setYcyy(String ycyy) {
        this.ycyy = ycyy;
    }

    public String getXgyy() {
        return xgyy;
    }

    public void setXgyy(String xgyy) {
        this.xgyy = xgyy;
    }

    public String getNoticeno() {
        return noticeno;
    }

    public void setNoticeno(String noticeno) {
        this.noticeno = noticeno;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getYt() {
        return yt;
    }

    public void setYt(String yt) {
        this.yt = yt;
    }

    public String getZpmc() {
        return zpmc;
    }

    public void setZpmc(String zpmc) {
        this.zpmc = zpmc;
    }

    public String getYhbz() {
        return yhbz;
    }

    public void setYhbz(String yhbz) {
        this.yhbz = yhbz;
    }

    /**
     * Gives back the same text that was set, with no rounding or formatting applied.
     */
    public String getQtyBalance() {
        return qtyBalance;
    }

    public void setQtyBalance(String qtyBalance) {
        this.qtyBalance = qtyBalance;
    }

    public String getQtyMeterBalance() {
        return qtyMeterBalance;
    }

    public void setQtyMeterBalance(String qtyMeterBalance) {
        this.qtyMeterBalance = qtyMeterBalance;
    }

    public String getScbz() {
        return scbz;
    }

    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

    /**
     * The remark getters and setters pass values through unchanged, in the same way as every other
     * field of this class.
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
