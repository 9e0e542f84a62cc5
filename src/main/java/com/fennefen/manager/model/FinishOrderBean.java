/*
 * Holds the values of one finished order as thirty strings and one list of MaterialInfoBean, each
 * a mutable field with a getter and a setter. Every string starts empty and the list starts as an
 * empty ArrayList, so a bean where only some setters were called still has a non-null value in
 * every slot.
 */
package com.fennefen.manager.model;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

public class FinishOrderBean implements Serializable {
    // Sent as a form (JSON.toJSON → @FieldMap): a field left unset goes as "", since a null value
    // makes Retrofit refuse the whole request; the list goes empty when no item is charged.
    private List<MaterialInfoBean> meterialList = new ArrayList<>();
    /**
     * The initializers run on each construction, so each new bean starts with its own empty list
     * and all thirty strings empty, whatever another bean holds.
     */
    private String paperId = "";
    /**
     * These two are plain text that is never parsed here, so whatever number format a caller sets
     * is kept as given.
     */
    private String receiveble = "";
    private String received = "";
    private String alterCode = "";
    private String antiTheftClaspNo = "";
    private String boiler = "";
    private String buyFac = "";
    /**
     * The dates and times (contrDate, doneTime, finishTime, factServiceTime) are also plain
     * strings, and no format is enforced.
     */
    private String contrDate = "";
    private String contrNo = "";
    private String cookerType = "";
    private String doneIsEnd = "";
    private String doneMemo = "";
    private String doneSatisfaction = "";
    private String doneTime = "";
    private String finishTime = "";
    private String heaterType = "";
    private String meterDir = "";
    private String meterInit = "";
    private String meterNo = "";
    private String meterSpec = "";
    private String meterType = "";
    private String newMeterNoid = "";
    private String oldMeterNoid = "";
    private String oldMeterValue = "";
    private String remark = "";
    private String useProtocal = "";
    private String donePerson = "";
    private String factServiceTime = "";
    private String finishedUser = "";
    private String paperTypeName = "";

    /**
     * This returns the live list, so adding to the result changes this bean's list.
     */
    public List<MaterialInfoBean> getMeterialList() {
        return meterialList;
    }

    /**
     * This keeps the caller's list by reference, not a copy; passing null replaces the empty
     * default.
     */
    public void setMeterialList(List<MaterialInfoBean> meterialList) {
        this.meterialList = meterialList;
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * Like every setter here, it stores the argument unchecked, so a null passed in undoes the
     * empty-string default, and callers must pass non-null values to keep it.
     */
    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getReceiveble() {
        return receiveble;
    }

    public void setReceiveble(String receiveble) {
        this.receiveble = receiveble;
    }

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }


    /**
     * The setters from here on differ only in their field; each overwrites one value, so they can
     * be called in any order, and a later call for the same field wins.
     */
    public void setAlterCode(String alterCode) {
        this.alterCode = alterCode;
    }


    public void setAntiTheftClaspNo(String antiTheftClaspNo) {
        this.antiTheftClaspNo = antiTheftClaspNo;
    }


    public void setBoiler(String boiler) {
        this.boiler = boiler;
    }


    public void setBuyFac(String buyFac) {
        this.buyFac = buyFac;
    }


    public void setContrDate(String contrDate) {
        this.contrDate = contrDate;
    }


    public void setContrNo(String contrNo) {
        this.contrNo = contrNo;
    }


    public void setCookerType(String cookerType) {
        this.cookerType = cookerType;
    }


    public void setDoneIsEnd(String doneIsEnd) {
        this.doneIsEnd = doneIsEnd;
    }


    public void setDoneMemo(String doneMemo) {
        this.doneMemo = doneMemo;
    }


    public void setDoneSatisfaction(String doneSatisfaction) {
        this.doneSatisfaction = doneSatisfaction;
    }


    public void setDoneTime(String doneTime) {
        this.doneTime = doneTime;
    }


    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }


    public void setHeaterType(String heaterType) {
        this.heaterType = heaterType;
    }


    public void setMeterDir(String meterDir) {
        this.meterDir = meterDir;
    }


    public void setMeterInit(String meterInit) {
        this.meterInit = meterInit;
    }


    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }


    public void setMeterSpec(String meterSpec) {
        this.meterSpec = meterSpec;
    }


    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }


    public void setNewMeterNoid(String newMeterNoid) {
        this.newMeterNoid = newMeterNoid;
    }


    public void setOldMeterNoid(String oldMeterNoid) {
        this.oldMeterNoid = oldMeterNoid;
    }


    public void setOldMeterValue(String oldMeterValue) {
        this.oldMeterValue = oldMeterValue;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }


    public void setUseProtocal(String useProtocal) {
        this.useProtocal = useProtocal;
    }


    public void setDonePerson(String donePerson) {
        this.donePerson = donePerson;
    }


    public void setFactServiceTime(String factServiceTime) {
        this.factServiceTime = factServiceTime;
    }


    public void setFinishedUser(String finishedUser) {
        this.finishedUser = finishedUser;
    }


    public void setPaperTypeName(String paperTypeName) {
        this.paperTypeName = paperTypeName;
    }

    /**
     * Getters return the stored value, so an unset field reads as an empty string, not null,
     * unless a setter stored null.
     */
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

    public String getDoneIsEnd() {
        return doneIsEnd;
    }

    public String getDoneMemo() {
        return doneMemo;
    }

    public String getDoneSatisfaction() {
        return doneSatisfaction;
    }

    public String getDoneTime() {
        return doneTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getHeaterType() {
        return heaterType;
    }

    public String getMeterDir() {
        return meterDir;
    }

    public String getMeterInit() {
        return meterInit;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public String getMeterSpec() {
        return meterSpec;
    }

    public String getMeterType() {
        return meterType;
    }

    public String getNewMeterNoid() {
        return newMeterNoid;
    }

    public String getOldMeterNoid() {
        return oldMeterNoid;
    }

    public String getOldMeterValue() {
        return oldMeterValue;
    }

    public String getRemark() {
        return remark;
    }

    public String getUseProtocal() {
        return useProtocal;
    }

    public String getDonePerson() {
        return donePerson;
    }

    public String getFactServiceTime() {
        return factServiceTime;
    }

    public String getFinishedUser() {
        return finishedUser;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }
}
