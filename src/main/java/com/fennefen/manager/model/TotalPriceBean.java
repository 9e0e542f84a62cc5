/*
 * Read-only price summary: account balance, average gas price, bought and used gas quantities and
 * total amount as strings, plus a list of tiered pricing rows whose type is T.
 */
package com.fennefen.manager.model;

import java.util.List;
import java.io.Serializable;

public class TotalPriceBean<T> implements Serializable {
    private String acctBal;
    private String avgGasPrice;
    private String buyQty;
    private String gasQtyUsed;
    /**
     * The getter returns the stored list itself, so any change a caller makes shows up in this
     * bean. The list is null, not empty, when never filled.
     */
    private List<T> lstTieredPricingInfo;
    private String totalAmount;

    public String getAcctBal() {
        return acctBal;
    }

    public String getAvgGasPrice() {
        return avgGasPrice;
    }

    public String getBuyQty() {
        return buyQty;
    }

    public String getGasQtyUsed() {
        return gasQtyUsed;
    }

    public List<T> getLstTieredPricingInfo() {
        return lstTieredPricingInfo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
