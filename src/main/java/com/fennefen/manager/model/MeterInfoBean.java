/*
 * Read-only, serializable record of a meter and its card: card number, card type codes, meter
 * sequence and type, price and maximum gas. Each is an unparsed string that stays null until
 * filled, so callers parse price and maxGas before any arithmetic.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class MeterInfoBean implements Serializable {
    private String cardNo;
    private String cardTypeCode;
    private String maxGas;
    private String meterSeq;
    private String meterType;
    private String price;
    private String subCardType;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public String getMaxGas() {
        return maxGas;
    }

    public String getMeterSeq() {
        return meterSeq;
    }

    public String getMeterType() {
        return meterType;
    }

    public String getPrice() {
        return price;
    }

    public String getSubCardType() {
        return subCardType;
    }
}
