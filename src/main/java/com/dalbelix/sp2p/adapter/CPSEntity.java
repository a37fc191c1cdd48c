/*
 * Plain data holder for one rebate row; sign, names, amounts and time are public fields read
 * directly, while is_use, wc_code and user_name are private and reached only through their getters
 * and setters.
 */
package com.dalbelix.sp2p.adapter;

import com.dalbelix.sp2p.entites.OptTime;

/**
 * One rebate record: CPS promotion (userName) or wealth invitation (wc_code, user_name).
 */
public class CPSEntity {
	public String sign;
	public String reality_name;
	public String userName;
	public double total_rebate;
	public double recivable_rebate;
	public double total_invest;
	public double total_earnings;
	public OptTime time;
	private int is_use;
	private String wc_code;
	private String user_name;

	public int getIs_use() {
		return is_use;
	}

	public void setIs_use(int is_use) {
		this.is_use = is_use;
	}

	public String getWc_code() {
		return wc_code;
	}

	public void setWc_code(String wc_code) {
		this.wc_code = wc_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
