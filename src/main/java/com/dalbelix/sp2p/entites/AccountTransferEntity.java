/*
 * Holds one debt-transfer record, mostly as public fields. The debt id is the one value changed on
 * entry: it goes through EncryptUtil.decodeSign with the tag "debt" before it is stored.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

public class AccountTransferEntity {
	public String debt_amount;
	public String transfer_price;
	public String title;
	public int transfer_period;
	public boolean isExpand;
	public String statusStr;
	public int status;
	public long transaction_time;
	public String bidId;
	public String debt_transfer_no;
	/**
	 * debt_transfer_no is public as well as having accessors, so a direct field write and
	 * setDebt_transfer_no change the same value.
	 */
	public String getDebt_transfer_no() {
		return debt_transfer_no;
	}
	public void setDebt_transfer_no(String debt_transfer_no) {
		this.debt_transfer_no = debt_transfer_no;
	}
	private String debtId;
	public String getBidId() {
		return bidId;
	}
	public void setBidId(String bidId) {
		this.bidId = bidId;
	}
	public String getDebtSign() {
		return debtId;
	}
	public void setDebtId(String debtId) {
		// Adding the result to "" stores it as text, whatever type decodeSign returns; getDebtSign
		// then hands back this text, not the argument.
		this.debtId = "" + EncryptUtil.decodeSign(debtId, "debt");
	}
	
}
