/*
 * Empty serializable base type for the parsed server responses that ParseJson builds.
 */
package com.caldemex.houseproperty.framework;

import java.io.Serializable;

/**
 * 基本的返回类
 */
public class IRespone implements Serializable {

	private static final long serialVersionUID = 1L;

}
