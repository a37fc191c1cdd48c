/*
 * Extends LoanBillInfo with the bill amount, a period as text, a total period count, a real
 * repayment time and a status. billSumAmount and overdue_fine are public as well as having
 * accessors, so direct field writes and setter calls change the same value.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public class LoanBillDetailsInfo extends LoanBillInfo implements Serializable{

	private double billAmount;
	
	
	private int totalPeriod;
	/**
	 * period is text while totalPeriod is an int, so the two are never compared or checked against
	 * each other.
	 */
	private String period;
	private long realRepaymentTime;
	private int status;
	public double billSumAmount;
	
	 public double overdue_fine;

	public double getOverdue_fine() {
		return overdue_fine;
	}

	public void setOverdue_fine(double overdue_fine) {
		this.overdue_fine = overdue_fine;
	}
	public double getBillSumAmount() {
		return billSumAmount;
	}

	public void setBillSumAmount(double billSumAmount) {
		this.billSumAmount = billSumAmount;
	}

	public double getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(double billAmount) {
		this.billAmount = billAmount;
	}



	public int getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(int totalPeriod) {
		this.totalPeriod = totalPeriod;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public long getRealRepaymentTime() {
		return realRepaymentTime;
	}

	public void setRealRepaymentTime(long realRepaymentTime) {
		this.realRepaymentTime = realRepaymentTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}


}
