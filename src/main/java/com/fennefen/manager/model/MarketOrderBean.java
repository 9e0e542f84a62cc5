/*
 * Read-only, serializable summary of order statistics: date, year and month, order and money
 * counts as strings, and one payload whose type the caller picks through T.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class MarketOrderBean<T> implements Serializable {
    private String date;
    /**
     * The type argument decides what this holds; with a raw MarketOrderBean the getter hands it
     * back as Object.
     */
    private T lstMarketizationOrderStatistics;
    private String moneyCount;
    private String month;
    private String orderCount;
    private String year;

    public String getDate() {
        return date;
    }

    public T getLstMarketizationOrderStatistics() {
        return lstMarketizationOrderStatistics;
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
