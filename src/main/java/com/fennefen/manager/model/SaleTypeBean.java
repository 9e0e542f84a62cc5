/*
 * Read-only category entry pairing a string id with its category name, both null until filled.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class SaleTypeBean implements Serializable {
    private String categoryName;
    private String id;

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }
}
