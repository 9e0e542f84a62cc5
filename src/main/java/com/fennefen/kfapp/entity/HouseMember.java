/*
 * Holds the profile of one person in a household as a mutable bean: identity and contact details,
 * work and daily routine, diet and health, car ownership, spending and shopping habits, disability
 * and pregnancy data, plus audit fields. Every field is a String with no initializer, so a new
 * instance returns null from each getter until its setter runs. Flag-like and numeric facts are
 * stored as text, not as booleans or numbers. Each setter only stores its argument, each getter
 * only returns it, and no method touches a second field.
 */
package com.fennefen.kfapp.entity;

/**
 * HouseholderID ties a member to a HouseHolderInfo with the same value. The member holds no
 * reference to that object, so loading the household is left to the caller, and nothing here
 * checks that the ID exists.
 */
public class HouseMember {
	// 成员ID
	private String MemberID;
	// 住户ID
	private String HouseholderID;
	// 姓名
	private String MemberName;
	// 年龄区间
	private String AgeRange;
	// 性别
	private String Sex;
	// 民族
	private String Nation;
	// 联系电话
	private String Tel;
	// 移动电话
	private String Mobile;
	// QQ
	private String QQ;
	// 微信
	private String Wechat;
	// 电子邮件
	private String Email;
	// 最高学历
	private String HighestDegree;
	// 职业状态
	private String Post;
	// 工作公司
	private String Company;
	// 公司位置
	private String OfficeLocation;
	// 工作时间（早八晚五/夜班/白班/自由职业/其他）
	private String WorkTime;
	// 职业类型
	private String Profession;
	// 入睡时间
	private String SleepTime;
	// 起床时间
	private String WakeupTime;
	// 用餐习惯
	private String DiningHabit;
	// 早餐
	private String BreakFast;
	// 饮食偏好
	private String DietPrefer;
	// 烹饪方式
	private String CookingStyle;
	// 健康习惯
	private String HealthHabit;
	// 健康状况
	private String HealthStatus;
	// 慢性病情况
	private String ChronicStatus;
	// 家电需求
	private String Requirement;
	// 车型
	private String CarModel;
	// 排量
	private String Displacement;
	// 汽车等级
	private String CarClass;
	// 汽车类型
	private String CarType;
	// 汽车品牌
	private String CarBrand;
	// 购车日期
	private String BuyDate;
	// 能源类型
	private String Energy;
	// 消费金额
	private String ConsumerCondition;
	// 购物偏好
	private String ShoppingPrefer;
	// 收入等级
	private String IncomeLevel;
	// 是否快递客户
	private String ExpressCustomer;
	// 购物方式
	private String ShoppingMode;
	// 是否有残联证号
	private String Disability;
	// 残疾类型
	private String DisabilityType;
	// 残疾等级
	private String DisabilityLevel;
	// 是否怀孕
	private String IsPregnant;
	// 怀孕时间
	private String PregnantDate;
	// 兴趣爱好
	private String Interest;
	// 购物消费
	private String ShoppingSpending;
	// 娱乐消费
	private String PleasureSpending;
	// 投资消费
	private String InvestmentSpending;
	// 保险公司
	private String InsuranceCompany;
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

	/**
	 * Displacement, CarClass, CarType, CarBrand, CarModel, Energy and BuyDate can describe at most
	 * one car per member, because each is a single String.
	 */
	public String getDisplacement() {
		return Displacement;
	}

	/**
	 * Bare assignment works because the field begins with a capital letter and the parameter does
	 * not. If they were spelled identically, the parameter would shadow the field and the
	 * assignment would change nothing. Every setter in this class relies on this.
	 */
	public void setDisplacement(String displacement) {
		Displacement = displacement;
	}



	public String getUpdatePerson() {
		return UpdatePerson;
	}

	public void setUpdatePerson(String updatePerson) {
		UpdatePerson = updatePerson;
	}

	public String getCarModel() {
		return CarModel;
	}

	public void setCarModel(String carModel) {
		CarModel = carModel;
	}

	/**
	 * DisabilityType and DisabilityLevel are stored without regard to Disability. The class does
	 * not require them to be empty when that flag says no.
	 */
	public String getDisabilityType() {
		return DisabilityType;
	}

	public void setDisabilityType(String disabilityType) {
		DisabilityType = disabilityType;
	}

	public String getChronicStatus() {
		return ChronicStatus;
	}

	public void setChronicStatus(String chronicStatus) {
		ChronicStatus = chronicStatus;
	}

	public String getWakeupTime() {
		return WakeupTime;
	}

	public void setWakeupTime(String wakeupTime) {
		WakeupTime = wakeupTime;
	}

	/**
	 * ExpressCustomer, Disability and IsPregnant read as yes/no facts but are Strings, so callers
	 * must compare text. An unset value is null, not false, and calling equals on the returned
	 * value throws a NullPointerException when nothing was stored.
	 */
	public String getExpressCustomer() {
		return ExpressCustomer;
	}

	public void setExpressCustomer(String expressCustomer) {
		ExpressCustomer = expressCustomer;
	}

	public String getIncomeLevel() {
		return IncomeLevel;
	}

	public void setIncomeLevel(String incomeLevel) {
		IncomeLevel = incomeLevel;
	}

	public String getInsuranceCompany() {
		return InsuranceCompany;
	}

	public void setInsuranceCompany(String insuranceCompany) {
		InsuranceCompany = insuranceCompany;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getShoppingPrefer() {
		return ShoppingPrefer;
	}

	public void setShoppingPrefer(String shoppingPrefer) {
		ShoppingPrefer = shoppingPrefer;
	}

	public String getHealthHabit() {
		return HealthHabit;
	}

	public void setHealthHabit(String healthHabit) {
		HealthHabit = healthHabit;
	}

	public String getBreakFast() {
		return BreakFast;
	}

	public void setBreakFast(String breakFast) {
		BreakFast = breakFast;
	}

	public String getHealthStatus() {
		return HealthStatus;
	}

	public void setHealthStatus(String healthStatus) {
		HealthStatus = healthStatus;
	}

	public String getRequirement() {
		return Requirement;
	}

	public void setRequirement(String requirement) {
		Requirement = requirement;
	}

	public String getNation() {
		return Nation;
	}

	public void setNation(String nation) {
		Nation = nation;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	/**
	 * ShoppingSpending, PleasureSpending, InvestmentSpending, ConsumerCondition and IncomeLevel
	 * are text. A total such as the sum of the three spending fields requires parsing each one
	 * first and handling null. A value like "1,200" would also need its separator removed before
	 * parsing.
	 */
	public String getShoppingSpending() {
		return ShoppingSpending;
	}

	public void setShoppingSpending(String shoppingSpending) {
		ShoppingSpending = shoppingSpending;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getConsumerCondition() {
		return ConsumerCondition;
	}

	public void setConsumerCondition(String consumerCondition) {
		ConsumerCondition = consumerCondition;
	}

	public String getCarClass() {
		return CarClass;
	}

	public void setCarClass(String carClass) {
		CarClass = carClass;
	}

	/**
	 * PregnantDate is independent of IsPregnant: setting one neither clears nor fills the other,
	 * so a date can remain after the flag changes.
	 */
	public String getIsPregnant() {
		return IsPregnant;
	}

	public void setIsPregnant(String isPregnant) {
		IsPregnant = isPregnant;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getDietPrefer() {
		return DietPrefer;
	}

	public void setDietPrefer(String dietPrefer) {
		DietPrefer = dietPrefer;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getHouseholderID() {
		return HouseholderID;
	}

	public void setHouseholderID(String householderID) {
		HouseholderID = householderID;
	}

	public String getPleasureSpending() {
		return PleasureSpending;
	}

	public void setPleasureSpending(String pleasureSpending) {
		PleasureSpending = pleasureSpending;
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

	/**
	 * SleepTime and WakeupTime are separate strings with no stated format. A duration such as
	 * 23:00 to 07:00 needs the caller to parse both and handle the wrap past midnight, giving 8
	 * hours rather than -16.
	 */
	public String getSleepTime() {
		return SleepTime;
	}

	public void setSleepTime(String sleepTime) {
		SleepTime = sleepTime;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getMemberName() {
		return MemberName;
	}

	public void setMemberName(String memberName) {
		MemberName = memberName;
	}

	public String getInvestmentSpending() {
		return InvestmentSpending;
	}

	public void setInvestmentSpending(String investmentSpending) {
		InvestmentSpending = investmentSpending;
	}

	public String getDisability() {
		return Disability;
	}

	public void setDisability(String disability) {
		Disability = disability;
	}

	public String getCookingStyle() {
		return CookingStyle;
	}

	public void setCookingStyle(String cookingStyle) {
		CookingStyle = cookingStyle;
	}

	public String getPost() {
		return Post;
	}

	public void setPost(String post) {
		Post = post;
	}

	public String getInterest() {
		return Interest;
	}

	public void setInterest(String interest) {
		Interest = interest;
	}

	public String getDisabilityLevel() {
		return DisabilityLevel;
	}

	public void setDisabilityLevel(String disabilityLevel) {
		DisabilityLevel = disabilityLevel;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getBuyDate() {
		return BuyDate;
	}

	public void setBuyDate(String buyDate) {
		BuyDate = buyDate;
	}

	public String getCreatePerson() {
		return CreatePerson;
	}

	public void setCreatePerson(String createPerson) {
		CreatePerson = createPerson;
	}

	public String getProfession() {
		return Profession;
	}

	public void setProfession(String profession) {
		Profession = profession;
	}

	public String getCarBrand() {
		return CarBrand;
	}

	public void setCarBrand(String carBrand) {
		CarBrand = carBrand;
	}

	/**
	 * WorkTime's field comment lists the expected choices, but the setter stores any text,
	 * including null or values outside that list.
	 */
	public String getWorkTime() {
		return WorkTime;
	}

	public void setWorkTime(String workTime) {
		WorkTime = workTime;
	}

	public String getDiningHabit() {
		return DiningHabit;
	}

	public void setDiningHabit(String diningHabit) {
		DiningHabit = diningHabit;
	}

	/**
	 * MemberID is never generated here, so whoever builds the object must set it, and duplicates
	 * across instances are not detected.
	 */
	public String getMemberID() {
		return MemberID;
	}

	public void setMemberID(String memberID) {
		MemberID = memberID;
	}

	/**
	 * AgeRange holds a range as one string, not two numbers. Checking whether an age falls inside
	 * it needs the caller to split and parse the text.
	 */
	public String getAgeRange() {
		return AgeRange;
	}

	public void setAgeRange(String ageRange) {
		AgeRange = ageRange;
	}

	public String getShoppingMode() {
		return ShoppingMode;
	}

	public void setShoppingMode(String shoppingMode) {
		ShoppingMode = shoppingMode;
	}

	public String getEnergy() {
		return Energy;
	}

	public void setEnergy(String energy) {
		Energy = energy;
	}

	public String getPregnantDate() {
		return PregnantDate;
	}

	public void setPregnantDate(String pregnantDate) {
		PregnantDate = pregnantDate;
	}

	public String getHighestDegree() {
		return HighestDegree;
	}

	public void setHighestDegree(String highestDegree) {
		HighestDegree = highestDegree;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public String getOfficeLocation() {
		return OfficeLocation;
	}

	public void setOfficeLocation(String officeLocation) {
		OfficeLocation = officeLocation;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
