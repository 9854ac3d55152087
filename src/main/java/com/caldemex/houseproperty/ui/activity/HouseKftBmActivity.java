/*
 * Signs the user up for a house-viewing tour described by a HouseKftListBean passed in the "data"
 * extra. init() reads that bean, sets the layout and title, and fills in the tour details. click()
 * changes the head count and, for a logged-in user, posts the contact, phone, head count, tour ID
 * and user ID. A successful reply toasts and closes the screen; a failure toasts and leaves the
 * form open.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.kft.HouseKftBm;
import com.caldemex.houseproperty.framework.kft.HouseKftListBean;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HouseKftBmActivity extends MyBaseActivity {

	@Override
	protected void init() {
		// The intent extras must be present, since getExtras() is used without a null check.
		mData = (HouseKftListBean) getIntent().getExtras().getSerializable("data");
		setContentView(R.layout.house_kft_bm_layout);
		TextView t = (TextView) findViewById(R.id.title_content);
		t.setText("看房团报名");
		super.init();
		initData();
	}

	private void initData() {
		TextView t1 = (TextView) findViewById(R.id.bm_title_id);
		TextView t2 = (TextView) findViewById(R.id.bm_time_id);
		TextView t3 = (TextView) findViewById(R.id.bm_lxjs_id);
		TextView t4 = (TextView) findViewById(R.id.bm_zgyh_id);
		TextView t5 = (TextView) findViewById(R.id.bm_ssqy_id);
		if (mData != null) {
			t1.setText(mData.getTitle());
			// The count is highlighted from index 2, just after the two-character prefix, up to
			// the end of its digits. With 15 people that covers indices 2 to 4.
			String str2 = "已有" + mData.getJoinCount() + "人报名，报名截止至：" + AppConfig.getFormatTime(mData.getEndTime(), "yyyy年MM月dd日");
			t2.setText(AppConfig.textViewColor(this, str2, R.color.kft_number_color, 2, 2+new StringBuilder().append(mData.getJoinCount()).toString().length()));
			t3.setText(mData.getIntroduction());
			t4.setText(mData.getOnSale());
		}
	}

	/**
	 * Shows a progress dialog, then posts the form to HttpUrl.mKftList, parsing the reply as
	 * HouseSendCode under the "forget" tag.
	 */
	private void requesetBm(HouseKftBm bm) {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getPost(HouseSendCode.class, HttpUrl.mKftList, bm, 1, "forget");
		at.setAppCallInvoke(this);
	}

	private HouseKftListBean mData;

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.bm_rs_jian_id:
			// The count text must parse as an int; the minus button never takes it below 1.
			String num1 = ((TextView) findViewById(R.id.bm_rs_id)).getText().toString();
			int n = Integer.parseInt(num1);
			if (n > 1) {
				n--;
			}
			((TextView) findViewById(R.id.bm_rs_id)).setText(new StringBuilder().append(n).toString());
			break;
		case R.id.bm_rs_jia_id:
			String num2 = ((TextView) findViewById(R.id.bm_rs_id)).getText().toString();
			// The plus button has no upper limit.
			int n1 = Integer.parseInt(num2);
			n1++;
			((TextView) findViewById(R.id.bm_rs_id)).setText(new StringBuilder().append(n1).toString());
			break;
		case R.id.bm_yybm_id:
			// Users who are not logged in go to the login screen, and nothing is sent.
			if(SharedPreferencesUtil.getInstance().getIsLogin()){
				String lxr = ((EditText) findViewById(R.id.bm_xm_id)).getText().toString();
				String num = ((TextView) findViewById(R.id.bm_rs_id)).getText().toString();
				String sjh = ((EditText) findViewById(R.id.bm_sjh_id)).getText().toString();
				// Both the contact name and the phone number must be non-empty before anything is
				// sent.
				if (StringUtil.isEmptyString(lxr) || StringUtil.isEmptyString(sjh)) {
					DebugUntil.createInstance().toastStr("手机号不能为空！");
					return;
				}
				HouseKftBm bean = new HouseKftBm();
				bean.setContact(lxr);
				bean.setMobile(sjh);
				bean.setPeople(num);
				bean.setShowingsID(mData.getID());
				bean.setUserID(SharedPreferencesUtil.getInstance().getUserId());
				requesetBm(bean);
			}else{
				Intent in = new Intent();
				in.setClass(this, HouseLoginActivity.class);
				startThisActivity(in);
			}
			break;
		}
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Any success callback counts as a completed sign-up and closes the screen.
		DebugUntil.createInstance().toastStr("报名成功~");
		finish();
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		// The screen stays open, so the user can submit again.
		DebugUntil.createInstance().toastStr("报名失败~");
		super.invokeError(code);
	}
}
