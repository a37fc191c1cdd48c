package com.dalbelix.sp2p.entites;

import java.util.List;

/**
 * Supervision item; url holds picture paths relative to the server root unless they contain "http".
 */
public class BidItemSupervisorInfo {
	private String name;
	private List<String> url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getUrl() {
		return url;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}
}
