package com.lantafen.util;

/**
 * 充值记录数据对象。
 */
public class ChargeRecord {
    /**
     * Every field except attempts starts null until its setter or constructor runs.
     */
    private String custCode;
    private String info;
    private String failureReason;
    private String ip;
    private int attempts = 0;
    private String requestId;

    public ChargeRecord() {
        super();
    }

    /**
     * Only this constructor sets requestId; there is no setter, and the no-argument constructor
     * leaves it null.
     */
    public ChargeRecord(String requestId) {
        super();
        this.requestId = requestId;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
}
