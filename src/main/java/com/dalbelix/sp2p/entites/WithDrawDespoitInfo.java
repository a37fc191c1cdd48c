/*
 * Holds what a withdrawal screen needs: the user's bank cards, the balance, the withdrawal limit,
 * the fee settings and a list of records, as plain fields with getters and setters. No fee or
 * limit is computed here; each value is returned exactly as it was set.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class WithDrawDespoitInfo {

	/**
	 * userBankList holds RechargeBankCardInfo while records holds BankCardInfo; both getters
	 * return the stored list itself, so changes a caller makes to it affect this object.
	 */
	private List<RechargeBankCardInfo> userBankList;
	/**
	 * maxWithdraw is an int while the balance and fee fields are doubles, so a fractional limit
	 * cannot be kept here.
	 */
	private int maxWithdraw;
	private double balance;
	private double withdrawFeePoint;
	private double withdrawFeeRate;
	private double withdrawFeeMin;
	private double withdrawMaxRate;
	private List<BankCardInfo> records;

	public List<RechargeBankCardInfo> getUserBankList() {
		return userBankList;
	}

	public void setUserBankList(List<RechargeBankCardInfo> userBankList) {
		this.userBankList = userBankList;
	}

	public int getMaxWithdraw() {
		return maxWithdraw;
	}

	public void setMaxWithdraw(int maxWithdraw) {
		this.maxWithdraw = maxWithdraw;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getWithdrawFeePoint() {
		return withdrawFeePoint;
	}

	public void setWithdrawFeePoint(double withdrawFeePoint) {
		this.withdrawFeePoint = withdrawFeePoint;
	}

	public double getWithdrawFeeRate() {
		return withdrawFeeRate;
	}

	public void setWithdrawFeeRate(double withdrawFeeRate) {
		this.withdrawFeeRate = withdrawFeeRate;
	}

	public double getWithdrawFeeMin() {
		return withdrawFeeMin;
	}

	public void setWithdrawFeeMin(double withdrawFeeMin) {
		this.withdrawFeeMin = withdrawFeeMin;
	}

	public double getWithdrawMaxRate() {
		return withdrawMaxRate;
	}

	public void setWithdrawMaxRate(double withdrawMaxRate) {
		this.withdrawMaxRate = withdrawMaxRate;
	}

	public List<BankCardInfo> getRecords() {
		return records;
	}

	public void setRecords(List<BankCardInfo> records) {
		this.records = records;
	}

}
