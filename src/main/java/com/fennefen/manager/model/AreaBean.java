/*
 * Holds three string codes behind getters only, so the fields are set only by reflective filling,
 * such as JSON mapping or deserialization.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class AreaBean implements Serializable {
    private String districtNo;
    private String quarterNo;
    private String streetNo;

    public String getDistrictNo() {
        return districtNo;
    }

    public String getQuarterNo() {
        return quarterNo;
    }

    public String getStreetNo() {
        return streetNo;
    }
}
