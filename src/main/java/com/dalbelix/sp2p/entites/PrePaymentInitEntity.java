/*
 * Holds the figures for an early repayment: prepayment, residual_payment, payAmt, save_money,
 * finish_amount and three breach amounts. The four fields declared public can also be written
 * directly, bypassing their setters, while the rest are private. No amount is computed from
 * another.
 */
package com.dalbelix.sp2p.entites;

public class PrePaymentInitEntity extends BaseEntity{
    private double prepayment;
    private double residual_payment;
    private double payAmt;
    
    public double getFinish_amount() {
		return finish_amount;
	}
	public void setFinish_amount(double finish_amount) {
		this.finish_amount = finish_amount;
	}
	public double getBreach_fee() {
		return breach_fee;
	}
	public void setBreach_fee(double breach_fee) {
		this.breach_fee = breach_fee;
	}
	public double getBreach_interest() {
		return breach_interest;
	}
	public void setBreach_interest(double breach_interest) {
		this.breach_interest = breach_interest;
	}
	public double getBreach_amount() {
		return breach_amount;
	}
	public void setBreach_amount(double breach_amount) {
		this.breach_amount = breach_amount;
	}
	/**
	 * These four are public, so code may read or assign them without the accessors above; both
	 * routes reach the same value.
	 */
	public double finish_amount;
	public double breach_fee;
	public double breach_interest;
	public double breach_amount;
	public double getPayAmt() {
		return payAmt;
	}
	public void setPayAmt(double payAmt) {
		this.payAmt = payAmt;
	}
	public double getPrepayment() {
		return prepayment;
	}
	public void setPrepayment(double prepayment) {
		this.prepayment = prepayment;
	}
	public double getResidual_payment() {
		return residual_payment;
	}
	public void setResidual_payment(double residual_payment) {
		this.residual_payment = residual_payment;
	}
	/**
	 * save_money is stored, not derived from prepayment, residual_payment or payAmt, so a caller
	 * must set it alongside them.
	 */
	public double getSave_money() {
		return save_money;
	}
	public void setSave_money(double save_money) {
		this.save_money = save_money;
	}
	private double save_money;
}
