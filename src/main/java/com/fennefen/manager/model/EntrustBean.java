/*
 * Holds one read-only customer code string, set reflectively.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class EntrustBean implements Serializable {
    private String custCode;

    public String getCustCode() {
        return custCode;
    }
}
