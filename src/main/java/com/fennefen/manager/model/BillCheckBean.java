/*
 * Holds five strings, set reflectively; state is the only one a caller can change after loading.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class BillCheckBean implements Serializable {
    private String actualPay;
    private String createTime;
    private String payOrderNO;
    private String payWay;
    private String state;

    public String getActualPay() {
        return actualPay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayOrderNO() {
        return payOrderNO;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getState() {
        return state;
    }

    /**
     * This changes only the local copy of the state; nothing here sends it anywhere.
     */
    public void setState(String state) {
        this.state = state;
    }
}
