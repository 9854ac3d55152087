/*
 * Unchecked exception that carries a message and a cause, so callers need not declare it.
 */
package com.caldemex.houseproperty.ui.sqlite;

/**
 * 自定义异常类
 */
public class SqliteException extends RuntimeException{

	private static final long serialVersionUID = -776676077749691631L;

	public SqliteException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
