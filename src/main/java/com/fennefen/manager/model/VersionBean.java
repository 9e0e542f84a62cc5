/*
 * Read-only version record: description, version name and number, app code, url and isForceUpdate.
 * isForceUpdate is a string rather than a boolean, so compare it as text.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class VersionBean implements Serializable {
    private String desc;
    private String isForceUpdate;
    private String versionName;
    private String appCode;
    private String url;
    private String versionNo;

    public String getDesc() {
        return desc;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionNo() {
        return versionNo;
    }
}
