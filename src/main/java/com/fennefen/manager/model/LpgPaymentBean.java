/*
 * Fourteen read-only strings for one payment record, set reflectively and never changed
 * afterwards, since there are no setters. Any field the source leaves out stays null. Each value,
 * amounts and times included, stays raw text, so parsing or formatting is left to the caller.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class LpgPaymentBean implements Serializable {
    private String address;
    private String compName;
    private String mobile;
    private String orderInfo;
    private String orderTime;
    private String payOrderNo;
    /**
     * payWay and tradeStatus are free strings; no set of allowed values is enforced here.
     */
    private String payWay;
    private String payer;
    private String qn;
    private String receiver;
    private String shopName;
    private String sqworkerName;
    /**
     * This is text like the rest, so arithmetic needs parsing first, as CustInfoBean.balance does
     * with BigDecimal for its own fields.
     */
    private String totalCost;
    private String tradeStatus;

    public String getAddress() {
        return address;
    }

    public String getCompName() {
        return compName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPayer() {
        return payer;
    }

    public String getQn() {
        return qn;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSqworkerName() {
        return sqworkerName;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }
}
