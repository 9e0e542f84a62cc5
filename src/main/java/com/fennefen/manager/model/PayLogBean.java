/*
 * Read-only payment status flags: an int isGetgod that reads 0 and two booleans that read false
 * until set externally.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class PayLogBean implements Serializable {
    private int isGetgod;
    private boolean intime;
    private boolean zfbIntime;

    public int getIsGetgod() {
        return isGetgod;
    }

    public boolean isIntime() {
        return intime;
    }

    public boolean isZfbIntime() {
        return zfbIntime;
    }
}
