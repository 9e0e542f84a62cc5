/*
 * Mutable, serializable set of values for a printed receipt: company, customer, order date, payee,
 * total paid, bought gas count, and an amount, gas quantity and unit for each of three steps.
 * Every field has a plain getter and setter with no checks or formatting. A caller fills it field
 * by field, and whatever reads it receives the strings exactly as set.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class PrintPosBean implements Serializable {
    /**
     * bugGasCount keeps that spelling in the field, getter and setter alike.
     */
    private String bugGasCount;
    private String compName;
    private String custAddr;
    private String custCode;
    private String custName;
    private String orderDate;
    private String payAmount;
    private String payee;
    /**
     * Step values come in three triples, one, two and three, each holding an amount, gas and unit.
     * Nothing here checks that step amounts add up to payAmount or step gases to bugGasCount, so
     * the caller keeps them consistent.
     */
    private String stepOneAmount;
    private String stepOneGas;
    private String stepOneUnit;
    private String stepThreeAmount;
    private String stepThreeGas;
    private String stepThreeUnit;
    private String stepTwoAmount;
    private String stepTwoGas;
    private String stepTwoUnit;

    public String getBugGasCount() {
        return bugGasCount;
    }

    /**
     * Setters store null and empty strings unchanged; a field never set reads null, not an empty
     * string.
     */
    public void setBugGasCount(String bugGasCount) {
        this.bugGasCount = bugGasCount;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCustAddr() {
        return custAddr;
    }

    public void setCustAddr(String custAddr) {
        this.custAddr = custAddr;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getStepOneAmount() {
        return stepOneAmount;
    }

    /**
     * Members follow alphabetical order, so step one, three and two appear in that sequence; the
     * three setters of one step are spread apart.
     */
    public void setStepOneAmount(String stepOneAmount) {
        this.stepOneAmount = stepOneAmount;
    }

    public String getStepOneGas() {
        return stepOneGas;
    }

    public void setStepOneGas(String stepOneGas) {
        this.stepOneGas = stepOneGas;
    }

    public String getStepOneUnit() {
        return stepOneUnit;
    }

    public void setStepOneUnit(String stepOneUnit) {
        this.stepOneUnit = stepOneUnit;
    }

    public String getStepThreeAmount() {
        return stepThreeAmount;
    }

    public void setStepThreeAmount(String stepThreeAmount) {
        this.stepThreeAmount = stepThreeAmount;
    }

    public String getStepThreeGas() {
        return stepThreeGas;
    }

    public void setStepThreeGas(String stepThreeGas) {
        this.stepThreeGas = stepThreeGas;
    }

    public String getStepThreeUnit() {
        return stepThreeUnit;
    }

    public void setStepThreeUnit(String stepThreeUnit) {
        this.stepThreeUnit = stepThreeUnit;
    }

    public String getStepTwoAmount() {
        return stepTwoAmount;
    }

    public void setStepTwoAmount(String stepTwoAmount) {
        this.stepTwoAmount = stepTwoAmount;
    }

    public String getStepTwoGas() {
        return stepTwoGas;
    }

    public void setStepTwoGas(String stepTwoGas) {
        this.stepTwoGas = stepTwoGas;
    }

    public String getStepTwoUnit() {
        return stepTwoUnit;
    }

    public void setStepTwoUnit(String stepTwoUnit) {
        this.stepTwoUnit = stepTwoUnit;
    }
}
