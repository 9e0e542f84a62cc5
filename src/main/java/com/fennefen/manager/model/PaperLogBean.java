package com.fennefen.manager.model;

import java.io.Serializable;

public class PaperLogBean implements Serializable {
    private String stepName;
    private String userName;

    public String getStepName() {
        return stepName;
    }

    public String getUserName() {
        return userName;
    }
}
