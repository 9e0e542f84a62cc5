/*
 * Plain entity for one row of t_cbc_list, read and written column by column by CBCListDao.
 * volumeno is the primary key, and all five fields are strings that may be null; nothing here
 * checks or parses them.
 */
package my.bravito.greendao;

/**
 * A reading volume (meter book) downloaded by a user (table t_cbc_list).
 */
public class CBCList {

    /**
     * Primary key; CBCListDao.getKey and hasKey read it.
     */
    private String volumeno;
    private String volumename;
    private String ny;
    private String cblb;
    private String userid;

    public CBCList() {
    }

    /**
     * Sets only the key and leaves the other four fields null, which the DAO stores as SQL NULL.
     */
    public CBCList(String volumeno) {
        this.volumeno = volumeno;
    }

    public CBCList(String volumeno, String volumename, String ny, String cblb, String userid) {
        this.volumeno = volumeno;
        this.volumename = volumename;
        this.ny = ny;
        this.cblb = cblb;
        this.userid = userid;
    }

    public String getVolumeno() {
        return volumeno;
    }

    public void setVolumeno(String volumeno) {
        this.volumeno = volumeno;
    }

    public String getVolumename() {
        return volumename;
    }

    public void setVolumename(String volumename) {
        this.volumename = volumename;
    }

    public String getNy() {
        return ny;
    }

    public void setNy(String ny) {
        this.ny = ny;
    }

    public String getCblb() {
        return cblb;
    }

    public void setCblb(String cblb) {
        this.cblb = cblb;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
