/*
 * Collects a new post for sending: Title, Content, the ForumID it goes to, the UserID and a list
 * of Picture strings, each through a plain accessor.
 */
package com.caldemex.houseproperty.framework.yzsq;

import com.caldemex.houseproperty.framework.IEntity;

import java.util.List;

/**
 * 发帖
 */
public class HouseQyUploadRequest extends IEntity {

	private String ID;
	private String Title;
	private String Content;
	private String ForumID;
	private String UserID;
	/**
	 * Picture keeps the very list passed to setPicture, so changing that list later changes the
	 * request too.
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

	public String getForumID() {
		return ForumID;
	}

	public void setForumID(String forumID) {
		ForumID = forumID;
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
