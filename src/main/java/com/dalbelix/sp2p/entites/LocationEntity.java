/*
 * Location row that carries a province code and name together with a city code and name, so one
 * list can feed both a province picker and a city picker.
 */
package com.dalbelix.sp2p.entites;

/**
 * Province/city row: each row carries both the province and the city fields.
 */
public class LocationEntity {
	/**
	 * The _num fields are codes and the _name fields are display text; the codes are what identify
	 * a place.
	 */
	private String prov_num;
	private String prov_name;
	private String city_num;
	private String city_name;

	public String getProv_num() {
		return prov_num;
	}

	public void setProv_num(String prov_num) {
		this.prov_num = prov_num;
	}

	public String getProv_name() {
		return prov_name;
	}

	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}

	public String getCity_num() {
		return city_num;
	}

	public void setCity_num(String city_num) {
		this.city_num = city_num;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
}
