/*
 * Read-only result of creating a payment: order date, pay order number, tn, code URL, pay way and
 * total fee. All are strings and stay null until filled externally.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class PayResultBean implements Serializable {
    private String orderDate;
    private String payOrderNO;
    private String tn;
    private String codeUrl;
    private String payWay;
    private String totalFee;

    public String getOrderDate() {
        return orderDate;
    }

    public String getPayOrderNO() {
        return payOrderNO;
    }

    public String getTn() {
        return tn;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getTotalFee() {
        return totalFee;
    }
}
