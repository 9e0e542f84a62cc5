/*
 * Read-only organisation entry with a code, a name and fullPath, which is one string rather than a
 * list of path parts.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class RegionCenterBean implements Serializable {
    private String fullPath;
    private String orgCode;
    private String orgName;

    public String getFullPath() {
        return fullPath;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }
}
