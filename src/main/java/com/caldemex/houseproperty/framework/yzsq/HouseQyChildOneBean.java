/*
 * Serves as one item type for both a forum board and a post, so it unites board fields (Name,
 * Face, SubjectCount) with post fields (Title, Content, ReplyCount, Intime, Pictures, State).
 * Fields that do not apply to an item stay null, or 0 for State.
 */
package com.caldemex.houseproperty.framework.yzsq;

import java.util.List;

/**
 * 论坛版块/帖子
 */
public class HouseQyChildOneBean {

	private String ID;
	private String Name;
	private String Face;
	private String SubjectCount;
	private String Title;
	private String Content;
	private String ReplyCount;
	private String Intime;
	/**
	 * getPictures returns the stored list itself and setPictures keeps the caller's list, so
	 * changes to it on either side show in the bean.
	 */
	private List<String> Pictures;
	private int State;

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

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getSubjectCount() {
		return SubjectCount;
	}

	public void setSubjectCount(String subjectCount) {
		SubjectCount = subjectCount;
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

	public List<String> getPictures() {
		return Pictures;
	}

	public void setPictures(List<String> pictures) {
		Pictures = pictures;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

}
