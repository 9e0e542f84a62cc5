/*
 * Read-only pair of an order date and a pay order number, both null until filled externally.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class PosPayBean implements Serializable {
    private String orderDate;
    private String payOrderNO;

    public String getOrderDate() {
        return orderDate;
    }

    public String getPayOrderNO() {
        return payOrderNO;
    }
}
