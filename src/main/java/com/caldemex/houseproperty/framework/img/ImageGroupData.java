/*
 * Response wrapper for a list of ImageGroupBean albums; getData hands back the stored list, or
 * null if it was never set.
 */
package com.caldemex.houseproperty.framework.img;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 相册列表
 */
public class ImageGroupData extends IRespone {

	private List<ImageGroupBean> data;

	public List<ImageGroupBean> getData() {
		return data;
	}

	public void setData(List<ImageGroupBean> data) {
		this.data = data;
	}

}
