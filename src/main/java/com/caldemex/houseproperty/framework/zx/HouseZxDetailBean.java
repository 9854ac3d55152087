/*
 * Holds one news article read back from a reply: text fields, two int fields and two lists of
 * HouseZxItemBean, all reached through plain accessors.
 */
package com.caldemex.houseproperty.framework.zx;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 资讯详情
 */
public class HouseZxDetailBean extends IRespone {

	private String Title;
	private String GroupName;
	private String Author;
	private String Description;
	/**
	 * Content is kept as one String, untouched by this class.
	 */
	private String Content;
	private String Intime;
	/**
	 * CommentCount and Type are ints that read 0 when not set; this class attaches no meaning to
	 * the values of Type.
	 */
	private int CommentCount;
	private int Type;
	/**
	 * Relevant and Links are both lists of HouseZxItemBean held apart; each getter returns the
	 * stored list, which is null until its setter runs.
	 */
	private List<HouseZxItemBean> Relevant;
	private List<HouseZxItemBean> Links;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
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

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public List<HouseZxItemBean> getRelevant() {
		return Relevant;
	}

	public void setRelevant(List<HouseZxItemBean> relevant) {
		Relevant = relevant;
	}

	public List<HouseZxItemBean> getLinks() {
		return Links;
	}

	public void setLinks(List<HouseZxItemBean> links) {
		Links = links;
	}

}
