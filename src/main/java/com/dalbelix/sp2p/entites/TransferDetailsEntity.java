package com.dalbelix.sp2p.entites;

/**
 * One debt transfer in detail. bid_id is the plain bid id; debtId is kept as sent.
 */
public class TransferDetailsEntity {
	public String transfer_price;
	public String debt_amount;
	public int period;
	public long end_time;
	public int status; // 1 可购买
	public String bid_id;
	public String invest_id;
	private String debtId;

	public String getDebtId() {
		return debtId;
	}

	public void setDebtId(String debtId) {
		this.debtId = debtId;
	}
}
