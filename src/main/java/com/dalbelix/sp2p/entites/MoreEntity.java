/*
 * Holds one column record: back_name, column_key, column_no, name, a persistent flag and an
 * OptTime value. All are private with plain accessors.
 */
package com.dalbelix.sp2p.entites;

public class MoreEntity {
	private String back_name;
	private String column_key;
	/**
	 * column_no is a String, so any ordering by it is textual unless it is converted first; for
	 * example, "10" sorts before "9".
	 */
	private String column_no;
	private String name;
	private boolean persistent;
	private OptTime time;

	public String getBack_name() {
		return back_name;
	}

	public void setBack_name(String back_name) {
		this.back_name = back_name;
	}

	public String getColumn_key() {
		return column_key;
	}

	public void setColumn_key(String column_key) {
		this.column_key = column_key;
	}

	public String getColumn_no() {
		return column_no;
	}

	public void setColumn_no(String column_no) {
		this.column_no = column_no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public OptTime getTime() {
		return time;
	}

	public void setTime(OptTime time) {
		this.time = time;
	}

}
