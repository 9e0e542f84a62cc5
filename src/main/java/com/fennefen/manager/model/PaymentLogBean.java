/*
 * Read-only, serializable entry of a payment log: creation time as a preformatted string, customer
 * code, order number, pay way, qn, state and total fee.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class PaymentLogBean implements Serializable {
    private String createTimeStr;
    private String custCode;
    private String payOrderNO;
    private String payWay;
    private String qn;
    /**
     * state is free text rather than an enum, so any check of it compares strings.
     */
    private String state;
    private String totalFee;

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getPayOrderNO() {
        return payOrderNO;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getQn() {
        return qn;
    }

    public String getState() {
        return state;
    }

    public String getTotalFee() {
        return totalFee;
    }
}
