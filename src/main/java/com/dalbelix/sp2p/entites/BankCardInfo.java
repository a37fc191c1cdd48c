/*
 * Bank card row with an id, a bank name, the account text and a status code paired with its
 * display text.
 */
package com.dalbelix.sp2p.entites;

public class BankCardInfo {
	private String id;
	private String bankName;
	private String account;
	private int status; // 1 默认, 2 正常
	/**
	 * statusStr is display text kept beside the numeric status, so the two can disagree if only
	 * one is set.
	 */
	private String statusStr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
}
