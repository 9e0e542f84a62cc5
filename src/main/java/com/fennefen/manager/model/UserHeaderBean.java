/*
 * Read-only holder of one picture URL string, null until filled externally.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class UserHeaderBean implements Serializable {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
