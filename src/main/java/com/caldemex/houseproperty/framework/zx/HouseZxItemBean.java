/*
 * An item row that ORMLite can store in a local table and that list responses carry. Each
 * annotated field becomes a column named after the field. The integer id is generated on insert
 * and stored as "_id", which matches the BaseColumns key that Android cursor adapters expect. The
 * String ID is a separate value filled from the data rather than by the database.
 */
package com.caldemex.houseproperty.framework.zx;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 发现内容子类
 * @ClassName: HouseZxItemBean 
 *
 */
@DatabaseTable
public class HouseZxItemBean implements BaseColumns{

	//发现子类
	@DatabaseField(columnName = "_id", generatedId = true)
	private int id;
	/**
	 * The boolean flags and the counts are stored as plain columns and default to false and 0
	 * until set.
	 */
	@DatabaseField
	private boolean isNews;
	@DatabaseField
	private boolean isJj;
	@DatabaseField
	private int CommentCount;
	@DatabaseField
	private boolean Recommend;
	/**
	 * Type is read and written here even though its field is declared further down, after the
	 * other columns.
	 */
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	@DatabaseField
	private String Description;
	/**
	 * A string identifier that sits apart from the generated _id, so two rows may share an ID
	 * unless the caller prevents it.
	 */
	@DatabaseField
	private String ID;
	@DatabaseField
	private String Face;
	@DatabaseField
	private String Title;
	@DatabaseField
	private String Intime;
	@DatabaseField
	private int Type;
	
    public boolean isNews() {
		return isNews;
	}
	public void setNews(boolean isNews) {
		this.isNews = isNews;
	}
	public boolean isJj() {
		return isJj;
	}
	public void setJj(boolean isJj) {
		this.isJj = isJj;
	}
	public int getCommentCount() {
		return CommentCount;
	}
    public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public boolean isRecommend() {
		return Recommend;
	}
	public void setRecommend(boolean recommend) {
		Recommend = recommend;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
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
	public String getIntime() {
		return Intime;
	}
	public void setIntime(String intime) {
		Intime = intime;
	}

}
