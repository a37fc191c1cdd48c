/*
 * Holds the company member's registration, tax and bank fields as Strings, each with a plain
 * getter and setter that does no parsing, trimming or validation. Nothing in the class links the
 * fields, so a partly filled profile leaves the unset getters returning null.
 */
package com.dalbelix.sp2p.entites;

/**
 * Enterprise profile of a company member.
 */
public class UserInfo {
	private String tel;
	private String license_no;
	private String org_code;
	private String tax_no;
	/**
	 * start_time is a String, unlike the long epoch times used elsewhere, so it is shown as
	 * received and must be parsed before any date arithmetic.
	 */
	private String start_time;
	private String bank_name;
	private String bank_province;
	/**
	 * The account and the bank fields are stored separately, and nothing checks that they belong
	 * together.
	 */
	private String enterprise_acc;
	private String enterprise_name;
	private String enterprise_id_no;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getLicense_no() {
		return license_no;
	}

	public void setLicense_no(String license_no) {
		this.license_no = license_no;
	}

	public String getOrg_code() {
		return org_code;
	}

	public void setOrg_code(String org_code) {
		this.org_code = org_code;
	}

	public String getTax_no() {
		return tax_no;
	}

	public void setTax_no(String tax_no) {
		this.tax_no = tax_no;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_province() {
		return bank_province;
	}

	public void setBank_province(String bank_province) {
		this.bank_province = bank_province;
	}

	public String getEnterprise_acc() {
		return enterprise_acc;
	}

	public void setEnterprise_acc(String enterprise_acc) {
		this.enterprise_acc = enterprise_acc;
	}

	public String getEnterprise_name() {
		return enterprise_name;
	}

	public void setEnterprise_name(String enterprise_name) {
		this.enterprise_name = enterprise_name;
	}

	public String getEnterprise_id_no() {
		return enterprise_id_no;
	}

	public void setEnterprise_id_no(String enterprise_id_no) {
		this.enterprise_id_no = enterprise_id_no;
	}
}
