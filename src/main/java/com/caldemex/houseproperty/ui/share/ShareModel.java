/*
 * Holds the title, text, link and image address of one share as plain fields; nothing is checked,
 * and unset fields stay null.
 */
package com.caldemex.houseproperty.ui.share;

/**
 * 分享的内容：标题、文字、链接和图片地址。
 */
public class ShareModel {

	private String imageUrl;
	private String text;
	private String title;
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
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
}
