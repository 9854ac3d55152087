/*
 * Response wrapper around a list of ImageSortBean; the stored list is returned as is, or null if
 * unset.
 */
package com.caldemex.houseproperty.framework.img;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 图片列表
 */
public class ImageSortData extends IRespone {

	private List<ImageSortBean> data;

	public List<ImageSortBean> getData() {
		return data;
	}

	public void setData(List<ImageSortBean> data) {
		this.data = data;
	}

}
