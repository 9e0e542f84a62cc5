/*
 * Three read-only strings, set reflectively; custcode and custname are lowercase, unlike custCode
 * and custName in other beans here, so mapping by field name must match them as written.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class GasInfoBean implements Serializable {
    private String addr;
    private String custcode;
    private String custname;

    public String getAddr() {
        return addr;
    }

    public String getCustcode() {
        return custcode;
    }

    public String getCustname() {
        return custname;
    }
}
