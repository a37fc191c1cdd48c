/*
 * Plain pair of a name and its audit_content text, each stored and returned unchanged through its
 * getter and setter.
 */
package com.dalbelix.sp2p.entites;

public class SubjectEntity {
	private String name;
	private String audit_content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAudit_content() {
		return audit_content;
	}

	public void setAudit_content(String audit_content) {
		this.audit_content = audit_content;
	}
}
