/*
 * Callback that receives the formatted date string built by RuturnRefreshDateNumber.
 */
package com.caldemex.houseproperty.ui.custorm.info.ruluview;

public abstract interface ImReturnDateUi
{
	public abstract void setDate(String date);
}
