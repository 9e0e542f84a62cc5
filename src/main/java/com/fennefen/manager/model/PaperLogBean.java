package com.fennefen.manager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaperLogBean implements Serializable {
    // the flow log arrives as {"StepName":"处理","UserName":"张三"} (TaskDetailActivity.showPaperList looks for "StepName")
    @SerializedName("StepName")
    private String stepName;
    @SerializedName("UserName")
    private String userName;

    public String getStepName() {
        return stepName;
    }

    public String getUserName() {
        return userName;
    }
}
