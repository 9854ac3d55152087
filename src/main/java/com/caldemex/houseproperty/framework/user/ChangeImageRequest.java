/*
 * Request extending IEntity with one Face string, which the getter and setter pass through
 * unchanged.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IEntity;

public class ChangeImageRequest extends IEntity {

		
	private String Face;

	

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}
	
}
