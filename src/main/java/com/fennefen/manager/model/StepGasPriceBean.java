/*
 * Read-only row of one price step: gas price, qty, tieredAmount and zoneid. All are strings, so a
 * caller parses them before computing anything from price and quantity.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class StepGasPriceBean implements Serializable {
    private String gasPrice;
    private String qty;
    private String tieredAmount;
    private String zoneid;

    public String getGasPrice() {
        return gasPrice;
    }

    public String getQty() {
        return qty;
    }

    public String getTieredAmount() {
        return tieredAmount;
    }

    public String getZoneid() {
        return zoneid;
    }
}
