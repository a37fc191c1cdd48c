/*
 * Extends FinancialInfo with repaymentInt, buyType and repaymentType. It therefore carries every
 * FinancialInfo field as well, including the bid id that setBidIdSign decodes on entry. Each of
 * the three new fields is returned exactly as stored.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

public class FinancialDetailsInfo extends FinancialInfo implements Serializable{
    int repaymentInt;
	public int getRepaymentInt() {
		return repaymentInt;
	}

	public void setRepaymentInt(int repaymentInt) {
		this.repaymentInt = repaymentInt;
	}
	private int buyType;
	private String repaymentType;
	
	public int getBuyType() {
		return buyType;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}

	public String getRepaymentType() {
		return repaymentType;
	}

	public void setRepaymentType(String repaymentType) {
		this.repaymentType = repaymentType;
	}

	
}
