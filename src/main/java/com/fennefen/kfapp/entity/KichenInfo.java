/*
 * Holds one piece of kitchen equipment belonging to a household as a mutable bean: identity, brand
 * and model, appearance, installation, purchase and commissioning dates, energy and safety
 * features, cabinet material and audit fields. All fields are Strings without initializers, so
 * each getter returns null until its setter runs. Each setter stores its argument unchanged
 * without touching any other field. HouseholderID ties the item to a household by value only, and
 * the class keeps no reference to a HouseHolderInfo.
 */
package com.fennefen.kfapp.entity;

/**
 * The choices listed in the field comments are not enforced, for example those for Appearance,
 * Shape, Color, InstallMode, HeatingMethod, CupboardMaterial and KichenFacFunction. Any string, or
 * null, is accepted.
 */
public class KichenInfo {

	// 设备ID
	private String FacilityID;
	// 住户ID
	private String HouseholderID;
	// 品牌
	private String Brand;
	// 厨房设备名称
	private String KichenFacName;
	// 型号
	private String Model;
	// 材质
	private String Marterial;
	// 规格
	private String Specification;
	// 外观（欧式/美式/日式/韩式/中式/法式/其他）
	private String Appearance;
	// 外形（欧式/美式/日式/韩式/中式/法式/其他）
	private String Shape;
	// 颜色（白色/黑色/红色/紫色/其他）
	private String Color;
	// 安装方式（台嵌/台下/超级槽/落地）
	private String InstallMode;
	// 是否本公司装修
	private String IsFenneFen;
	// 购买时间
	private String BuyDate;
	// 投产日期
	private String ProductionDate;
	// 投产状态（未投产/已投产）
	private String ProductionStatus;
	// 能效等级
	private String EnergyConsumption;
	// 消毒原理
	private String DisinfectionPrinciple;
	// 排风方式
	private String ExhaustMode;
	// 滤网
	private String FilterElement;
	// 能源种类
	private String Energy;
	// 防熄火保护
	private String FlameoutProtect;
	// 加热方式（红外/普通）
	private String HeatingMethod;
	// 橱柜材料（烤漆/实木/实木复合/其他）
	private String CupboardMaterial;
	// 更换日期
	private String ReplacementDate;
	// 厨房设备功能（灶台/烤箱/微波炉/消毒柜/饮水机/洗碗模具）
	private String KichenFacFunction;
	// 备注
	private String Remark;
	// 创建人
	private String CreatePerson;
	// 创建时间
	private String CreateDate;
	// 最后一次更新用户
	private String UpdatePerson;
	// 最后一次更新时间
	private String UpdateDate;

	public String getHeatingMethod() {
		return HeatingMethod;
	}

	/**
	 * The field starts upper-case and the parameter lower-case, which is what lets the bare
	 * assignment reach the field. With identical names the parameter would shadow the field and
	 * the field would stay null. All setters here depend on this.
	 */
	public void setHeatingMethod(String heatingMethod) {
		HeatingMethod = heatingMethod;
	}

	public String getBrand() {
		return Brand;
	}

	public void setBrand(String brand) {
		Brand = brand;
	}

	public String getMarterial() {
		return Marterial;
	}

	public void setMarterial(String marterial) {
		Marterial = marterial;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getUpdatePerson() {
		return UpdatePerson;
	}

	public void setUpdatePerson(String updatePerson) {
		UpdatePerson = updatePerson;
	}

	public String getKichenFacFunction() {
		return KichenFacFunction;
	}

	public void setKichenFacFunction(String kichenFacFunction) {
		KichenFacFunction = kichenFacFunction;
	}

	/**
	 * ReplacementDate, BuyDate and ProductionDate are plain text with no format or ordering check.
	 * A replacement date earlier than the purchase date is stored as given, and comparing the
	 * dates needs the caller to parse each one.
	 */
	public String getReplacementDate() {
		return ReplacementDate;
	}

	public void setReplacementDate(String replacementDate) {
		ReplacementDate = replacementDate;
	}

	public String getSpecification() {
		return Specification;
	}

	public void setSpecification(String specification) {
		Specification = specification;
	}

	/**
	 * FacilityID is neither generated nor checked for uniqueness here, so the creator of the
	 * object must set it.
	 */
	public String getFacilityID() {
		return FacilityID;
	}

	public void setFacilityID(String facilityID) {
		FacilityID = facilityID;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getFilterElement() {
		return FilterElement;
	}

	public void setFilterElement(String filterElement) {
		FilterElement = filterElement;
	}

	public String getAppearance() {
		return Appearance;
	}

	public void setAppearance(String appearance) {
		Appearance = appearance;
	}

	public String getExhaustMode() {
		return ExhaustMode;
	}

	public void setExhaustMode(String exhaustMode) {
		ExhaustMode = exhaustMode;
	}

	public String getBuyDate() {
		return BuyDate;
	}

	public void setBuyDate(String buyDate) {
		BuyDate = buyDate;
	}

	/**
	 * ProductionStatus and ProductionDate are set separately, so a date can be present while the
	 * status still reads as not in production, or the reverse. Callers that need the two to agree
	 * must check them together.
	 */
	public String getProductionStatus() {
		return ProductionStatus;
	}

	public void setProductionStatus(String productionStatus) {
		ProductionStatus = productionStatus;
	}

	public String getHouseholderID() {
		return HouseholderID;
	}

	public void setHouseholderID(String householderID) {
		HouseholderID = householderID;
	}

	/**
	 * EnergyConsumption holds a grade as text, so ordering grades needs the caller to map the
	 * strings to ranks.
	 */
	public String getEnergyConsumption() {
		return EnergyConsumption;
	}

	public void setEnergyConsumption(String energyConsumption) {
		EnergyConsumption = energyConsumption;
	}

	public String getCreatePerson() {
		return CreatePerson;
	}

	public void setCreatePerson(String createPerson) {
		CreatePerson = createPerson;
	}

	public String getDisinfectionPrinciple() {
		return DisinfectionPrinciple;
	}

	public void setDisinfectionPrinciple(String disinfectionPrinciple) {
		DisinfectionPrinciple = disinfectionPrinciple;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getInstallMode() {
		return InstallMode;
	}

	public void setInstallMode(String installMode) {
		InstallMode = installMode;
	}

	public String getIsFenneFen() {
		return IsFenneFen;
	}

	/**
	 * IsFenneFen is a flag kept as text. Callers must compare its content, and null or unlisted
	 * values are stored as given.
	 */
	public void setIsFenneFen(String isFenneFen) {
		IsFenneFen = isFenneFen;
	}

	public String getShape() {
		return Shape;
	}

	public void setShape(String shape) {
		Shape = shape;
	}

	public String getKichenFacName() {
		return KichenFacName;
	}

	public void setKichenFacName(String kichenFacName) {
		KichenFacName = kichenFacName;
	}

	public String getProductionDate() {
		return ProductionDate;
	}

	public void setProductionDate(String productionDate) {
		ProductionDate = productionDate;
	}

	public String getCupboardMaterial() {
		return CupboardMaterial;
	}

	public void setCupboardMaterial(String cupboardMaterial) {
		CupboardMaterial = cupboardMaterial;
	}

	public String getEnergy() {
		return Energy;
	}

	public void setEnergy(String energy) {
		Energy = energy;
	}

	public String getFlameoutProtect() {
		return FlameoutProtect;
	}

	public void setFlameoutProtect(String flameoutProtect) {
		FlameoutProtect = flameoutProtect;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
