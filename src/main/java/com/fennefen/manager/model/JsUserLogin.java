/*
 * A write-only bean: five fields with setters but no getters. Values set here can be read back
 * only by something that reads private fields directly, such as a reflection-based JSON
 * serializer. TLSKPay is the only boolean; the rest are strings.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class JsUserLogin implements Serializable {
    private String custCode;
    private boolean TLSKPay;
    private String accessToken;
    private String mobile;
    private String userId;


    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }


    public void setTLSKPay(boolean TLSKPay) {
        this.TLSKPay = TLSKPay;
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }
}
