/*
 * Holds one read-only state string, set reflectively.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class CheckJFBean implements Serializable {
    private String state;

    public String getState() {
        return state;
    }
}
