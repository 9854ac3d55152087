/*
 * Response with Title, Content and Link text for sharing, received as an IRespone; setters store
 * values as given with no checks, and unset fields stay null.
 */
package com.caldemex.houseproperty.framework.abort;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 分享内容
 */
public class SharedBean extends IRespone {

	private String Title;
	private String Content;
	private String Link;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

}
