/*
 * Holds one community entry with ID, Name, Face and SubjectCount, all Strings; SubjectCount is
 * text, so it must be parsed before being used as a number.
 */
package com.caldemex.houseproperty.framework.yzsq;

/**
 * 业主社区小区
 */
public class HouseQyBean {

	private String ID;
	private String Name;
	private String Face;
	private String SubjectCount;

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

}
