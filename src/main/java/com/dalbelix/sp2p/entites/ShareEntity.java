/*
 * Holds the image, title, link and text for one share, filling in app-level defaults when the
 * image or title was never set. ShareManager reads the title, url and content from it.
 */
package com.dalbelix.sp2p.entites;

import android.content.Context;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.umeng.socialize.media.UMImage;

public class ShareEntity {
	private UMImage image;
	private String title;
	private String url;
	private String content;

	public ShareEntity() {
	}

	public ShareEntity(UMImage image, String title, String url, String content) {
		this.image = image;
		this.title = title;
		this.url = url;
		this.content = content;
	}

	/**
	 * A null image yields a new UMImage of app_logo on each call; the field itself stays null, so
	 * every call builds a fresh object.
	 */
	public UMImage getImage(Context context) {
		if (image == null) {
			return new UMImage(context, R.drawable.app_logo);
		} else {
			return image;
		}

	}

	public void setImage(UMImage image) {
		this.image = image;
	}

	/**
	 * A null title falls back to the app_name string from the BaseApplication singleton; url and
	 * content have no such fallback and may return null.
	 */
	public String getTitle() {
		if (title == null) {
			return BaseApplication.getInstance().getString(R.string.app_name);
		} else {
			return title;
		}

	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
