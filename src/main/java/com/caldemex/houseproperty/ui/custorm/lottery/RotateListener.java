/*
 * Single-method callback interface that hands one String to its implementer.
 */
package com.caldemex.houseproperty.ui.custorm.lottery;

/**
 * <b>功能描述：</b>RotateListener,<br>
 */
public interface RotateListener
{
	public void showEndRotate(String nubmer);
}
