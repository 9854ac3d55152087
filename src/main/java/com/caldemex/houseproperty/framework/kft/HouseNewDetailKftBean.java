/*
 * Viewing-group summary inside new-house details: ID, Title, an int JoinCount and ActivityTime
 * text.
 */
package com.caldemex.houseproperty.framework.kft;

/**
 * 新房详情里的看房团
 */
public class HouseNewDetailKftBean {

	private String ID;
	private String Title;
	private int JoinCount;
	/**
	 * ActivityTime stays unparsed text; JoinCount reads 0 until set.
	 */
	private String ActivityTime;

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

	public int getJoinCount() {
		return JoinCount;
	}

	public void setJoinCount(int joinCount) {
		JoinCount = joinCount;
	}

	public String getActivityTime() {
		return ActivityTime;
	}

	public void setActivityTime(String activityTime) {
		ActivityTime = activityTime;
	}

}
