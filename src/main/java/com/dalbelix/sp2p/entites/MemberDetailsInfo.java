/*
 * Bundles a member's profile: a UserInfo, a line_number string, ten lists of MemberDataInfo and
 * two ints, user_register_amt and user_scale. The lists are register_amt, scale, education,
 * marital, workExperience, annualIncome, netAssets, car, house and relationship. Lists are held by
 * reference with no null or empty check, so each getter returns null until its setter runs. The
 * class neither extends BaseEntity nor implements Serializable.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class MemberDetailsInfo {

	/**
	 * line_number is kept as text, so leading zeros and separators stay exactly as given.
	 */
	private String line_number;
	
	public String getLine_number() {
		return line_number;
	}

	public void setLine_number(String line_number) {
		this.line_number = line_number;
	}
	private List<MemberDataInfo> register_amt;
	
	private List<MemberDataInfo> scale;
	
    private List<MemberDataInfo> education;
	
	private List<MemberDataInfo> marital;
	
	private List<MemberDataInfo> workExperience;
	
	private List<MemberDataInfo> annualIncome;
	
	private List<MemberDataInfo> netAssets;
	
	private List<MemberDataInfo> car;
	
	private List<MemberDataInfo> house;
	
	private List<MemberDataInfo> relationship;
	
	private UserInfo userInfo;
	
	public int getUser_register_amt() {
		return user_register_amt;
	}

	public void setUser_register_amt(int user_register_amt) {
		this.user_register_amt = user_register_amt;
	}

	public int getUser_scale() {
		return user_scale;
	}

	public void setUser_scale(int user_scale) {
		this.user_scale = user_scale;
	}

	/**
	 * user_register_amt and user_scale are ints kept apart from the register_amt and scale lists.
	 * Nothing here checks that either int matches, or indexes, any entry of its list, so a caller
	 * must do that lookup itself.
	 */
	private int user_register_amt;
	
	private int user_scale;
	
	public List<MemberDataInfo> getRegister_amt() {
		return register_amt;
	}

	public void setRegister_amt(List<MemberDataInfo> register_amt) {
		this.register_amt = register_amt;
	}

	public List<MemberDataInfo> getScale() {
		return scale;
	}

	public void setScale(List<MemberDataInfo> scale) {
		this.scale = scale;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<MemberDataInfo> getEducation() {
		return education;
	}

	public void setEducation(List<MemberDataInfo> education) {
		this.education = education;
	}

	public List<MemberDataInfo> getMarital() {
		return marital;
	}

	public void setMarital(List<MemberDataInfo> marital) {
		this.marital = marital;
	}

	public List<MemberDataInfo> getWorkExperience() {
		return workExperience;
	}

	public void setWorkExperience(List<MemberDataInfo> workExperience) {
		this.workExperience = workExperience;
	}

	public List<MemberDataInfo> getAnnualIncome() {
		return annualIncome;
	}

	public void setAnnualIncome(List<MemberDataInfo> annualIncome) {
		this.annualIncome = annualIncome;
	}

	public List<MemberDataInfo> getNetAssets() {
		return netAssets;
	}

	public void setNetAssets(List<MemberDataInfo> netAssets) {
		this.netAssets = netAssets;
	}

	public List<MemberDataInfo> getCar() {
		return car;
	}

	public void setCar(List<MemberDataInfo> car) {
		this.car = car;
	}

	public List<MemberDataInfo> getHouse() {
		return house;
	}

	public void setHouse(List<MemberDataInfo> house) {
		this.house = house;
	}

	public List<MemberDataInfo> getRelationship() {
		return relationship;
	}

	public void setRelationship(List<MemberDataInfo> relationship) {
		this.relationship = relationship;
	}
	
	
	
	
 
}
