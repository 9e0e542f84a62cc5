package com.fennefen.kfapp.entity;

import my.bravito.greendao.CBCList;

/**
 * A volume offered for download, with whether the user ticked it.
 */
public class VolumeSelect {
    private CBCList cbcList;
    private boolean isCheck;

    public VolumeSelect(CBCList cbcList, boolean isCheck) {
        this.cbcList = cbcList;
        this.isCheck = isCheck;
    }

    public CBCList getCbcList() {
        return cbcList;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
