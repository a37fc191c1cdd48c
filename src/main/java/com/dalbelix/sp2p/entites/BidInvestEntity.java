/*
 * Carries two lists of RedPacketEntity for a bid investment, kept as rateList and redPacketList.
 * Each setter keeps the caller's list reference, and each getter returns that same reference.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class BidInvestEntity extends BaseEntity {

	List<RedPacketEntity> rateList;
	List<RedPacketEntity> redPacketList;

	public List<RedPacketEntity> getRateList() {
		return rateList;
	}

	public void setRateList(List<RedPacketEntity> rateList) {
		this.rateList = rateList;
	}

	public List<RedPacketEntity> getRedPacketList() {
		return redPacketList;
	}

	public void setRedPacketList(List<RedPacketEntity> redPacketList) {
		this.redPacketList = redPacketList;
	}

}
