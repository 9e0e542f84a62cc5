/*
 * A generic read-only holder of a payload of type T and five strings, set reflectively. Year,
 * month and date are separate text fields, and the order count and money count are text too;
 * nothing here parses or checks any of them.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class LpgOrderBean<T> implements Serializable {
    private String date;
    private T lstLPGOrderStatistics;
    private String moneyCount;
    private String month;
    private String orderCount;
    private String year;

    public String getDate() {
        return date;
    }

    public T getLstLPGOrderStatistics() {
        return lstLPGOrderStatistics;
    }

    public String getMoneyCount() {
        return moneyCount;
    }

    public String getMonth() {
        return month;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getYear() {
        return year;
    }
}
