/*
 * A single graphic-and-text entry returned as one response object instead of a list. Besides its
 * own title, description, author, group names, time and comment count, it holds two lists. Links
 * reuses HouseZxItemBean, so each related entry has the same fields as an item in a
 * HouseZxItemData list. Pictures holds HouseZxTwPicBean objects, each pairing an image source with
 * its text.
 */
package com.caldemex.houseproperty.framework.zx;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseZxTwBean extends IRespone{
	// 图文信息
	private List<HouseZxItemBean> Links;
	private String Face;
	private String Author;
	private String GroupName;
	private String ParentName;
	private String ID;
	private String Title;
	private String Description;
	private String Intime;
	private int CommentCount;
	/**
	 * Each element holds one image source and its content text; the list is null until setPictures
	 * is called.
	 */
	private List<HouseZxTwPicBean> Pictures;

	/**
	 * Returns the stored list itself, so changes made by a caller are seen by every other holder
	 * of this bean.
	 */
	public List<HouseZxItemBean> getLinks() {
		return Links;
	}

	public void setLinks(List<HouseZxItemBean> links) {
		Links = links;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public List<HouseZxTwPicBean> getPictures() {
		return Pictures;
	}

	public void setPictures(List<HouseZxTwPicBean> pictures) {
		Pictures = pictures;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getParentName() {
		return ParentName;
	}

	public void setParentName(String parentName) {
		ParentName = parentName;
	}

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

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
}
