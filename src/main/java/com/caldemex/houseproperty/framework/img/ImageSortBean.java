/*
 * Holds a single Picture string and nothing else, null until set.
 */
package com.caldemex.houseproperty.framework.img;

/**
 * 图片
 */
public class ImageSortBean {

	private String Picture;

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

}
