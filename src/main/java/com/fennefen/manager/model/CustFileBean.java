/*
 * Five read-only strings, set reflectively; with no setters, values stay as loaded, and any the
 * source leaves out stay null.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class CustFileBean implements Serializable {
    private String compName;
    private String custAddr;
    private String custCode;
    private String custName;
    private String custStatus;

    public String getCompName() {
        return compName;
    }

    public String getCustAddr() {
        return custAddr;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustStatus() {
        return custStatus;
    }
}
