package com.dalbelix.sp2p.entites;

/**
 * picUrl is relative to the server root.
 */
public class IntroductionImageEntity {
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
