/*
 * Describes one investable bid as a plain serializable value object. Every setter stores its
 * argument unchanged except setBidIdSign, which passes the input through EncryptUtil.decodeSign
 * with the tag "b" and keeps the result as text. No field is derived from another, so callers must
 * fill in the amounts, progress and status themselves.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

import java.io.Serializable;

public class FinancialInfo implements Serializable {
	private double apr;
	private String bidIdSign;
	private String title;
	private String bidNo;
	/**
	 * The int amounts and the double canInvestedAmount are set independently. For example, amount
	 * 10000 with hasInvestedAmount 4000 does not make canInvestedAmount 6000 unless a caller sets
	 * it.
	 */
	private int amount;
	private int minInvestAmount;
	private int hasInvestedAmount;
	private String periodUnit;
	private int period;
	private int loanSchedule;
	private int status;
	private boolean preRelease;
	private double canInvestedAmount; // 还可投多少金额

	public double getCanInvestedAmount() {
		return canInvestedAmount;
	}

	public void setCanInvestedAmount(double canInvestedAmount) {
		this.canInvestedAmount = canInvestedAmount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isPreRelease() {
		return preRelease;
	}

	public void setPreRelease(boolean preRelease) {
		this.preRelease = preRelease;
	}

	public int getLoanSchedule() {
		return loanSchedule;
	}

	public void setLoanSchedule(int loanSchedule) {
		this.loanSchedule = loanSchedule;
	}

	public int getMinInvestAmount() {
		return minInvestAmount;
	}

	public void setMinInvestAmount(int minInvestAmount) {
		this.minInvestAmount = minInvestAmount;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getApr() {
		return apr;
	}

	public void setApr(double apr) {
		this.apr = apr;
	}

	public int getHasInvestedAmount() {
		return hasInvestedAmount;
	}

	public void setHasInvestedAmount(int hasInvestedAmount) {
		this.hasInvestedAmount = hasInvestedAmount;
	}

	public String getBidNo() {
		return bidNo;
	}

	public void setBidNo(String bidNo) {
		this.bidNo = bidNo;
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

	public String getBidIdSign() {
		return bidIdSign;
	}

	/**
	 * getBidIdSign therefore returns the decoded text, not the argument. Passing a value that is
	 * already decoded runs it through decodeSign a second time.
	 */
	public void setBidIdSign(String bidIdSign) {
		this.bidIdSign = "" + EncryptUtil.decodeSign(bidIdSign, "b");
	}

	public int getStatus() {
		return status;
	}

}
