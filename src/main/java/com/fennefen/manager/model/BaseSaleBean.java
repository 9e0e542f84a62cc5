/*
 * A generic read-only holder of a list of T rows, null when absent.
 */
package com.fennefen.manager.model;

import java.util.List;
import java.io.Serializable;

public class BaseSaleBean<T> implements Serializable {
    private List<T> rows;

    public List<T> getRows() {
        return rows;
    }
}
