/*
 * Public-field data holder read directly, with no accessors.
 */
package com.dalbelix.sp2p.entites;

/**
 * Experience bid details.
 */
public class HomeBidTransferEntity {
	public String title;
	public double apr;
	public int period; // 天
	public int min_invest_amount;
	public String repayment_type;
	public boolean is_overdue;
	public String expBidId;
}
