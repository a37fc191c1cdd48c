package com.dalbelix.sp2p.entites;

/**
 * Holds only the company telephone number, as plain text.
 */
public class CompanyInfo {
	private String companyTel;

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}
}
