/*
 * Handles push broadcasts, but acts only when a notification has been opened. It parses the JSON
 * extra, maps its Type string to a HouseAdvertEnum constant, and passes that constant's ordinal
 * and the Key value to AppConfig.clickAdvartType.
 */
package com.caldemex.houseproperty.ui.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.caldemex.houseproperty.framework.HouseAdvertEnum;
import com.caldemex.houseproperty.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**自定义接收器
 *
 * 用户点击通知时，按附加信息中的 Type 和 Key 打开对应内容
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String act = intent.getAction();
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(act)) {
			 String alert = bundle.getString(JPushInterface.EXTRA_EXTRA);
			 try {
				JSONObject jsonObj = new JSONObject(alert);
				
				String keyStr = jsonObj.getString("Type");
				String id = jsonObj.getString("Key");
				// valueOf needs an exact constant name, so an unknown Type throws
				// IllegalArgumentException. A missing Type or Key throws JSONException above. Both
				// are caught below, and the tap then does nothing.
				HouseAdvertEnum houseAdvertEnum = HouseAdvertEnum.valueOf(keyStr);
				AppConfig.clickAdvartType(context, houseAdvertEnum.ordinal(),0, id,"","",id);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		
	}
	
}
