/*
 * Holds one record of a household's other home equipment as 20 String fields, each with a plain
 * getter and setter. No constructor, default or validation is present, so every field reads null
 * until set, and values pass through unchanged. Dates, flags and ids are all kept as text, so
 * callers do any parsing or comparison. Records are tied to a householder only through the
 * HouseholderID value, which this class never checks.
 */
package com.fennefen.kfapp.entity;

public class HomeOthersInfo {
    //HouseholderID	户主ID	
    private String HouseholderID;
    //ApplianceID	设备ID	
    private String ApplianceID;
    //IsFenneFen	是否本公司提供 1是 0否	
    private String IsFenneFen;
    //OtherClass	家居设备类型	
    private String OtherClass;
    //EquipmentName	家居设备名称	
    private String EquipmentName;
    //Specification	设备规格	
    private String Specification;
    //Brand	品牌	
    private String Brand;
    //BuyDate	购买时间	
    private String BuyDate;
    //EquipmentFunction	设备功能	
    private String EquipmentFunction;
    //Performs	设备情况	
    private String Performs;
    //Model	品种型号	
    private String Model;
    //Technology	设备工艺	
    private String Technology;
    //ProductionStatus	生产状况	
    private String ProductionStatus;
    //EnergyConsumption	能耗情况	
    private String EnergyConsumption;
    //InstallMode	安装方式	
    private String InstallMode;
    //ReplacementDate	更新时间	
    private String ReplacementDate;
    //Remark	备注	
    private String Remark;
    //UpdatePerson	更新人	
    private String UpdatePerson;
    //UpdateDate	更新时间	
    private String UpdateDate;
    //CreateDate	添加时间	
    private String CreateDate;

    public String getBrand() {
        return Brand;
    }

    /**
     * The parameter is named uRL, but the value is stored as the brand; only the field assignment
     * matters.
     */
    public void setBrand(String uRL) {
        Brand = uRL;
    }

    public String getModel() {
        return Model;
    }

    /**
     * As in setBrand, the parameter named uRL is stored in Model and has no link to any address.
     */
    public void setModel(String uRL) {
        Model = uRL;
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
        // The setter overwrites the field with the argument as given, so null clears a previous
        // value.
        UpdatePerson = updatePerson;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public void setBuyDate(String buyDate) {
        // BuyDate is stored as text and never parsed, so its format is whatever the caller
        // supplied.
        this.BuyDate = buyDate;
    }

    public String getProductionStatus() {
        return ProductionStatus;
    }

    public void setProductionStatus(String productionStatus) {
        this.ProductionStatus = productionStatus;
    }

    public String getEnergyConsumption() {
        return EnergyConsumption;
    }

    public void setEnergyConsumption(String energyConsumption) {
        this.EnergyConsumption = energyConsumption;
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
        // Nothing here requires this id to be set, so a record built without calling this setter
        // holds null.
        HouseholderID = householderID;
    }


    /**
     * ReplacementDate and UpdateDate are separate fields with separate accessors even though their
     * field comments read alike, so setting one leaves the other unchanged.
     */
    public String getReplacementDate() {
        return ReplacementDate;
    }

    public void setReplacementDate(String replacementDate) {
        this.ReplacementDate = replacementDate;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        this.Specification = specification;
    }


    public String getEquipmentFunction() {
        return EquipmentFunction;
    }

    public void setEquipmentFunction(String equipmentFunction) {
        EquipmentFunction = equipmentFunction;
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


    public String getInstallMode() {
        return InstallMode;
    }

    public void setInstallMode(String installMode) {
        this.InstallMode = installMode;
    }

    public String getIsFenneFen() {
        // The provided-by flag is returned as the raw String, so a check must compare text such as
        // "1" rather than a boolean, and null means it was never set.
        return IsFenneFen;
    }

    public void setIsFenneFen(String isFenneFen) {
        this.IsFenneFen = isFenneFen;
    }

    public String getApplianceID() {
        return ApplianceID;
    }

    /**
     * ApplianceID and HouseholderID are independent fields, and this class neither ties one to the
     * other nor checks either for null or duplicates.
     */
    public void setApplianceID(String applianceID) {
        this.ApplianceID = applianceID;
    }

    public String getOtherClass() {
        return OtherClass;
    }

    public void setOtherClass(String otherClass) {
        this.OtherClass = otherClass;
    }

    public String getEquipmentName() {
        return EquipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.EquipmentName = equipmentName;
    }

    public String getPerforms() {
        return Performs;
    }

    public void setPerforms(String performs) {
        this.Performs = performs;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        // UpdateDate is never filled in automatically when another setter runs; callers must set
        // it themselves.
        this.UpdateDate = updateDate;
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

    public String getTechnology() {
        return Technology;
    }

    /**
     * Like every setter here, this one overwrites the field with the argument as given, including
     * null or an empty string.
     */
    public void setTechnology(String technology) {
        this.Technology = technology;
    }
}
