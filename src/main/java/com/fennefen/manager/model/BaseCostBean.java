/*
 * A generic holder that pairs a payload of type T with an int status, a success flag and a cost
 * string, all read-only and set reflectively.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class BaseCostBean<T> implements Serializable {
    private T data;
    private int status;
    private String totalCost;
    private boolean succeed;

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public boolean isSucceed() {
        return succeed;
    }
}
