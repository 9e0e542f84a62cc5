/*
 * Read-only holder for a single factory name string, null until filled externally.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class MeterFacBean implements Serializable {
    private String facName;

    public String getFacName() {
        return facName;
    }
}
