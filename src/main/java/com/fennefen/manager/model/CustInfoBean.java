/*
 * Holds one customer's values as twenty-five strings, set reflectively. Eight of them also have
 * setters, so a caller can adjust a loaded record: card number, card type, sub card type, name,
 * id, max gas, meter type and price. The only logic is balance(), which parses three of the money
 * strings into BigDecimal and combines them.
 */
package com.fennefen.manager.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class CustInfoBean implements Serializable {
    private String address;
    /**
     * Of the money and quantity strings, only countMoney, awardMoney and oweMoney are parsed here;
     * price, qtyBalance and the rest pass through as text.
     */
    private String awardMoney;
    private String calType;
    private String cardNo;
    private String cardType;
    private String clientIp;
    private String compName;
    private String compcode;
    private String countMoney;
    private String custCode;
    private String custName;
    private String custStatus;
    private String custType;
    private String envir;
    private String id;
    private String idNo;
    private String maxGas;
    private String metertype;
    private String mobile;
    private String oweMoney;
    private String price;
    private String qtyBalance;
    private String qtyMeterBalance;
    private String startTime;
    private String subCardType;

    public String getAddress() {
        return address;
    }

    public String getAwardMoney() {
        return awardMoney;
    }

    public String getCalType() {
        return calType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getCompName() {
        return compName;
    }

    public String getCompcode() {
        return compcode;
    }

    public String getCountMoney() {
        return countMoney;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustStatus() {
        return custStatus;
    }

    public String getCustType() {
        return custType;
    }

    public String getEnvir() {
        return envir;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getMaxGas() {
        return maxGas;
    }

    public void setMaxGas(String maxGas) {
        this.maxGas = maxGas;
    }

    public String getMetertype() {
        return metertype;
    }

    public void setMetertype(String metertype) {
        this.metertype = metertype;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOweMoney() {
        return oweMoney;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQtyBalance() {
        return qtyBalance;
    }

    public String getQtyMeterBalance() {
        return qtyMeterBalance;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubCardType() {
        return subCardType;
    }

    public void setSubCardType(String subCardType) {
        this.subCardType = subCardType;
    }

    /**
     * Available balance: count money plus award money minus owed money, for example
     * 120.50 + 10 − 30.50 = 100.00. An empty owed money counts as 0; the other two must be
     * numeric strings.
     */
    public BigDecimal balance() {
        // The arithmetic is exact decimal, and the result takes the largest input scale: "120.5" +
        // "10" − "30.50" gives 100.00. A null countMoney or awardMoney throws
        // NullPointerException, and text such as "abc" throws NumberFormatException. An oweMoney
        // of only spaces is not empty, so it throws as well.
        return new BigDecimal(countMoney).add(new BigDecimal(awardMoney))
                .subtract(oweMoney == null || oweMoney.isEmpty() ? BigDecimal.ZERO : new BigDecimal(oweMoney));
    }
}
