/*
 * A generic read-only page of T rows with an int total, set reflectively; rows stays null if
 * absent.
 */
package com.fennefen.manager.model;

import java.util.List;
import java.io.Serializable;

public class CustListBean<T> implements Serializable {
    private List<T> rows;
    private int total;

    public List<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
