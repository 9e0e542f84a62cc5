/*
 * Holds one row of t_security_check_count as a mutable bean of seventeen String fields, with no
 * logic beyond storing what callers set. It can be built empty, with only rwbh, or with all fields
 * at once through the long constructor. Nothing here validates or parses values, so a field such
 * as total is stored and returned as text, and any conversion to a number is left to the caller.
 */
package my.bravito.greendao;

/**
 * Per-volume check counts of a task (table t_security_check_count).
 */
public class SecurityCheckCount {

    /**
     * The only field the one-argument constructor sets; every other field stays null until it is
     * assigned.
     */
    private String rwbh;
    private String volumeno;
    private String compcode;
    private String volumename;
    /**
     * Kept as text, so an empty or non-numeric string is accepted here and fails only where a
     * caller parses it.
     */
    private String total;
    private String yj;
    private String wj;
    private String dfby;
    private String yh;
    private String remark1;
    private String remark2;
    private String remark3;
    private String remark4;
    private String remark5;
    private String remark6;
    private String remark7;
    private String remark8;

    /**
     * Leaves all seventeen fields null.
     */
    public SecurityCheckCount() {
    }

    /**
     * Sets only rwbh; the other sixteen fields stay null.
     */
    public SecurityCheckCount(String rwbh) {
        this.rwbh = rwbh;
    }

    /**
     * Arguments are positional and all Strings. Passing two of them in swapped order still
     * compiles but silently stores values in the wrong fields. The order follows the field
     * declarations above, from rwbh through remark8.
     */
    public SecurityCheckCount(String rwbh, String volumeno, String compcode, String volumename, String total, String yj, String wj, String dfby, String yh, String remark1, String remark2, String remark3, String remark4, String remark5, String remark6, String remark7, String remark8) {
        this.rwbh = rwbh;
        this.volumeno = volumeno;
        this.compcode = compcode;
        this.volumename = volumename;
        this.total = total;
        this.yj = yj;
        this.wj = wj;
        this.dfby = dfby;
        this.yh = yh;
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

    public String getVolumeno() {
        return volumeno;
    }

    public void setVolumeno(String volumeno) {
        this.volumeno = volumeno;
    }

    public String getCompcode() {
        return compcode;
    }

    public void setCompcode(String compcode) {
        this.compcode = compcode;
    }

    public String getVolumename() {
        return volumename;
    }

    public void setVolumename(String volumename) {
        this.volumename = volumename;
    }

    /**
     * Returns the stored text unchanged, or null if it was never set; no default of zero is
     * supplied.
     */
    public String getTotal() {
        return total;
    }

    /**
     * Accepts any string, including null or empty, without checking it.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    public String getWj() {
        return wj;
    }

    public void setWj(String wj) {
        this.wj = wj;
    }

    public String getDfby() {
        return dfby;
    }

    public void setDfby(String dfby) {
        this.dfby = dfby;
    }

    public String getYh() {
        return yh;
    }

    public void setYh(String yh) {
        this.yh = yh;
    }

    /**
     * The eight remark fields get no distinct handling in this class; each is a free string that
     * may be null.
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
