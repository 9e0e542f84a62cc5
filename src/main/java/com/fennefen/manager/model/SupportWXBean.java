/*
 * Read-only holder of three strings, key, partnerid and wx_appID, null until filled externally;
 * the class never derives or checks them.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class SupportWXBean implements Serializable {
    private String key;
    private String partnerid;
    private String wx_appID;

    public String getKey() {
        return key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getWx_appID() {
        return wx_appID;
    }
}
