/*
 * Row of a customer list: household code, district, building and unit numbers, address and
 * customer name. Each is a String whose getter and setter copy the reference unchanged. No field
 * is checked, formatted or required, so any of them may be null when read.
 */
package com.fennefen.kfapp.entity;

public class UserListInfo {

    private String CUSTCODE;//户号
    private String DISTRICTNO;//小区编号
    private String STREETNO;//楼宇编号
    private String QUARTERNO;//单元编号
    /**
     * ADDR is stored separately from the district, building and unit numbers, and nothing here
     * builds one from the others.
     */
    private String ADDR;//地址
    private String CUSTNAME;//客户姓名

    public String getCUSTCODE() {
        return CUSTCODE;
    }

    public void setCUSTCODE(String CUSTCODE) {
        this.CUSTCODE = CUSTCODE;
    }

    public String getDISTRICTNO() {
        return DISTRICTNO;
    }

    public void setDISTRICTNO(String DISTRICTNO) {
        this.DISTRICTNO = DISTRICTNO;
    }

    public String getSTREETNO() {
        return STREETNO;
    }

    public void setSTREETNO(String STREETNO) {
        this.STREETNO = STREETNO;
    }

    public String getQUARTERNO() {
        return QUARTERNO;
    }

    public void setQUARTERNO(String QUARTERNO) {
        this.QUARTERNO = QUARTERNO;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getCUSTNAME() {
        return CUSTNAME;
    }

    public void setCUSTNAME(String CUSTNAME) {
        this.CUSTNAME = CUSTNAME;
    }
}
