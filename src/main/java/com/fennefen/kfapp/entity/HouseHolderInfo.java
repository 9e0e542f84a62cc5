/*
 * Holds one household's profile as a mutable bean: identifiers, address, dwelling size and use,
 * decoration and kitchen descriptions, contact channels and audit fields. Every field is a String
 * with no initializer, so a fresh instance built through the implicit no-argument constructor
 * returns null from every getter until the matching setter runs. Each setter stores its argument
 * as given, null or blank included, and each getter returns the stored reference. No method reads
 * or changes any field but its own. The getter and setter pairs follow no particular order, so
 * find members by name rather than by position.
 */
package com.fennefen.kfapp.entity;

/**
 * Numeric and date facts such as BuildArea, HouseArea, PernamentNum, DiningNum and the create and
 * update dates are all text here. Any sum, comparison or date arithmetic needs the caller to parse
 * them first, and malformed text is never rejected.
 */
public class HouseHolderInfo {
	// 住户ID
	private String HouseholderID;
	// 单位代码
	private String Compcode;
	// 用户编码
	private String CustCode;
	// 住户名称
	private String HouseholdingName;
	// 住所名称
	private String Address;
	// 楼盘ID
	private String BuildingID;
	// 户型
	private String HouseType;
	// 建筑面积
	private String BuildArea;
	// 套内面积
	private String HouseArea;
	// 常住人口
	private String PernamentNum;
	// 用餐人口
	private String DiningNum;
	// 居住用途（自住/出租/商铺-餐饮/商铺-其他）
	private String Purpose;
	// 房屋所有权（商品房/经济适用房/农村宅基地房/农村乡镇房/其他）
	private String PropertyRight;
	// 装修风格
	private String DecorationStyle;
	// 装修档次
	private String DecorationGrade;
	// 装修日期
	private String DecorationDate;
	// 装修色调
	private String DecorationTone;
	// 厨房配置
	private String KitchenStyle;
	// 厨房风格
	private String KitchenTone;
	// 厨房类型
	private String KitchenType;
	// 紧急联系人
	private String EmergencyContact;
	// 紧急联系人电话
	private String EmergencyContactMobile;
	// 移动电话
	private String Mobile;
	// 座机电话
	private String Tel;
	// 电子邮箱
	private String Email;
	// 微信
	private String Wechat;
	// 最高学历
	private String HighestDegree;
	// 民族
	private String Nation;
	// QQ 
	private String QQ;
	// 最后一次更新用户
	private String UpdatePerson;
	// 最后一次更新时间
	private String UpdateDate;
	// 创建人
	private String CreatePerson;
	// 创建时间
	private String CreateDate;

	public String getDecorationStyle() {
		return DecorationStyle;
	}

	/**
	 * The field starts with a capital letter and the parameter with a lower-case one, so the bare
	 * assignment reaches the field. If the parameter had the field's exact name, it would shadow
	 * the field and the assignment would change nothing. Every setter in this class relies on
	 * this.
	 */
	public void setDecorationStyle(String decorationStyle) {
		DecorationStyle = decorationStyle;
	}


	public String getUpdatePerson() {
		return UpdatePerson;
	}

	public void setUpdatePerson(String updatePerson) {
		UpdatePerson = updatePerson;
	}

	public String getKitchenType() {
		return KitchenType;
	}

	public void setKitchenType(String kitchenType) {
		KitchenType = kitchenType;
	}

	public String getBuildingID() {
		return BuildingID;
	}

	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
	}

	public String getDecorationTone() {
		return DecorationTone;
	}

	public void setDecorationTone(String decorationTone) {
		DecorationTone = decorationTone;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getEmergencyContact() {
		return EmergencyContact;
	}

	public void setEmergencyContact(String emergencyContact) {
		EmergencyContact = emergencyContact;
	}

	public String getPropertyRight() {
		return PropertyRight;
	}

	public void setPropertyRight(String propertyRight) {
		PropertyRight = propertyRight;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getNation() {
		return Nation;
	}

	public void setNation(String nation) {
		Nation = nation;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	/**
	 * Compcode and CustCode share their names, apart from case, with COMPCODE and CUSTCODE on
	 * PaymentRecordsEntity. Any matching between the two is left to callers, since these classes
	 * never compare or validate the codes.
	 */
	public String getCompcode() {
		return Compcode;
	}

	public void setCompcode(String compcode) {
		Compcode = compcode;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getCustCode() {
		return CustCode;
	}

	public void setCustCode(String custCode) {
		CustCode = custCode;
	}

	public String getDecorationGrade() {
		return DecorationGrade;
	}

	public void setDecorationGrade(String decorationGrade) {
		DecorationGrade = decorationGrade;
	}

	public String getHouseType() {
		return HouseType;
	}

	public void setHouseType(String houseType) {
		HouseType = houseType;
	}

	/**
	 * HouseholderID also appears on HouseMember and KichenInfo. Within these classes that shared
	 * value is the only link between a household and its members or kitchen equipment, and nothing
	 * checks that the values agree.
	 */
	public String getHouseholderID() {
		return HouseholderID;
	}

	public void setHouseholderID(String householderID) {
		HouseholderID = householderID;
	}


	public String getCreatePerson() {
		return CreatePerson;
	}

	public void setCreatePerson(String createPerson) {
		CreatePerson = createPerson;
	}

	public String getKitchenStyle() {
		return KitchenStyle;
	}

	public void setKitchenStyle(String kitchenStyle) {
		KitchenStyle = kitchenStyle;
	}

	public String getDecorationDate() {
		return DecorationDate;
	}

	public void setDecorationDate(String decorationDate) {
		DecorationDate = decorationDate;
	}

	public String getEmergencyContactMobile() {
		return EmergencyContactMobile;
	}

	public void setEmergencyContactMobile(String emergencyContactMobile) {
		EmergencyContactMobile = emergencyContactMobile;
	}

	public String getBuildArea() {
		return BuildArea;
	}

	public void setBuildArea(String buildArea) {
		BuildArea = buildArea;
	}

	public String getHouseArea() {
		return HouseArea;
	}

	public void setHouseArea(String houseArea) {
		HouseArea = houseArea;
	}

	public String getPernamentNum() {
		return PernamentNum;
	}

	public void setPernamentNum(String pernamentNum) {
		PernamentNum = pernamentNum;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getWechat() {
		return Wechat;
	}

	public void setWechat(String wechat) {
		Wechat = wechat;
	}

	public String getHouseholdingName() {
		return HouseholdingName;
	}

	public void setHouseholdingName(String householdingName) {
		HouseholdingName = householdingName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}


	public String getKitchenTone() {
		return KitchenTone;
	}

	public void setKitchenTone(String kitchenTone) {
		KitchenTone = kitchenTone;
	}

	public String getDiningNum() {
		return DiningNum;
	}

	public void setDiningNum(String diningNum) {
		DiningNum = diningNum;
	}

	public String getHighestDegree() {
		return HighestDegree;
	}

	public void setHighestDegree(String highestDegree) {
		HighestDegree = highestDegree;
	}

	/**
	 * Purpose and PropertyRight list their expected choices only in the field comments. The
	 * setters accept any text, so a value outside those lists is stored unchanged.
	 */
	public String getPurpose() {
		return Purpose;
	}

	public void setPurpose(String purpose) {
		Purpose = purpose;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

}
