/*
 * Read-only store entry pairing an organisation code with its name, both null until filled.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class StoreBean implements Serializable {
    private String orgCode;
    private String orgName;

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }
}
