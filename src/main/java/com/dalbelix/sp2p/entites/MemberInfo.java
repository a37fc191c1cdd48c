/*
 * Member account summary: a display name, three money totals as doubles, a photo path and an
 * unread-message flag.
 */
package com.dalbelix.sp2p.entites;

/**
 * Account summary; photo is relative to the server root.
 */
public class MemberInfo {
	private String name;
	/**
	 * The totals are doubles, so the display layer must round them when formatting.
	 */
	private double totalIncome;
	private double totalAssets;
	private double balance;
	/**
	 * To load the photo, join this path to ServiceConfig.getRootUrl() first.
	 */
	private String photo;
	private boolean hasUserUnreadMsg;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public double getTotalAssets() {
		return totalAssets;
	}

	public void setTotalAssets(double totalAssets) {
		this.totalAssets = totalAssets;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * The getter follows the is-prefix bean pattern applied to a field that already starts with
	 * "has".
	 */
	public boolean isHasUserUnreadMsg() {
		return hasUserUnreadMsg;
	}

	public void setHasUserUnreadMsg(boolean hasUserUnreadMsg) {
		this.hasUserUnreadMsg = hasUserUnreadMsg;
	}
}
