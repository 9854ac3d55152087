/*
 * Plain holder for one favourites tab: an int Id, a Name and a Source string; Id reads 0 until
 * set.
 */
package com.caldemex.houseproperty.framework.fav;

/**
 * 我的收藏栏目
 */
public class MyFavTitleBean {

	private int Id;
	private String Name;
	private String Source;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

}
