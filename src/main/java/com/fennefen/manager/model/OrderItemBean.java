/*
 * Serializable, mostly read-only record of one work order: customer contact and address, meter and
 * appliance details, completion fields and receipt notes, all as strings. Only three values can
 * change after construction: the completion memo, the actual service time and the paper id,
 * through their setters. Every other getter returns what was filled in from outside, or null.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class OrderItemBean implements Serializable {
    private String alterCode;
    private String antiTheftClaspNo;
    private String boiler;
    private String buyFac;
    private String contrDate;
    private String contrNo;
    private String cookerType;
    /**
     * Customer fields from custAddr to custVillage; the address is split into separate area,
     * street and village strings, and the caller joins them for display.
     */
    private String custAddr;
    private String custArea;
    private String custClientPhoneNo;
    private String custCode;
    private String custContrno;
    private String custMeterDir;
    private String custMeterNo;
    private String custMeterType;
    private String custMobile;
    private String custName;
    private String custStreet;
    private String custVillage;
    private String detailTypeName;
    /**
     * Completion fields; doneIsEnd and doneSatisfaction are strings, not booleans or numbers, so
     * any check of them compares text.
     */
    private String doneIsEnd;
    private String doneMemo;
    private String doneSatisfaction;
    private String doneTime;
    private String factServiceTime;
    private String finishTime;
    private String heaterType;
    private String isPrint;
    /**
     * These meter fields without the cust prefix are distinct from custMeterDir and custMeterType
     * above; nothing here keeps the two sets in step.
     */
    private String meterDir;
    private String meterInit;
    private String meterSpec;
    private String meterType;
    private String paperId;
    private String paperStatus;
    private String paperTypeName;
    private String qtyMeterBalance;
    /**
     * The recieve fields keep that spelling; renaming them changes the field names that Java
     * serialization, and any name-based mapper, relies on.
     */
    private String recieveAppointmentTime;
    private String recieveHurryMemo;
    private String recieveRecieveMemo;
    private String recieveTelNo;
    private String remark;
    private String sencTypeName;
    private String sendPerson;
    private String useProtocol;

    public String getAlterCode() {
        return alterCode;
    }

    public String getAntiTheftClaspNo() {
        return antiTheftClaspNo;
    }

    public String getBoiler() {
        return boiler;
    }

    public String getBuyFac() {
        return buyFac;
    }

    public String getContrDate() {
        return contrDate;
    }

    public String getContrNo() {
        return contrNo;
    }

    public String getCookerType() {
        return cookerType;
    }

    public String getCustAddr() {
        return custAddr;
    }

    public String getCustArea() {
        return custArea;
    }

    public String getCustClientPhoneNo() {
        return custClientPhoneNo;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getCustContrno() {
        return custContrno;
    }

    public String getCustMeterDir() {
        return custMeterDir;
    }

    public String getCustMeterNo() {
        return custMeterNo;
    }

    public String getCustMeterType() {
        return custMeterType;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustStreet() {
        return custStreet;
    }

    public String getCustVillage() {
        return custVillage;
    }

    public String getDetailTypeName() {
        return detailTypeName;
    }

    public String getDoneIsEnd() {
        return doneIsEnd;
    }

    public String getDoneMemo() {
        return doneMemo;
    }

    /**
     * One of only three setters; every other field changes only when the whole object is filled
     * from outside.
     */
    public void setDoneMemo(String doneMemo) {
        this.doneMemo = doneMemo;
    }

    public String getDoneSatisfaction() {
        return doneSatisfaction;
    }

    public String getDoneTime() {
        return doneTime;
    }

    public String getFactServiceTime() {
        return factServiceTime;
    }

    /**
     * Stores any string as given; no time format is checked here.
     */
    public void setFactServiceTime(String factServiceTime) {
        this.factServiceTime = factServiceTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getHeaterType() {
        return heaterType;
    }

    public String getIsPrint() {
        return isPrint;
    }

    public String getMeterDir() {
        return meterDir;
    }

    public String getMeterInit() {
        return meterInit;
    }

    public String getMeterSpec() {
        return meterSpec;
    }

    public String getMeterType() {
        return meterType;
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * Because paperId is settable, an instance can be built around an id alone, leaving the
     * remaining fields null.
     */
    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperStatus() {
        return paperStatus;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public String getQtyMeterBalance() {
        return qtyMeterBalance;
    }

    public String getRecieveAppointmentTime() {
        return recieveAppointmentTime;
    }

    public String getRecieveHurryMemo() {
        return recieveHurryMemo;
    }

    public String getRecieveRecieveMemo() {
        return recieveRecieveMemo;
    }

    public String getRecieveTelNo() {
        return recieveTelNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getSencTypeName() {
        return sencTypeName;
    }

    public String getSendPerson() {
        return sendPerson;
    }

    public String getUseProtocol() {
        return useProtocol;
    }
}
