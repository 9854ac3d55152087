/*
 * Response extending IRespone with two counters held as text, both null until their setters run.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IRespone;

public class MyInterNews extends IRespone {

	/**
	 * Stored as a String, so a caller that compares or sums the counts must parse it first.
	 */
	private String IntegralCount;// 总积分

	private String MessageCount;// 未读数

	public String getIntegralCount() {
		return IntegralCount;
	}

	public void setIntegralCount(String integralCount) {
		IntegralCount = integralCount;
	}

	public String getMessageCount() {
		return MessageCount;
	}

	public void setMessageCount(String messageCount) {
		MessageCount = messageCount;
	}

}
