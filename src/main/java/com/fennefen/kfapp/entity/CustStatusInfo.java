/*
 * Plain holder for a customer's code, status, gas-use type and SPECID, all kept as strings. Every
 * getter and setter passes its field straight through with no checks, and each field stays null
 * until it is set.
 */
package com.fennefen.kfapp.entity;

public class CustStatusInfo {

    private String CUSTCODE;//客户编号
    private String CUSTSTATUS;//客户状态
    private String GASUSE;//用气类型
    private String SPECID;

    public String getCUSTCODE() {
        return CUSTCODE;
    }

    public void setCUSTCODE(String CUSTCODE) {
        this.CUSTCODE = CUSTCODE;
    }

    public String getCUSTSTATUS() {
        return CUSTSTATUS;
    }

    public void setCUSTSTATUS(String CUSTSTATUS) {
        this.CUSTSTATUS = CUSTSTATUS;
    }

    public String getGASUSE() {
        return GASUSE;
    }

    public void setGASUSE(String GASUSE) {
        this.GASUSE = GASUSE;
    }

    public String getSPECID() {
        return SPECID;
    }

    public void setSPECID(String SPECID) {
        this.SPECID = SPECID;
    }
}
