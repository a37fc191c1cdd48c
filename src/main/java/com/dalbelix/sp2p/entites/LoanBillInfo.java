/*
 * One repayment bill of a loan, Serializable so it can travel in an Intent extra or Bundle.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * One repayment bill of a loan.
 */
public class LoanBillInfo implements Serializable {
	/**
	 * A signed bill id that accompanies the bill when it is passed on for later requests.
	 */
	private String billIdSign;
	private String bidId;
	private String billNo;
	/**
	 * LoanBillAdapter adds principal and interest to show the amount due.
	 */
	private double repaymentCorpus;
	private double repaymentInterest;
	/**
	 * A value of 0 is shown as a dash placeholder by LoanBillAdapter instead of a formatted time.
	 */
	private long repaymentTime;

	public String getBillIdSign() {
		return billIdSign;
	}

	public void setBillIdSign(String billIdSign) {
		this.billIdSign = billIdSign;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public double getRepaymentCorpus() {
		return repaymentCorpus;
	}

	public void setRepaymentCorpus(double repaymentCorpus) {
		this.repaymentCorpus = repaymentCorpus;
	}

	public double getRepaymentInterest() {
		return repaymentInterest;
	}

	public void setRepaymentInterest(double repaymentInterest) {
		this.repaymentInterest = repaymentInterest;
	}

	public long getRepaymentTime() {
		return repaymentTime;
	}

	public void setRepaymentTime(long repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
}
