/*
 * Collects a news item for publishing: Title, Content, the GroupID it goes under, the UserID and a
 * list of Picture strings.
 */
package com.caldemex.houseproperty.framework.zx;

import com.caldemex.houseproperty.framework.IEntity;

import java.util.List;

/**
 * 发布资讯
 */
public class HouseZxUplaodRequest extends IEntity {

	private String ID;
	private String Title;
	private String Content;
	/**
	 * The fields match HouseQyUploadRequest except that GroupID stands where that class has
	 * ForumID; the two are separate types.
	 */
	private String GroupID;
	private String UserID;
	/**
	 * Picture keeps the caller's list, not a copy.
	 */
	private List<String> Picture;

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

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public List<String> getPicture() {
		return Picture;
	}

	public void setPicture(List<String> picture) {
		Picture = picture;
	}

}
