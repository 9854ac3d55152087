/*
 * Adds only LeaseMode, a String with plain accessors, to everything inherited from EsfQgFbRequest.
 */
package com.caldemex.houseproperty.framework.zf;

import com.caldemex.houseproperty.framework.esfhouse.EsfQgFbRequest;

/**
 * 发布求租：求购的内容加租赁方式
 */
public class HouseZfRequest extends EsfQgFbRequest {
	private String LeaseMode;

	public String getLeaseMode() {
		return LeaseMode;
	}

	public void setLeaseMode(String leaseMode) {
		LeaseMode = leaseMode;
	}
}
