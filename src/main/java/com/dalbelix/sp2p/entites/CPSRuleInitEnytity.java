/*
 * Holds CPS rule values as package-private fields with plain accessors: a mobile number, a URL,
 * rebate_reg as a whole long, and rebate_invest and discount_invest as doubles. No value is
 * checked or derived.
 */
package com.dalbelix.sp2p.entites;

public class CPSRuleInitEnytity extends BaseEntity {
	String mobile;
	String url;
	long rebate_reg;
	double rebate_invest;
	double discount_invest;
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getRebate_reg() {
		return rebate_reg;
	}
	public void setRebate_reg(long rebate_reg) {
		this.rebate_reg = rebate_reg;
	}
	public double getRebate_invest() {
		return rebate_invest;
	}
	public void setRebate_invest(double rebate_invest) {
		this.rebate_invest = rebate_invest;
	}
	public double getDiscount_invest() {
		return discount_invest;
	}
	public void setDiscount_invest(double discount_invest) {
		this.discount_invest = discount_invest;
	}
	/**
	 * mobileSign is stored apart from mobile, so setting one never updates the other; a caller
	 * that changes the number must set both.
	 */
	String mobileSign;
	
	public String getMobileSign() {
		return mobileSign;
	}
	public void setMobileSign(String mobileSign) {
		this.mobileSign = mobileSign;
	}
	
}
