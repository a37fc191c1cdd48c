/*
 * Holds one investment record as its setters receive it, except the invest id, which goes through
 * EncryptUtil.decodeSign on the way in. The public counters and flags sit beside the private
 * properties and are read and written directly rather than through accessors.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

/**
 * One investment of the user. isTopExpand / isBottomExpand are list state.
 */
public class MyInvestInfo {
	private String bidId;
	private String investId;
	private String bidNo;
	private String title;
	private double add_amount;
	private double amount;
	private double apr;
	private int period;
	private String periodUnit;
	private String repaymentType;
	private long time;
	private String statusStr;
	private int status;
	/**
	 * alreadRepay and totalPay have no accessors, so they are set and read as plain fields.
	 */
	public int alreadRepay;
	public int totalPay;
	public boolean canBeTransed;
	/**
	 * No setter touches these two flags, so both start false.
	 */
	public boolean isTopExpand;
	public boolean isBottomExpand;

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getInvestId() {
		return investId;
	}

	/**
	 * Stores the id decoded with key "invest"; callers sign it again when sending.
	 */
	public void setInvestId(String investId) {
		// The "" + concatenation turns whatever decodeSign returns into a String, so getInvestId
		// hands back the decoded form, never the value that was passed in.
		this.investId = "" + EncryptUtil.decodeSign(investId, "invest");
	}

	public String getBidNo() {
		return bidNo;
	}

	public void setBidNo(String bidNo) {
		this.bidNo = bidNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getAdd_amount() {
		return add_amount;
	}

	public void setAdd_amount(double add_amount) {
		this.add_amount = add_amount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}

	public String getRepaymentType() {
		return repaymentType;
	}

	public void setRepaymentType(String repaymentType) {
		this.repaymentType = repaymentType;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
