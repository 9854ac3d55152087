/*
 * Single-method callback interface that hands an int to its implementer.
 */
package com.caldemex.houseproperty.ui.custorm.info.ruluview;

public abstract interface ImSettingUI
{
	public abstract void searchUi(int num);
}
