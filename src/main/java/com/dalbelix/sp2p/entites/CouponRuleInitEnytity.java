/*
 * Holds coupon rule values as package-private fields with plain accessors. initial_amount is a
 * whole long, while more_invested, rebate_invest and discount_invest are doubles, so only those
 * three keep fractions. Nothing is validated or computed from the other values.
 */
package com.dalbelix.sp2p.entites;

public class CouponRuleInitEnytity extends BaseEntity{
	long initial_amount;
	double more_invested;
	double rebate_invest;
	double discount_invest;
	public long getInitial_amount() {
		return initial_amount;
	}
	public void setInitial_amount(long initial_amount) {
		this.initial_amount = initial_amount;
	}
	public double getMore_invested() {
		return more_invested;
	}
	public void setMore_invested(double more_invested) {
		this.more_invested = more_invested;
	}
	public double getRebate_invest() {
		return rebate_invest;
	}
	public void setRebate_invest(double rebate_invest) {
		this.rebate_invest = rebate_invest;
	}
	public double getDiscount_invest() {
		return discount_invest;
	}
	public void setDiscount_invest(double discount_invest) {
		this.discount_invest = discount_invest;
	}
}
