/*
 * Holds one news column as three Strings, ID, Name and Face, with plain getters and setters and
 * nothing else.
 */
package com.caldemex.houseproperty.framework.zx;

/**
 * 资讯栏目
 */
public class HouseZxGroupBean {

	private String ID;
	private String Name;
	private String Face;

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

}
