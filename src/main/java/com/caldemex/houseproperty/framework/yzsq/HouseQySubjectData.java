/*
 * Holds a board's post list: the board's ID, Name and AreaName, plus Subject, a list of
 * HouseQyChildOneBean items.
 */
package com.caldemex.houseproperty.framework.yzsq;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 版块的帖子列表
 */
public class HouseQySubjectData extends IRespone {

	private String ID;
	private String Name;
	private String AreaName;
	/**
	 * Subject is null until set, and its getter returns the stored list without copying it.
	 */
	private List<HouseQyChildOneBean> Subject;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public List<HouseQyChildOneBean> getSubject() {
		return Subject;
	}

	public void setSubject(List<HouseQyChildOneBean> subject) {
		Subject = subject;
	}

}
