/*
 * Plain bank card record of a bank name, an account and a status String, each stored and returned
 * unchanged; status is text, not a numeric code.
 */
package com.dalbelix.sp2p.entites;

public class RechargeBankCardInfo {
	private String bank_name;
	private String account;
	private String status; // "TYPE_DEFAULT" 默认卡

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
