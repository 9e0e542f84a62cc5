/*
 * Five read-only strings, set reflectively; the send time and the result code stay as raw text, so
 * any date or number handling is left to callers.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class CommissionBean implements Serializable {
    private String bonus;
    private String reStatus;
    private String sendErrcodeDes;
    private String sendResultCode;
    private String sendTime;

    public String getBonus() {
        return bonus;
    }

    public String getReStatus() {
        return reStatus;
    }

    public String getSendErrcodeDes() {
        return sendErrcodeDes;
    }

    public String getSendResultCode() {
        return sendResultCode;
    }

    public String getSendTime() {
        return sendTime;
    }
}
