/*
 * Plain holder with getters and setters only; it neither extends IRespone nor carries ORMLite
 * annotations, and serves as the element type of the list in HouseTgData.
 */
package com.caldemex.houseproperty.framework.tg;

/**
 * 文章实体
 */
public class HouseTgBean {

	private String ID;// 文章ID

	private String Face;// 缩略图

	private String Title;// 文章题目

	private String Description;// 描述

	/**
	 * The count is kept as a String, so it must be parsed before arithmetic or sorting; compared
	 * as text, "10" sorts before "9".
	 */
	private String CommentCount;// 评论数

	private String Intime;// 添加时间

	private String Recommend;// 推荐状态

	/**
	 * Unlike Recommend, this status is an int, and it reads 0 when never set.
	 */
	private int State;// 显示状态

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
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

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

	public String getRecommend() {
		return Recommend;
	}

	public void setRecommend(String recommend) {
		Recommend = recommend;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

}
