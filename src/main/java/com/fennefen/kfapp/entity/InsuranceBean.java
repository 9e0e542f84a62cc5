/*
 * Insurance record of one customer; being Serializable, it can be passed between screens in intent
 * extras or a Bundle.
 */
package com.fennefen.kfapp.entity;

import java.io.Serializable;

/**
 * A customer's gas insurance as the insurance query returns it (the "data" of its reply).
 */
public class InsuranceBean implements Serializable {
    /**
     * Fixed, so saved or passed copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw text of the reply; only the amount-like fields below are strings too.
     */
    private String dateEnd;
    private String histMoney;
    private String histReceivable;
    /**
     * The only numeric field; AppConfig.appDirName keeps this value from the last query.
     */
    private int isOK;
    private String lastRecord;

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getHistMoney() {
        return histMoney;
    }

    public void setHistMoney(String histMoney) {
        this.histMoney = histMoney;
    }

    public String getHistReceivable() {
        return histReceivable;
    }

    public void setHistReceivable(String histReceivable) {
        this.histReceivable = histReceivable;
    }

    public int getIsOK() {
        return isOK;
    }

    public void setIsOK(int isOK) {
        this.isOK = isOK;
    }

    public String getLastRecord() {
        return lastRecord;
    }

    public void setLastRecord(String lastRecord) {
        this.lastRecord = lastRecord;
    }
}
