/*
 * Request extending IEntity that carries a SubjectID, a UserID and Content text. Each is a String
 * with a plain getter and setter and no default, so any value not set stays null.
 */
package com.caldemex.houseproperty.framework.yzsq;

import com.caldemex.houseproperty.framework.IEntity;

public class HouseQyPlRequest extends IEntity {

	private String SubjectID;

	private String UserID;

	private String Content;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getSubjectID() {
		return SubjectID;
	}

	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
