/*
 * A read-only holder of a FinishOrderBean, a list of MaterialInfoBean, a message and an int
 * status, set reflectively; the list is null, not empty, when the source omits it.
 */
package com.fennefen.manager.model;

import java.util.List;
import java.io.Serializable;

public class BaseMeterialBean implements Serializable {
    private FinishOrderBean data;
    private String message;
    private List<MaterialInfoBean> meterialList;
    private int status;

    public FinishOrderBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public List<MaterialInfoBean> getMeterialList() {
        return meterialList;
    }

    public int getStatus() {
        return status;
    }
}
