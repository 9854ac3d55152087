/*
 * Carries a version reply as three Strings, Version, Link and Remark, each with plain accessors;
 * nothing here compares or parses versions.
 */
package com.caldemex.houseproperty.framework.update;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 版本更新
 */
public class UpdateResponeBean extends IRespone {

	private String Version;
	private String Link;
	private String Remark;

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
