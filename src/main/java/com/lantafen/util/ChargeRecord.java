/*
 * Holds the fields of one charge record as a mutable bean: company code, card type, card number
 * and card data through getter/setter pairs, an attempt count that is only ever written, and an
 * error message fixed when the object is constructed.
 */
package com.lantafen.util;

/**
 * 充值记录数据对象。
 */
public class ChargeRecord {
    private String compCode;
    private String cardType;
    private String cardNo;
    private String cardData;
    /**
     * Stays at 0 until setAttempts is called; the class offers no getter to read it back.
     */
    private int attempts = 0;
    private String errorMessage;

    public ChargeRecord() {
        super();
    }

    /**
     * Only this constructor sets errorMessage; there is no setter, and the no-argument constructor
     * leaves it null.
     */
    public ChargeRecord(String errorMessage) {
        super();
        this.errorMessage = errorMessage;
    }

    public String getCompCode() {
        return compCode;
    }

    public void setCompCode(String compCode) {
        this.compCode = compCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
}
