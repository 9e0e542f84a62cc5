/*
 * Read-only holder of a user's real name and user name; both stay null until filled externally.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class ManagerUser implements Serializable {
    private String realName;
    private String userName;

    public String getRealName() {
        return realName;
    }

    public String getUserName() {
        return userName;
    }
}
