package com.caldemex.houseproperty.ui.custorm.info;

/**
 * Receives the text a selection dialog shows when the choice changes or is confirmed.
 */
public interface IInfoLuRuCallBack {

   /**
    * Called with the selected text
    * @param info
    */
	public void callBack(String info);
	
}
