/*
 * Callback that receives a single boolean check state whenever it changes.
 */
package com.caldemex.houseproperty.ui.custorm.slidbutton;

public interface OnChangedListener {
	public void OnChanged(boolean CheckState);
}
