/*
 * Two read-only booleans, TLSKPay and union, each false unless set externally.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class PaySupportBean implements Serializable {
    private boolean TLSKPay;
    private boolean union;

    public boolean isTLSKPay() {
        return TLSKPay;
    }

    public boolean isUnion() {
        return union;
    }
}
