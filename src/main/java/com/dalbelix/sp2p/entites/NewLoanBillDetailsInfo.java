/*
 * Holds a loan bill's total, the amount already repaid and its overdue fine as public doubles with
 * accessors. No balance is derived: with billSumAmount 1000 and repaymentedAmount 400, the
 * remaining 600 must be computed by the caller.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public class NewLoanBillDetailsInfo extends BaseEntity implements Serializable{
	public double billSumAmount;
	public double repaymentedAmount;
	public double overdue_fine;

	public double getRepaymentedAmount() {
		return repaymentedAmount;
	}

	public void setRepaymentedAmount(double repaymentedAmount) {
		this.repaymentedAmount = repaymentedAmount;
	}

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
}
