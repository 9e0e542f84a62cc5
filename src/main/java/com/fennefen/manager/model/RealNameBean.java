/*
 * Read-only pair of a message and a real name, both null until filled externally.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class RealNameBean implements Serializable {
    private String message;
    private String realName;

    public String getMessage() {
        return message;
    }

    public String getRealName() {
        return realName;
    }
}
