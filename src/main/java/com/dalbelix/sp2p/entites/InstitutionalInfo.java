/*
 * Bean for one institution-advanced loan, mixing server fields behind accessors with public
 * counters and list-state flags that a screen changes directly.
 */
package com.dalbelix.sp2p.entites;

/**
 * One loan advanced by an institution. isTopExpand / isBottomExpand are list state.
 */
public class InstitutionalInfo {
	private String bid_no;
	private String title;
	private double amount;
	private double apr;
	/**
	 * release_time is a long timestamp; its unit and time zone come from the server.
	 */
	private long release_time;
	private int period;
	/**
	 * period is read together with period_unit, so 3 with DAY and 3 with MONTH mean very different
	 * terms.
	 */
	private String period_unit; // DAY / MONTH
	private String status;
	private String repayment_type;
	private String bidId;
	private String userId;
	/**
	 * Bills repaid so far, read with total_repayment_bill as progress such as 3 of 12.
	 */
	public int has_repayment_bill;
	public int total_repayment_bill;
	/**
	 * These two flags are not server data; a list flips them to remember which parts of a row are
	 * expanded, and they start false.
	 */
	public boolean isTopExpand;
	public boolean isBottomExpand;

	public String getBid_no() {
		return bid_no;
	}

	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public long getRelease_time() {
		return release_time;
	}

	public void setRelease_time(long release_time) {
		this.release_time = release_time;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getPeriod_unit() {
		return period_unit;
	}

	public void setPeriod_unit(String period_unit) {
		this.period_unit = period_unit;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRepayment_type() {
		return repayment_type;
	}

	public void setRepayment_type(String repayment_type) {
		this.repayment_type = repayment_type;
	}

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
