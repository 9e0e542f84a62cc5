/*
 * Holds one task record as plain text fields, with a no-argument constructor, a constructor that
 * sets only rwbh, and one that sets every field in declaration order; each field then has its own
 * getter and setter. Nothing is checked or converted: every value, including null, is stored and
 * returned exactly as given, so any format rules for these fields live in the code that fills the
 * object.
 */
package my.bravito.greendao;

/**
 * A safety-check task assigned to the user (table t_security_check_task).
 */
public class SecurityCheckTask {

    /**
     * All twenty fields are Strings, so values such as jhajsj, cjsj, jhqssj and jhzzsj carry
     * whatever text form the caller chose; comparing or sorting them only works if every writer
     * uses the same text format.
     */
    private String jhajsj;
    private String rwnf;
    private String rwms;
    private String cjsj;
    private String compcode;
    private String jhzzsj;
    private String rwyf;
    private String rwbh;
    private String jhqssj;
    private String userid;
    /**
     * isdownload and isjiean are kept as text rather than booleans, so any string is accepted and
     * readers must agree on which values mean set and unset; a field never set stays null.
     */
    private String isdownload;
    private String isjiean;
    private String remark1;
    private String remark2;
    private String remark3;
    private String remark4;
    private String remark5;
    private String remark6;
    private String remark7;
    private String remark8;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public SecurityCheckTask() {
    }

    /**
     * Sets rwbh alone and leaves the other nineteen fields null, so a record built this way holds
     * nothing else until its setters are called.
     */
    public SecurityCheckTask(String rwbh) {
        this.rwbh = rwbh;
    }

    /**
     * Takes every field positionally, in the same order as the declarations above; because all
     * twenty parameters are Strings, passing two of them swapped still compiles and silently
     * stores each value in the wrong field, so reordering the fields means checking each caller's
     * argument order.
     */
    public SecurityCheckTask(String jhajsj, String rwnf, String rwms, String cjsj, String compcode, String jhzzsj, String rwyf, String rwbh, String jhqssj, String userid, String isdownload, String isjiean, String remark1, String remark2, String remark3, String remark4, String remark5, String remark6, String remark7, String remark8) {
        this.jhajsj = jhajsj;
        this.rwnf = rwnf;
        this.rwms = rwms;
        this.cjsj = cjsj;
        this.compcode = compcode;
        this.jhzzsj = jhzzsj;
        this.rwyf = rwyf;
        this.rwbh = rwbh;
        this.jhqssj = jhqssj;
        this.userid = userid;
        this.isdownload = isdownload;
        this.isjiean = isjiean;
        this.remark1 = remark1;
        this.remark2 = remark2;
        this.remark3 = remark3;
        this.remark4 = remark4;
        this.remark5 = remark5;
        this.remark6 = remark6;
        this.remark7 = remark7;
        this.remark8 = remark8;
    }

    public String getJhajsj() {
        return jhajsj;
    }

    public void setJhajsj(String jhajsj) {
        this.jhajsj = jhajsj;
    }

    public String getRwnf() {
        return rwnf;
    }

    public void setRwnf(String rwnf) {
        this.rwnf = rwnf;
    }

    public String getRwms() {
        return rwms;
    }

    public void setRwms(String rwms) {
        this.rwms = rwms;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public String getCompcode() {
        return compcode;
    }

    public void setCompcode(String compcode) {
        this.compcode = compcode;
    }

    public String getJhzzsj() {
        return jhzzsj;
    }

    public void setJhzzsj(String jhzzsj) {
        this.jhzzsj = jhzzsj;
    }

    public String getRwyf() {
        return rwyf;
    }

    public void setRwyf(String rwyf) {
        this.rwyf = rwyf;
    }

    public String getRwbh() {
        return rwbh;
    }

    public void setRwbh(String rwbh) {
        this.rwbh = rwbh;
    }

    public String getJhqssj() {
        return jhqssj;
    }

    public void setJhqssj(String jhqssj) {
        this.jhqssj = jhqssj;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public String getIsjiean() {
        return isjiean;
    }

    public void setIsjiean(String isjiean) {
        this.isjiean = isjiean;
    }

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
