/*
 * Holds a post's detail read back from a reply: its text fields, the GroupID it belongs to and two
 * picture lists, each reached through a plain getter and setter.
 */
package com.caldemex.houseproperty.framework.yzsq;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 帖子详情
 */
public class HouseQyDetailBean extends IRespone {

	private String Title;
	private String Content;
	private String Name;
	private String HouseName;
	/**
	 * ReplyCount is a String here, as in HouseQyChildOneBean, so it must be parsed before use as a
	 * count.
	 */
	private String ReplyCount;
	private String Intime;
	private String GroupID;
	/**
	 * Pictures and Picture are two separate lists with separate accessors; nothing here copies one
	 * into the other, so a caller must read whichever one was filled.
	 */
	private List<String> Pictures;
	private List<String> Picture;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		HouseName = houseName;
	}

	public String getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(String replyCount) {
		ReplyCount = replyCount;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

	public List<String> getPictures() {
		return Pictures;
	}

	public void setPictures(List<String> pictures) {
		Pictures = pictures;
	}

	public List<String> getPicture() {
		return Picture;
	}

	public void setPicture(List<String> picture) {
		Picture = picture;
	}

}
