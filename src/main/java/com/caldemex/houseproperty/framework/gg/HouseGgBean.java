/*
 * Serializable advert record with ID, Title and Banner text, plus Type and Target integers and a
 * Param string.
 */
package com.caldemex.houseproperty.framework.gg;

import java.io.Serializable;

/**
 * 广告
 */
public class HouseGgBean implements Serializable {

	/**
	 * Kept fixed, so a serialized copy still reads back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String ID;
	private String Title;
	private String Banner;
	/**
	 * Type and Target are bare ints; this class gives no meaning to their values, and both read 0
	 * until set.
	 */
	private int Type;
	private int Target;
	private String Param;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getBanner() {
		return Banner;
	}

	public void setBanner(String banner) {
		Banner = banner;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getTarget() {
		return Target;
	}

	public void setTarget(int target) {
		Target = target;
	}

	public String getParam() {
		return Param;
	}

	public void setParam(String param) {
		Param = param;
	}

}
