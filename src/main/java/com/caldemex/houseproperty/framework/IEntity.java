/*
 * Empty serializable base for request bodies, which IRegiste serializes to JSON with Gson.
 */
package com.caldemex.houseproperty.framework;

import java.io.Serializable;

/**
 * 请求的具体内容，以Serializable进行传输
 * 
 */
public abstract class IEntity implements Serializable {
	private static final long serialVersionUID = -6451945921647599546L;

}
