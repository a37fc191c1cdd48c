/*
 * Gathers a user's security-center state: identity and contact strings, four yes/no flags and a
 * nested RiskEntity, all behind plain getters and setters that store values without any checks.
 * Unlike the entity classes it does not extend BaseEntity.
 */
package com.dalbelix.sp2p.entites;

public class SecurityInfo {
	
	private String realityName;
	private String mobile;
	private String email;
	private String card;
	private String paymentAccount;
	/**
	 * The four flags are package-private and false until set, and each pairs an isX() getter with
	 * a setIsX() setter, such as isPwd() with setIsPwd(), rather than setPwd().
	 */
	boolean isPwd;
	boolean isEleSign;
	boolean isGrant;
	boolean isSign;
	private String kftAccount;
	
	/**
	 * getRisk() returns this same object, so changes made through it show up here; it is null
	 * until setRisk is called.
	 */
	private RiskEntity risk;

	public String getKftAccount() {
		return kftAccount;
	}

	public void setKftAccount(String kftAccount) {
		this.kftAccount = kftAccount;
	}

	public boolean isEleSign() {
		return isEleSign;
	}

	public void setIsEleSign(boolean isEleSign) {
		this.isEleSign = isEleSign;
	}

	public boolean isPwd() {
		return isPwd;
	}

	public void setIsPwd(boolean isPwd) {
		this.isPwd = isPwd;
	}

	public boolean isGrant() {
		return isGrant;
	}

	public void setIsGrant(boolean isGrant) {
		this.isGrant = isGrant;
	}

	public boolean isSign() {
		return isSign;
	}

	public void setIsSign(boolean isSign) {
		this.isSign = isSign;
	}

	public RiskEntity getRisk() {
		return risk;
	}

	public void setRisk(RiskEntity risk) {
		this.risk = risk;
	}

	public String getPaymentAccount() {
		return paymentAccount;
	}

	public void setPaymentAccount(String paymentAccount) {
		this.paymentAccount = paymentAccount;
	}

	public String getRealityName() {
		return realityName;
	}

	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}
	
	

}
