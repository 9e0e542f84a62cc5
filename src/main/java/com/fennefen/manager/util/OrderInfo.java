/*
 * Keeps one process-wide order record that one screen fills through the setters and another reads
 * back through the getters, both reaching it through getInstance. The amounts are held as unparsed
 * strings. Each field keeps its last value until it is set again, because nothing in this class
 * resets it.
 */
package com.fennefen.manager.util;

/**
 * The gas order being paid, handed from the purchase screen to the trade screen.
 */
public class OrderInfo {
    private static OrderInfo instance;

    private boolean selected;
    private String orderNo;
    private String paidAmount;
    private String totalAmount;
    private String unpaidAmount;
    private String remark;

    /**
     * Creates the single instance on the first call. The method is synchronized so two threads
     * calling at once cannot each create one.
     */
    public static synchronized OrderInfo getInstance() {
        if (instance == null) {
            instance = new OrderInfo();
        }
        return instance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setUnpaidAmount(String unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
