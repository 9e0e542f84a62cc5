/*
 * A read-only pair of a creation time and a remark string, set reflectively; the time is not
 * parsed here.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class FollowItemBean implements Serializable {
    private String createTime;
    private String progressRemark;

    public String getCreateTime() {
        return createTime;
    }

    public String getProgressRemark() {
        return progressRemark;
    }
}
