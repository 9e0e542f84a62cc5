package com.fennefen.kfapp.entity;

//家庭燃气设备信息表
public class GasEq {

    // 户主ID
    private String HouseholderID;
    // 设备返回ID
    private String FacilityID;
    // 设备返回名称
    private String FacilityName;
    // 燃气用具种类
    private String FacilityType;
    // 品牌
    private String Brand;
    // 安装方式 如：明装、暗装等
    private String InstallMethod;
    // 安装地点	 LP：阳台  室∶燃气用具安装在居室内
    private String InstallLocation;
    ///使用情况  1：正常使用 ；	2：停用；	3∶闲置 ；	4∶抄并损坏
    private String Usage;
    // 安装时间
    private String InstallDate;
    // 备注
    private String Remark;
    // 更新时间
    private String UpdateDate;
    // 更新人
    private String UpdatePerson;
    // 添加时间
    private String CreateDate;
    // 添加人
    private String CreatePerson;

    /**
     * @return the brand
     */
    public String getBrand() {
        return Brand;
    }

    /**
     * @param brand the brand to set
     */
    public void setBrand(String brand) {
        Brand = brand;
    }

    /**
     * @return the updatePerson
     */
    public String getUpdatePerson() {
        return UpdatePerson;
    }

    /**
     * @param updatePerson the updatePerson to set
     */
    public void setUpdatePerson(String updatePerson) {
        UpdatePerson = updatePerson;
    }

    /**
     * @return the householderID
     */
    public String getHouseholderID() {
        return HouseholderID;
    }

    /**
     * @param householderID the householderID to set
     */
    public void setHouseholderID(String householderID) {
        HouseholderID = householderID;
    }

    /**
     * @return the createPerson
     */
    public String getCreatePerson() {
        return CreatePerson;
    }

    /**
     * @param createPerson the createPerson to set
     */
    public void setCreatePerson(String createPerson) {
        CreatePerson = createPerson;
    }

    /**
     * @return the facilityType
     */
    public String getFacilityType() {
        return FacilityType;
    }

    /**
     * @param facilityType the facilityType to set
     */
    public void setFacilityType(String facilityType) {
        FacilityType = facilityType;
    }


    /**
     * @return the facilityName
     */
    public String getFacilityName() {
        return FacilityName;
    }

    /**
     * @param facilityName the facilityName to set
     */
    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    /**
     * @return the facilityID
     */
    public String getFacilityID() {
        return FacilityID;
    }

    /**
     * @param facilityID the facilityID to set
     */
    public void setFacilityID(String facilityID) {
        FacilityID = facilityID;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUsage() {
        return Usage;
    }

    public void setUsage(String usage) {
        this.Usage = usage;
    }

    /**
     * @return the installDate
     */
    public String getInstallDate() {
        return InstallDate;
    }

    /**
     * @param installDate the installDate to set
     */
    public void setInstallDate(String installDate) {
        InstallDate = installDate;
    }

    /**
     * @return the updateDate
     */
    public String getUpdateDate() {
        return UpdateDate;
    }

    /**
     * @param updateDate the updateDate to set
     */
    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return Remark;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * @return the installMethod
     */
    public String getInstallMethod() {
        return InstallMethod;
    }

    /**
     * @param installMethod the installMethod to set
     */
    public void setInstallMethod(String installMethod) {
        InstallMethod = installMethod;
    }

    /**
     * @return the installLocation
     */
    public String getInstallLocation() {
        return InstallLocation;
    }

    /**
     * @param installLocation the installLocation to set
     */
    public void setInstallLocation(String installLocation) {
        InstallLocation = installLocation;
    }


}
