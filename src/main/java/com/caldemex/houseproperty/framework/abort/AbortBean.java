/*
 * Response holding two text fields, Content and Notice, handed to success callbacks as an
 * IRespone; both stay null until set.
 */
package com.caldemex.houseproperty.framework.abort;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 关于与看房团须知
 */
public class AbortBean extends IRespone {

	private String Content;
	private String Notice;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getNotice() {
		return Notice;
	}

	public void setNotice(String notice) {
		Notice = notice;
	}

}
