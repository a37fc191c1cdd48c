/*
 * Disclosure card with a plain-text title and an HTML body.
 */
package com.dalbelix.sp2p.entites;

/**
 * Disclosure card; description is HTML.
 */
public class FinancialDataEntity {
	private String title;
	/**
	 * This must be rendered as HTML, for example through Html.fromHtml or a WebView; plain setText
	 * would show the raw tags.
	 */
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
