/*
 * Read-only, serializable record of one project sale: its agency, center and organisation,
 * developer and director contacts, planned and actual deal figures, dates, remarks and image
 * references. Every value, including amounts, counts and dates, is a string left exactly as filled
 * in from outside, so callers parse before comparing or summing. No member changes state, so an
 * instance passed between screens reads the same everywhere.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class ProSaleItemBean implements Serializable {
    private String agencyName;
    private String agencyPhone;
    private String centerCode;
    private String centerName;
    private String competeBrand;
    private String createTime;
    /**
     * The deal fields hold the actual outcome, and the plan fields further down hold the intended
     * one. The two sets are independent strings, and nothing here derives one from the other.
     */
    private String dealAmount;
    private String dealBrand;
    private String dealDate;
    private String dealPackNum;
    private String dealPackPrice;
    /**
     * Category ids and names arrive as two parallel strings rather than lists. Any splitting into
     * items, and matching ids to names by position, is left to the caller.
     */
    private String dealProjCategoryIds;
    private String dealProjCategoryNames;
    private String dealUnitNum;
    private String deliType;
    /**
     * developer stands apart from developerName and developerPhone; all three are separate values
     * with no link kept between them.
     */
    private String developer;
    private String developerName;
    private String developerPhone;
    private String directorName;
    private String directorPhone;
    private String groupBuyType;
    /**
     * id is a string, so compare ids with equals rather than ==.
     */
    private String id;
    /**
     * A single string despite the plural name; the class does no splitting, so any list of images
     * must be parsed by the caller.
     */
    private String imgUrls;
    private String marketSignDate;
    private String modelRoomRemark;
    private String orgCode;
    private String orgName;
    private String planAmount;
    private String planBrand;
    private String planNum;
    private String planProjCategoryIds;
    private String planProjCategoryNames;
    private String planSignDate;
    private String progressRemark;
    private String projAddress;
    private String projInstallDate;
    private String projectName;
    private String remark;
    private String usersNum;
    private String wantProduct;

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyPhone() {
        return agencyPhone;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getCompeteBrand() {
        return competeBrand;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getDealBrand() {
        return dealBrand;
    }

    public String getDealDate() {
        return dealDate;
    }

    public String getDealPackNum() {
        return dealPackNum;
    }

    public String getDealPackPrice() {
        return dealPackPrice;
    }

    public String getDealProjCategoryIds() {
        return dealProjCategoryIds;
    }

    public String getDealProjCategoryNames() {
        return dealProjCategoryNames;
    }

    public String getDealUnitNum() {
        return dealUnitNum;
    }

    public String getDeliType() {
        return deliType;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getDeveloperPhone() {
        return developerPhone;
    }

    public String getDirectorName() {
        return directorName;
    }

    public String getDirectorPhone() {
        return directorPhone;
    }

    public String getGroupBuyType() {
        return groupBuyType;
    }

    public String getId() {
        return id;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public String getMarketSignDate() {
        return marketSignDate;
    }

    public String getModelRoomRemark() {
        return modelRoomRemark;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public String getPlanBrand() {
        return planBrand;
    }

    public String getPlanNum() {
        return planNum;
    }

    public String getPlanProjCategoryIds() {
        return planProjCategoryIds;
    }

    public String getPlanProjCategoryNames() {
        return planProjCategoryNames;
    }

    public String getPlanSignDate() {
        return planSignDate;
    }

    public String getProgressRemark() {
        return progressRemark;
    }

    public String getProjAddress() {
        return projAddress;
    }

    public String getProjInstallDate() {
        return projInstallDate;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRemark() {
        return remark;
    }

    public String getUsersNum() {
        return usersNum;
    }

    public String getWantProduct() {
        return wantProduct;
    }
}
