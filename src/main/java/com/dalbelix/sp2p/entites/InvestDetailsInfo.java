/*
 * Adds per-period detail to a bill: a loan fee, which period it is out of how many, when it was
 * actually received and its status text.
 */
package com.dalbelix.sp2p.entites;

/**
 * One repayment bill of an investment with its period and actual receive time.
 */
public class InvestDetailsInfo extends InvestBillInfo {
	private double loanFee;
	/**
	 * period counts within totalPeriod, e.g. the 3rd of 12 repayments.
	 */
	private int period;
	private int totalPeriod;
	private long realReceiveTime; // 0 = 未收
	/**
	 * statusStr is ready-to-show text; the numeric or received state comes from realReceiveTime.
	 */
	private String statusStr;

	public double getLoanFee() {
		return loanFee;
	}

	public void setLoanFee(double loanFee) {
		this.loanFee = loanFee;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getTotalPeriod() {
		return totalPeriod;
	}

	public void setTotalPeriod(int totalPeriod) {
		this.totalPeriod = totalPeriod;
	}

	public long getRealReceiveTime() {
		return realReceiveTime;
	}

	public void setRealReceiveTime(long realReceiveTime) {
		this.realReceiveTime = realReceiveTime;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
}
