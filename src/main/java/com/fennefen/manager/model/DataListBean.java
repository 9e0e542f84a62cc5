/*
 * A generic read-only list of T with an int totalCount, set reflectively; the list stays null if
 * absent.
 */
package com.fennefen.manager.model;

import java.util.List;
import java.io.Serializable;

public class DataListBean<T> implements Serializable {
    private List<T> list;
    private int totalCount;

    public List<T> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
