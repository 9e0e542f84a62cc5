/*
 * Carries customer contact and household values as 23 String fields, each with a plain getter and
 * setter and no other logic. Nothing is validated, converted or defaulted, so every field reads
 * null until its setter is called, and an empty string stays distinct from null. The fields keep
 * their upper-case, underscore spelling, so any mapping keyed on field or accessor names carries
 * that spelling.
 */
package com.fennefen.kfapp.entity;

public class CustInfoUpLoad {
    /**
     * CUSTCOMP, MOBILE and TEL1 have no E_ prefix, unlike most fields below; the prefix is only
     * part of the name and has no effect in this class.
     */
    private String CUSTCOMP;
    private String MOBILE;
    private String TEL1;
    private String E_NDWDH;
    private String E_QTLXR;
    private String E_NQTLXRDH;
    private String E_EMAIL;
    private String E_NWX;
    private String E_QTZJH;
    private String E_NZXQK;
    private String E_NJTRS;
    private String E_AZWZ;
    private String E_YQHJ;
    private String E_YWBX;
    private String E_CKFX;
    private String E_AZSJ;
    private String E_BXCZ;
    private String E_BXWS;
    /**
     * bz and bgh are the only lower-case fields, and their accessors are getBz, setBz, getBgh and
     * setBgh. The other accessors keep the field's upper-case form, as in getE_BXWS.
     */
    private String bz;
    private String bgh;
    private String E_SSGLZ;
    private String E_GSTYZ;
    private String E_NZFMJ;

    public String getE_GSTYZ() {
        return E_GSTYZ;
    }

    /**
     * Each setter assigns its argument as given, so null or blank input replaces the previous
     * value without any check.
     */
    public void setE_GSTYZ(String value) {
        this.E_GSTYZ = value;
    }

    public String getE_NZFMJ() {
        return E_NZFMJ;
    }

    public void setE_NZFMJ(String value) {
        this.E_NZFMJ = value;
    }

    public String getE_NZXQK() {
        return E_NZXQK;
    }

    public void setE_NZXQK(String e_nzxqk) {
        E_NZXQK = e_nzxqk;
    }

    public String getE_NJTRS() {
        return E_NJTRS;
    }

    public void setE_NJTRS(String e_njtrs) {
        E_NJTRS = e_njtrs;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    /**
     * The parameter mOBILE differs from the field MOBILE only in case, so the bare assignment
     * reaches the field without this; the other setters use the same pattern.
     */
    public void setMOBILE(String mOBILE) {
        MOBILE = mOBILE;
    }

    public String getTEL1() {
        return TEL1;
    }

    public void setTEL1(String tEL1) {
        TEL1 = tEL1;
    }

    public String getCUSTCOMP() {
        return CUSTCOMP;
    }

    public void setCUSTCOMP(String cUSTCOMP) {
        CUSTCOMP = cUSTCOMP;
    }

    public String getE_NDWDH() {
        return E_NDWDH;
    }

    public void setE_NDWDH(String e_ndwdh) {
        E_NDWDH = e_ndwdh;
    }

    public String getE_QTLXR() {
        return E_QTLXR;
    }

    public void setE_QTLXR(String e_qtlxr) {
        E_QTLXR = e_qtlxr;
    }

    public String getE_NQTLXRDH() {
        return E_NQTLXRDH;
    }

    public void setE_NQTLXRDH(String e_nqtlxrdh) {
        E_NQTLXRDH = e_nqtlxrdh;
    }

    public String getE_EMAIL() {
        return E_EMAIL;
    }

    public void setE_EMAIL(String e_email) {
        E_EMAIL = e_email;
    }

    public String getE_NWX() {
        return E_NWX;
    }

    public void setE_NWX(String e_nwx) {
        E_NWX = e_nwx;
    }

    public String getE_QTZJH() {
        return E_QTZJH;
    }

    public void setE_QTZJH(String e_qtzjh) {
        E_QTZJH = e_qtzjh;
    }

    public String getE_AZWZ() {
        return E_AZWZ;
    }

    public void setE_AZWZ(String e_azwz) {
        E_AZWZ = e_azwz;
    }

    public String getE_YQHJ() {
        return E_YQHJ;
    }

    public void setE_YQHJ(String e_yqhj) {
        E_YQHJ = e_yqhj;
    }

    public String getE_YWBX() {
        return E_YWBX;
    }

    public void setE_YWBX(String e_ywbx) {
        E_YWBX = e_ywbx;
    }

    public String getE_CKFX() {
        return E_CKFX;
    }

    public void setE_CKFX(String e_ckfx) {
        E_CKFX = e_ckfx;
    }

    public String getE_AZSJ() {
        return E_AZSJ;
    }

    public void setE_AZSJ(String e_azsj) {
        E_AZSJ = e_azsj;
    }

    public String getE_BXCZ() {
        return E_BXCZ;
    }

    public void setE_BXCZ(String e_bxcz) {
        E_BXCZ = e_bxcz;
    }

    public String getE_BXWS() {
        return E_BXWS;
    }

    public void setE_BXWS(String e_bxws) {
        E_BXWS = e_bxws;
    }

    public String getE_SSGLZ() {
        return E_SSGLZ;
    }

    public void setE_SSGLZ(String e_ssglz) {
        E_SSGLZ = e_ssglz;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBgh() {
        return bgh;
    }

    /**
     * This is the last accessor pair. The class exposes its state only through these methods, so a
     * new field needs its own getter and setter to be readable or writable.
     */
    public void setBgh(String bgh) {
        this.bgh = bgh;
    }

}
