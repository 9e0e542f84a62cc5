/*
 * Holds a logged-in user's details as twenty-six read-only strings, set reflectively. There are no
 * setters, so a loaded instance cannot be changed in place. No field is transient, so Java
 * serialization writes every one of them, the access token included.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {
    private String accessToken;
    private String appPojPermission;
    private String appUserId;
    private String bankAccount;
    private String bankProvince;
    private String custCode;
    private String gzhOpenId;
    private String id;
    private String idCardNo;
    /**
     * These two read like flags but are strings, so callers compare text rather than test a
     * boolean; BaseOrgBean also keeps isClosed as a string.
     */
    private String isClosed;
    private String isFirstLogin;
    private String jobName;
    private String mdmOrgCode;
    private String mobile;
    private String nickName;
    private String openingBank;
    /**
     * orgCode, orgId, mdmOrgCode and orgName are four separate values; nothing here links them or
     * checks that they agree.
     */
    private String orgCode;
    private String orgId;
    private String orgName;
    private String picUrl;
    private String qrCode;
    private String sex;
    private String shopId;
    private String staffCode;
    private String subOrgName;
    private String userName;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppPojPermission() {
        return appPojPermission;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getGzhOpenId() {
        return gzhOpenId;
    }

    public String getId() {
        return id;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public String getJobName() {
        return jobName;
    }

    public String getMdmOrgCode() {
        return mdmOrgCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSex() {
        return sex;
    }

    public String getShopId() {
        return shopId;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public String getSubOrgName() {
        return subOrgName;
    }

    public String getUserName() {
        return userName;
    }
}
