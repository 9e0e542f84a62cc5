/*
 * Mutable, serializable line of a materials list: item name, unit, quantity, item and service
 * costs, and a subtotal, with costs kept as unparsed strings.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class MaterialInfoBean implements Serializable {
    private String itemCost;
    private String itemName;
    /**
     * Only numeric field; it defaults to 0 when never set, while every String field defaults to
     * null.
     */
    private int itemQuantity;
    private String itemUnit;
    private String serviceCost;
    /**
     * Unlike the other fields, subtotal has no setter, so an instance built through the setters
     * leaves it null; it is not computed from cost and quantity here.
     */
    private String subtotal;

    public String getItemCost() {
        return itemCost;
    }

    public void setItemCost(String itemCost) {
        this.itemCost = itemCost;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(String serviceCost) {
        this.serviceCost = serviceCost;
    }

    public String getSubtotal() {
        return subtotal;
    }
}
