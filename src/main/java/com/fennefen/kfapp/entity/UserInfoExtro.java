/*
 * Extra account details for a customer: contract number, company and customer codes, meter
 * sequence and type, quantity and money balances, IC-card balance, boiler and volumeno. All are
 * Strings with pass-through accessors and no validation, so balances that look numeric are never
 * parsed here.
 */
package com.fennefen.kfapp.entity;

public class UserInfoExtro {

    private String contrNo;//合同编号
    private String compcode;
    private String custcode;
    private String meterSeq;
    private String meterType;
    /**
     * qtyBalance and qtyMeterBalance are independent strings. No code here keeps them in agreement
     * with balance or icSpace.
     */
    private String qtyBalance;
    private String qtyMeterBalance;
    /**
     * The accessors for this field are spelled getBlance and setBlance. JavaBeans introspection
     * therefore reports a property named blance, while field-based mapping sees balance, so any
     * mapping must use the spelling that matches its method.
     */
    private String balance;
    private String icSpace;//ic卡余量
    private String boiler;//热水炉
    private String volumeno;

    public String getMeterSeq() {
        return meterSeq;
    }

    public void setMeterSeq(String meterSeq) {
        this.meterSeq = meterSeq;
    }

    public String getIcSpace() {
        return icSpace;
    }

    public void setIcSpace(String icSpace) {
        this.icSpace = icSpace;
    }

    public String getBoiler() {
        return boiler;
    }

    public void setBoiler(String boiler) {
        this.boiler = boiler;
    }

    public String getBlance() {
        return balance;
    }

    public void setBlance(String balance) {
        this.balance = balance;
    }

    public String getContrNo() {
        return contrNo;
    }

    public void setContrNo(String contrNo) {
        this.contrNo = contrNo;
    }

    public String getCompcode() {
        return compcode;
    }

    public void setCompcode(String compcode) {
        this.compcode = compcode;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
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

    public String getVolumeno() {
        return volumeno;
    }

    public void setVolumeno(String volumeno) {
        this.volumeno = volumeno;
    }
}
