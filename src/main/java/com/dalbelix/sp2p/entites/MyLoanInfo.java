/*
 * Carries one loan row exactly as its setters receive it, with no conversion in any accessor. The
 * repayment method is held twice, as display text and as a numeric code, and status likewise has
 * both a code and a display string. The bill counters and the two expand flags are public fields
 * with no accessors.
 */
package com.dalbelix.sp2p.entites;

/**
 * One loan of the borrower. isTopExpand / isBottomExpand are list state, not server data.
 */
public class MyLoanInfo {
	private String bidId;
	private String bidNo;
	private String title;
	/**
	 * amount is kept as a String while apr is a double, so the amount is shown as received and any
	 * arithmetic on it needs parsing first.
	 */
	private String amount;
	private double apr;
	private int period;
	private String periodUnit;
	private String repaymentType; // 还款方式文字
	/**
	 * The code and the text are set independently, and nothing here keeps them in step.
	 */
	private int repayment_type; // 还款方式代码, 2 = 等额本息
	private long releaseTime;
	private String statusStr;
	private int status; // 4 还款中, 5 已还款
	/**
	 * Both prepayment status ints are stored raw and carry no meaning inside this class.
	 */
	private int prepayment_status;
	private int part_prepayment_status;
	private double advance_repayment;
	/**
	 * has_repayment_bill and total_repayment_bill are plain public counters with no accessors, so
	 * they are set and read as fields.
	 */
	public int has_repayment_bill;
	public int total_repayment_bill;
	public boolean isTopExpand;
	public boolean isBottomExpand;

	public String getBidId() {
		return bidId;
	}

	public void setBidId(String bidId) {
		this.bidId = bidId;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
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

	public int getRepayment_type() {
		return repayment_type;
	}

	public void setRepayment_type(int repayment_type) {
		this.repayment_type = repayment_type;
	}

	public long getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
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

	public int getPrepayment_status() {
		return prepayment_status;
	}

	public void setPrepayment_status(int prepayment_status) {
		this.prepayment_status = prepayment_status;
	}

	public int getPart_prepayment_status() {
		return part_prepayment_status;
	}

	public void setPart_prepayment_status(int part_prepayment_status) {
		this.part_prepayment_status = part_prepayment_status;
	}

	public double getAdvance_repayment() {
		return advance_repayment;
	}

	public void setAdvance_repayment(double advance_repayment) {
		this.advance_repayment = advance_repayment;
	}
}
