/*
 * Read-only, serializable entry of a card-write log: amount, card number, customer code, qty,
 * request time as a preformatted string and system type. The outcome is stored as retCode, retMsg,
 * writeResult and failureReason.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class WriteCardLogBean implements Serializable {
    private String amount;
    private String cardNo;
    private String custCode;
    private String failureReason;
    private String qty;
    private String reqTimeStr;
    /**
     * Result fields are strings, so success checks compare text codes. Nothing here ties
     * writeResult to retCode or requires failureReason to be set when writing failed.
     */
    private String retCode;
    private String retMsg;
    private String sysType;
    private String writeResult;

    public String getAmount() {
        return amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getQty() {
        return qty;
    }

    public String getReqTimeStr() {
        return reqTimeStr;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getSysType() {
        return sysType;
    }

    public String getWriteResult() {
        return writeResult;
    }
}
