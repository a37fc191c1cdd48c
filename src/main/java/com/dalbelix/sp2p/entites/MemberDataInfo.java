package com.dalbelix.sp2p.entites;

/**
 * One code/value choice of a member-info option list (e.g. registered-capital band).
 */
public class MemberDataInfo {
	private int code;
	private String value;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
