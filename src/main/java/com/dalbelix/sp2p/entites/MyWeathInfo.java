/*
 * Immutable pair of an int icon and a title, fixed by the constructor and exposed through getters
 * only.
 */
package com.dalbelix.sp2p.entites;

public class MyWeathInfo {
	private int icon;
	private String title;

	public MyWeathInfo(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
