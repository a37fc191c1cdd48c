/*
 * Holds the amounts and identifiers of one investment bill as a serializable value object with
 * plain accessors. Every amount is a double, and none is computed from another. For example,
 * receiveCorpus 1000 and receiveInterest 50 do not set principalInterest, corpus_interest or
 * expectedArrival to 1050; each holds only what a caller stored. Some fields are private and some
 * package-private, but their get and set behave the same.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public class InvestBillInfo implements Serializable {
	private String bidId;
	private String billInvestId;
	private double add_amount;
	double amortizedLoan;
	double overdue_fine;
	
	public double getOverdue_fine() {
		return overdue_fine;
	}
	public void setOverdue_fine(double overdue_fine) {
		this.overdue_fine = overdue_fine;
	}
	public double getAmortizedLoan() {
		return amortizedLoan;
	}
	public void setAmortizedLoan(double amortizedLoan) {
		this.amortizedLoan = amortizedLoan;
	}
	public double getCorpus_interest() {
		return corpus_interest;
	}
	public void setCorpus_interest(double corpus_interest) {
		this.corpus_interest = corpus_interest;
	}

	/**
	 * This field is declared after the accessors that use it, which Java allows because field
	 * order does not limit visibility inside a class.
	 */
	double corpus_interest;
	private double principalInterest;
	public double getPrincipalInterest() {
		return principalInterest;
	}
	public void setPrincipalInterest(double principalInterest) {
		this.principalInterest = principalInterest;
	}
	public double getExpectedArrival() {
		return expectedArrival;
	}
	public void setExpectedArrival(double expectedArrival) {
		this.expectedArrival = expectedArrival;
	}

	double expectedArrival;
	public double getAdd_amount() {
		return add_amount;
	}
	public void setAdd_amount(double add_amount) {
		this.add_amount = add_amount;
	}

	private String billInvestNo;
	private double receiveCorpus;
	private double receiveInterest;
	/**
	 * receiveTime is a long whose unit is not checked here; the value stored is returned
	 * unchanged.
	 */
	private long receiveTime;

	public String getBillInvestNo() {
		return billInvestNo;
	}

	public void setBillInvestNo(String billInvestNo) {
		this.billInvestNo = billInvestNo;
	}

	public double getReceiveCorpus() {
		return receiveCorpus;
	}

	public void setReceiveCorpus(double receiveCorpus) {
		this.receiveCorpus = receiveCorpus;
	}

	public double getReceiveInterest() {
		return receiveInterest;
	}

	public void setReceiveInterest(double receiveInterest) {
		this.receiveInterest = receiveInterest;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getBillInvestId() {
		return billInvestId;
	}

	public void setBillInvestId(String billInvestId) {
		this.billInvestId = billInvestId;
	}

}
