/*
 * Plain entity for one row of t_cbc_mes, read and written column by column by CBCMesDao.
 * custcode_meterSeq is the primary key. volumeorder is the only Integer and every other field is a
 * String, so values are stored and returned exactly as given, with no parsing, validation or
 * defaults here. Every field may be null, and an instance from either short constructor has all
 * non-key fields null.
 */
package my.bravito.greendao;

/**
 * One customer meter of a downloaded reading volume, with its reading (table t_cbc_mes).
 */
public class CBCMes {

    /**
     * Primary key of t_cbc_mes. Nothing in this class builds it from custcode and meterseq, so the
     * caller must set it, through a constructor or setCustcode_meterSeq, before the entity is
     * inserted.
     */
    private String custcode_meterSeq;
    private String custcode;
    private String custname;
    private String addr;
    /**
     * Links the meter to a CBCList only by an equal string. Neither table's DDL declares a foreign
     * key, so removing a volume row leaves its meter rows in place.
     */
    private String volumeno;
    /**
     * Boxed so that null can stand for SQL NULL in the INTEGER column; the DAO binds it with
     * bindLong and reads it with getInt.
     */
    private Integer volumeorder;
    private String meterno;
    private String meterseq;
    private String quarterno;
    private String streetno;
    private String custstatus;
    private String custtype;
    private String gasuse;
    private String specid;
    private String meterType;
    private String meterspec;
    private String maxcomputer;
    private String contrNo;
    private String boiler;
    private String icSpace;
    private String blance;
    private String qtyBalance;
    private String qtyMeterBalance;
    private String currentprice;
    private String lastrecord;
    private String lastcurqty;
    private String lastmoney;
    private String doname;
    private String dotime;
    private String ny;
    private String currecord;
    private String currecordtype;
    private String curqty;
    private String timecurrecord;
    private String reason;
    private String createby;
    private String scbz;

    /**
     * Leaves every field null, the key included.
     */
    public CBCMes() {
    }

    /**
     * Sets only the key, and the other 36 fields stay null.
     */
    public CBCMes(String custcode_meterSeq) {
        this.custcode_meterSeq = custcode_meterSeq;
    }

    /**
     * Takes all 37 values in column order, and CBCMesDao.readEntity calls it by position. Since 36
     * of the parameters are Strings, swapping or inserting one here still compiles but silently
     * moves values between columns. Any change must therefore be mirrored in the DAO's Properties,
     * DDL, bindValues and both readEntity methods.
     */
    public CBCMes(String custcode_meterSeq, String custcode, String custname, String addr, String volumeno, Integer volumeorder, String meterno, String meterseq, String quarterno, String streetno, String custstatus, String custtype, String gasuse, String specid, String meterType, String meterspec, String maxcomputer, String contrNo, String boiler, String icSpace, String blance, String qtyBalance, String qtyMeterBalance, String currentprice, String lastrecord, String lastcurqty, String lastmoney, String doname, String dotime, String ny, String currecord, String currecordtype, String curqty, String timecurrecord, String reason, String createby, String scbz) {
        this.custcode_meterSeq = custcode_meterSeq;
        this.custcode = custcode;
        this.custname = custname;
        this.addr = addr;
        this.volumeno = volumeno;
        this.volumeorder = volumeorder;
        this.meterno = meterno;
        this.meterseq = meterseq;
        this.quarterno = quarterno;
        this.streetno = streetno;
        this.custstatus = custstatus;
        this.custtype = custtype;
        this.gasuse = gasuse;
        this.specid = specid;
        this.meterType = meterType;
        this.meterspec = meterspec;
        this.maxcomputer = maxcomputer;
        this.contrNo = contrNo;
        this.boiler = boiler;
        this.icSpace = icSpace;
        this.blance = blance;
        this.qtyBalance = qtyBalance;
        this.qtyMeterBalance = qtyMeterBalance;
        this.currentprice = currentprice;
        this.lastrecord = lastrecord;
        this.lastcurqty = lastcurqty;
        this.lastmoney = lastmoney;
        this.doname = doname;
        this.dotime = dotime;
        this.ny = ny;
        this.currecord = currecord;
        this.currecordtype = currecordtype;
        this.curqty = curqty;
        this.timecurrecord = timecurrecord;
        this.reason = reason;
        this.createby = createby;
        this.scbz = scbz;
    }

    /**
     * CBCMesDao.getKey and hasKey read this value, so it is what the DAO uses to identify the row.
     */
    public String getCustcode_meterSeq() {
        return custcode_meterSeq;
    }

    public void setCustcode_meterSeq(String custcode_meterSeq) {
        this.custcode_meterSeq = custcode_meterSeq;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getVolumeno() {
        return volumeno;
    }

    public void setVolumeno(String volumeno) {
        this.volumeno = volumeno;
    }

    /**
     * May return null when the column was NULL, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getVolumeorder() {
        return volumeorder;
    }

    /**
     * A null value here is stored as SQL NULL, since bindValues skips binding it.
     */
    public void setVolumeorder(Integer volumeorder) {
        this.volumeorder = volumeorder;
    }

    public String getMeterno() {
        return meterno;
    }

    public void setMeterno(String meterno) {
        this.meterno = meterno;
    }

    public String getMeterseq() {
        return meterseq;
    }

    public void setMeterseq(String meterseq) {
        this.meterseq = meterseq;
    }

    public String getQuarterno() {
        return quarterno;
    }

    public void setQuarterno(String quarterno) {
        this.quarterno = quarterno;
    }

    public String getStreetno() {
        return streetno;
    }

    public void setStreetno(String streetno) {
        this.streetno = streetno;
    }

    public String getCuststatus() {
        return custstatus;
    }

    public void setCuststatus(String custstatus) {
        this.custstatus = custstatus;
    }

    public String getCusttype() {
        return custtype;
    }

    public void setCusttype(String custtype) {
        this.custtype = custtype;
    }

    public String getGasuse() {
        return gasuse;
    }

    public void setGasuse(String gasuse) {
        this.gasuse = gasuse;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getMeterspec() {
        return meterspec;
    }

    public void setMeterspec(String meterspec) {
        this.meterspec = meterspec;
    }

    public String getMaxcomputer() {
        return maxcomputer;
    }

    public void setMaxcomputer(String maxcomputer) {
        this.maxcomputer = maxcomputer;
    }

    /**
     * Maps to column CONTR_NO. That name is fixed in CBCMesDao.Properties, so renaming this
     * accessor does not rename the column.
     */
    public String getContrNo() {
        return contrNo;
    }

    public void setContrNo(String contrNo) {
        this.contrNo = contrNo;
    }

    public String getBoiler() {
        return boiler;
    }

    public void setBoiler(String boiler) {
        this.boiler = boiler;
    }

    public String getIcSpace() {
        return icSpace;
    }

    public void setIcSpace(String icSpace) {
        this.icSpace = icSpace;
    }

    /**
     * Maps to column BLANCE, spelled as it stands here.
     */
    public String getBlance() {
        return blance;
    }

    public void setBlance(String blance) {
        this.blance = blance;
    }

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

    public String getCurrentprice() {
        return currentprice;
    }

    public void setCurrentprice(String currentprice) {
        this.currentprice = currentprice;
    }

    public String getLastrecord() {
        return lastrecord;
    }

    public void setLastrecord(String lastrecord) {
        this.lastrecord = lastrecord;
    }

    public String getLastcurqty() {
        return lastcurqty;
    }

    public void setLastcurqty(String lastcurqty) {
        this.lastcurqty = lastcurqty;
    }

    public String getLastmoney() {
        return lastmoney;
    }

    public void setLastmoney(String lastmoney) {
        this.lastmoney = lastmoney;
    }

    public String getDoname() {
        return doname;
    }

    public void setDoname(String doname) {
        this.doname = doname;
    }

    public String getDotime() {
        return dotime;
    }

    public void setDotime(String dotime) {
        this.dotime = dotime;
    }

    /**
     * CBCList has a field of the same name, and nothing in either class keeps the two values in
     * step.
     */
    public String getNy() {
        return ny;
    }

    public void setNy(String ny) {
        this.ny = ny;
    }

    public String getCurrecord() {
        return currecord;
    }

    public void setCurrecord(String currecord) {
        this.currecord = currecord;
    }

    public String getCurrecordtype() {
        return currecordtype;
    }

    public void setCurrecordtype(String currecordtype) {
        this.currecordtype = currecordtype;
    }

    public String getCurqty() {
        return curqty;
    }

    public void setCurqty(String curqty) {
        this.curqty = curqty;
    }

    public String getTimecurrecord() {
        return timecurrecord;
    }

    public void setTimecurrecord(String timecurrecord) {
        this.timecurrecord = timecurrecord;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    /**
     * Last field: column index 36 and bind position 37 in CBCMesDao.
     */
    public String getScbz() {
        return scbz;
    }

    /**
     * Like every setter here, this stores the value as given; the change reaches the table only
     * when the entity is saved through CBCMesDao.
     */
    public void setScbz(String scbz) {
        this.scbz = scbz;
    }

}
