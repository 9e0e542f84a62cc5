/*
 * One customer found by a search. Because the class is Serializable, a found customer can be
 * handed to another screen in an intent.
 */
package com.fennefen.kfapp.entity;

import java.io.Serializable;

/**
 * A customer found by queryCustomer.do.
 */
public class UserInfo implements Serializable {
    /**
     * Fixed, so a serialized copy stays readable as long as the fields below are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All five fields are strings copied as received, with no checks or formatting here.
     */
    private String custcode;
    private String custname;
    private String districtno;
    private String quarterno;
    private String addr;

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

    public String getDistrictno() {
        return districtno;
    }

    public void setDistrictno(String districtno) {
        this.districtno = districtno;
    }

    public String getQuarterno() {
        return quarterno;
    }

    public void setQuarterno(String quarterno) {
        this.quarterno = quarterno;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
