/*
 * Read-only, serializable record of one installation check: customer, the installed item's brand,
 * type and specification, installer and verifier details, the organisation and two photo URLs. All
 * values are strings, including dates and states, and stay null until filled in from outside.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class QualItemBean implements Serializable {
    private String brand;
    private String custAddr;
    private String custCode;
    private String custName;
    private String custPhone;
    private String id;
    private String installDate;
    private String installEmpCertNo;
    /**
     * Installer fields and the verifier fields further down are separate groups. Only the
     * installer carries a phone and certificate number here.
     */
    private String installEmpName;
    private String installEmpPhone;
    private String installRemark;
    private String orgAddr;
    private String orgEMail;
    private String orgName;
    private String orgPhone;
    private String ruleCode;
    /**
     * signPhotoUrl and verifyPhotoUrl are plain strings; the class does not check that they are
     * valid URLs.
     */
    private String signPhotoUrl;
    private String specification;
    private String type;
    private String verifyEmpName;
    private String verifyPhotoUrl;
    private String verifyRemark;
    /**
     * verifyState is free text rather than an enum, so any check of it compares strings.
     */
    private String verifyState;

    public String getBrand() {
        return brand;
    }

    public String getCustAddr() {
        return custAddr;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getId() {
        return id;
    }

    public String getInstallDate() {
        return installDate;
    }

    public String getInstallEmpCertNo() {
        return installEmpCertNo;
    }

    public String getInstallEmpName() {
        return installEmpName;
    }

    public String getInstallEmpPhone() {
        return installEmpPhone;
    }

    public String getInstallRemark() {
        return installRemark;
    }

    public String getOrgAddr() {
        return orgAddr;
    }

    public String getOrgEMail() {
        return orgEMail;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgPhone() {
        return orgPhone;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public String getSignPhotoUrl() {
        return signPhotoUrl;
    }

    public String getSpecification() {
        return specification;
    }

    public String getType() {
        return type;
    }

    public String getVerifyEmpName() {
        return verifyEmpName;
    }

    public String getVerifyPhotoUrl() {
        return verifyPhotoUrl;
    }

    public String getVerifyRemark() {
        return verifyRemark;
    }

    public String getVerifyState() {
        return verifyState;
    }
}
