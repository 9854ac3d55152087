/*
 * Callback that takes an int; RuturnRefreshDateNumber uses it to recompute one date field.
 */
package com.caldemex.houseproperty.ui.custorm.info.ruluview;

public abstract interface ImRefreshDate
{
	public abstract void RefreshDate(int num);
}
