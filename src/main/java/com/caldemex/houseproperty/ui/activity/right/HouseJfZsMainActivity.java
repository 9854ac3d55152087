/*
 * Lets the user give points to another user, identified by phone number. init shows the current
 * balance from the "num" intent extra. The send button checks both fields, refuses the user's own
 * stored mobile number and posts a HouseJfZsBean to the points endpoint. On success the screen
 * shows a toast, returns result code 100 with the typed amount under "interger" and closes.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.jf.HouseJfZsBean;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HouseJfZsMainActivity extends MyBaseActivity {
	private EditText mEdit1;
	private EditText mEdit2;
	private TextView mText;

	@Override
	protected void init() {
		setContentView(R.layout.house_jf_zs_main_layout);
		super.init();
		mEdit1 = (EditText) findViewById(R.id.edittext_1);
		mEdit2 = (EditText) findViewById(R.id.edittext_2);
		mText = (TextView) findViewById(R.id.jf_num_txt_id);
		// A missing "num" extra shows 0; the float is turned into text and then passed through
		// AppConfig.formatStringZero.
		mText.setText(AppConfig.formatStringZero(""
				+ getIntent().getFloatExtra("num", 0)));

		((TextView) findViewById(R.id.title_content)).setText("送积分");
	}

	protected void sendCmdRefresh(HouseJfZsBean data) {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getPost(String.class, HttpUrl.mJf, data, 2, "ZS");
		at.setAppCallInvoke(this);
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.edittext_click_id) {
			String phone = mEdit1.getText().toString();
			String num = mEdit2.getText().toString();
			// Both the phone number and the amount must be non-empty; otherwise only a toast is
			// shown and nothing is sent.
			if (!StringUtil.isEmptyString(phone)
					&& !StringUtil.isEmptyString(num)) {
				String tell = SharedPreferencesUtil.getInstance().getModlie();
				// The typed phone number is trimmed before it is compared with the stored mobile
				// number, so surrounding spaces do not get past the self-gift check.
				if (tell.equals(phone.trim())) {
					DebugUntil.createInstance().toastStr("亲，自己不能送给自己哦！");
				} else {
					HouseJfZsBean bean = new HouseJfZsBean();
					bean.setAmount(Integer.valueOf(num));
					bean.setTo(phone);
					sendCmdRefresh(bean);
				}
			} else {
				DebugUntil.createInstance().toastStr("填写内容不能为空！");
			}
		} else {
			// Only clicks other than the send button reach the base class.
			super.click(v);
		}
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		DebugUntil.createInstance().toastStr("赠送成功！");
		super.invokeSeccess(data, strings);
		Intent intent = new Intent();
		// The amount is read from the field again, so the caller receives it as a string, not as
		// the integer that was sent.
		intent.putExtra("interger", mEdit2.getText().toString());
		setResult(100, intent);
		finish();
	}
}
