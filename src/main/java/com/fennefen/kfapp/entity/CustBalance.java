/*
 * A gas balance record for one customer code.
 */
package com.fennefen.kfapp.entity;

/**
 * A customer's gas balances as getCustBalance.do returns them.
 */
public class CustBalance {

    /**
     * Every value is kept as the string the server sent; nothing is parsed or validated here.
     */
    private String custcode;
    private String qtyBalance;
    private String qtyMeterBalance;

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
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
}
