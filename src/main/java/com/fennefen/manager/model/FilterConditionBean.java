/*
 * A mutable set of filter values: two appointment date bounds, district and street codes as single
 * strings, and order types and quarter numbers as lists. Nothing checks that the begin date comes
 * before the end date or that any string has a given format. Unset fields stay null.
 */
package com.fennefen.manager.model;

import java.util.List;
import java.io.Serializable;

public class FilterConditionBean implements Serializable {
    private String appointDateBegin;
    private String appointDateEnd;
    private String districtNo;
    private List<String> orderType;
    private List<String> quarterNos;
    private String streetNo;

    public String getAppointDateBegin() {
        return appointDateBegin;
    }

    public void setAppointDateBegin(String appointDateBegin) {
        this.appointDateBegin = appointDateBegin;
    }

    public String getAppointDateEnd() {
        return appointDateEnd;
    }

    public void setAppointDateEnd(String appointDateEnd) {
        this.appointDateEnd = appointDateEnd;
    }

    public String getDistrictNo() {
        return districtNo;
    }

    public void setDistrictNo(String districtNo) {
        this.districtNo = districtNo;
    }

    public List<String> getOrderType() {
        return orderType;
    }

    /**
     * This keeps the caller's list itself, not a copy, so later edits to that list change this
     * filter too; the same holds for setQuarterNos.
     */
    public void setOrderType(List<String> orderType) {
        this.orderType = orderType;
    }

    public List<String> getQuarterNos() {
        return quarterNos;
    }

    public void setQuarterNos(List<String> quarterNos) {
        this.quarterNos = quarterNos;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }
}
