/*
 * Bean holding a borrower's profile, filled through setters and read by the details screen through
 * getters; nothing here parses or validates the values.
 */
package com.dalbelix.sp2p.entites;

/**
 * Borrower profile shown in the loan details; every value is display text.
 */
public class BidInfo {
	private String realityName;
	/**
	 * The credit level id is kept as text, so any lookup against a numeric id has to parse it
	 * first.
	 */
	private String creditLevelId;
	private String sex;
	/**
	 * Age is text, not a number, so sorting or comparing needs parsing and empty or non-numeric
	 * values must be handled.
	 */
	private String age;
	private String education;
	private String marital;
	private String workExperience;
	private String house;
	private String car;
	/**
	 * Income and net asset arrive as ready-made text; summing or comparing them would require
	 * parsing the formatted string back into a number.
	 */
	private String annualIncome;
	private String netAsset;
	private String description;
	/**
	 * The pre-audit suggestion is free text with no length limit here, so long values need a view
	 * that can wrap or scroll.
	 */
	private String preauditSuggest;

	public String getRealityName() {
		return realityName;
	}

	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}

	public String getCreditLevelId() {
		return creditLevelId;
	}

	public void setCreditLevelId(String creditLevelId) {
		this.creditLevelId = creditLevelId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getMarital() {
		return marital;
	}

	public void setMarital(String marital) {
		this.marital = marital;
	}

	public String getWorkExperience() {
		return workExperience;
	}

	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getAnnualIncome() {
		return annualIncome;
	}

	public void setAnnualIncome(String annualIncome) {
		this.annualIncome = annualIncome;
	}

	public String getNetAsset() {
		return netAsset;
	}

	public void setNetAsset(String netAsset) {
		this.netAsset = netAsset;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPreauditSuggest() {
		return preauditSuggest;
	}

	public void setPreauditSuggest(String preauditSuggest) {
		this.preauditSuggest = preauditSuggest;
	}
}
