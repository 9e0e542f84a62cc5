/*
 * A read-only holder of two booleans and one string, set reflectively; isClosed is text, while the
 * other two are true flags.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class BaseOrgBean implements Serializable {
    private String isClosed;
    private boolean marketing;
    private boolean succeed;

    public String getIsClosed() {
        return isClosed;
    }

    public boolean isMarketing() {
        return marketing;
    }

    public boolean isSucceed() {
        return succeed;
    }
}
