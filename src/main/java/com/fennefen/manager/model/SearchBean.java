/*
 * Mutable search criteria: a customer name plus frontCode and backCode, each set and read without
 * checks. The fields are independent, so a null leaves that part of the search unset and an empty
 * string is stored as given.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class SearchBean implements Serializable {
    private String backCode;
    private String custName;
    private String frontCode;

    public String getBackCode() {
        return backCode;
    }

    public void setBackCode(String backCode) {
        this.backCode = backCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getFrontCode() {
        return frontCode;
    }

    public void setFrontCode(String frontCode) {
        this.frontCode = frontCode;
    }
}
