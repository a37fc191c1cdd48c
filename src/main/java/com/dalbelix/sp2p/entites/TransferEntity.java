package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

/**
 * One debt transfer on sale.
 */
public class TransferEntity {
	public String debt_transfer_no;
	public String title;
	public double debt_amount;
	public int period;
	public String transfer_price;
	public long end_time;
	public int status; // 1 转让中
	private String debtId;

	public String getDebtId() {
		return debtId;
	}

	/**
	 * Stores the id decoded with key "debt"; the details screen signs it again.
	 */
	public void setDebtId(String debtId) {
		this.debtId = "" + EncryptUtil.decodeSign(debtId, "debt");
	}
}
