/*
 * Binds a third-party login to an account. The user enters a name, phone and verification code,
 * and email is optional. The user may request a code for the phone, and the form is posted
 * together with the OAuth token, open id and provider name held in AppConfig. Both requests report
 * back through invokeSeccess, which compares the inherited type field with the tags "code" and
 * "other_register". A successful code response disables the send button and starts a worker thread
 * that decrements mRepeatSendCode each second and posts to mHandler, which updates the label on
 * the UI thread. A successful bind stores the returned profile in SharedPreferencesUtil and closes
 * the screen.
 */
package com.caldemex.houseproperty.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.HouseOtherRequestBean;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.framework.user.HouseUserResponeRegister;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HouseOtherRegisterActivity extends MyBaseActivity {
	private EditText mEditTextName;
	private EditText mEditTextPhone;
	private EditText mEditTextCode;
	private EditText mEditTextEmail;
	private TextView mSendCode;
	private boolean isRepeart;
	/**
	 * Keeps the countdown thread looping; the worker, mHandler and onDestroy all write it from
	 * different threads, hence volatile.
	 */
	private volatile boolean mFlagRepeatSendCode;
	/**
	 * Seconds left before another code can be requested; the worker decrements it and mHandler
	 * puts it back to 60 when it reaches zero.
	 */
	private volatile int mRepeatSendCode = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_other_regiser_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		((TextView) findViewById(R.id.title_content)).setText("绑定用户");
		mEditTextName = (EditText)findViewById(R.id.register_nc_id);
		mEditTextPhone = (EditText)findViewById(R.id.register_name_id);
		mEditTextCode = (EditText)findViewById(R.id.register_code_id);
		mEditTextEmail = (EditText)findViewById(R.id.register_email_id);
		mSendCode = (TextView)findViewById(R.id.register_send_code_id);
		 super.init();
	}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.register_send_code_id:
			String ph = mEditTextPhone.getText().toString();
			// An empty phone returns early, so super.click is skipped as well.
			if(StringUtil.isEmptyString(ph)){
				DebugUntil.createInstance().toastStr("电话号码不能为空");
				return;
			}
			else
				sendCmdCode(ph);
			break;
		case R.id.register_comfirm_bt_id:
			String  name = mEditTextName.getText().toString();
			String  phone = mEditTextPhone.getText().toString();
			String  email = mEditTextEmail.getText().toString();
			String  code = mEditTextCode.getText().toString();
			// Email is not checked and may be sent empty.
			if(StringUtil.isEmptyString(name) || StringUtil.isEmptyString(phone) || StringUtil.isEmptyString(code)){
				DebugUntil.createInstance().toastStr("输入的内容不能为空");
				return;
			}
			else
				sendCmdRegister(name, phone, email, code);
			break;
		case R.id.register_comfirm_bt_other_id:
			Intent in = new Intent();
			in.setClass(this, HouseOtherLoginActivity.class);
			startThisActivity(in);
			break;

		case R.id.main_title_personal:
			this.finish();
			break;
		default:
			break;
		}
		super.click(v);
	}
	private void sendCmdRegister(String name , String phone, String email , String code) {
		showDialog();
		 HouseOtherRequestBean hr = new HouseOtherRequestBean();
		 hr.setCode(code);
		 hr.setMobile(phone);
		 hr.setUserName(name);
		 hr.setEmail(email);
		 // The token, open id and provider name come from static AppConfig fields, not from the
		 // form.
		 hr.setAuthorization(AppConfig.mAouthToken);
		 hr.setOpenID(AppConfig.mAouthOpenId);
		 hr.setType(AppConfig.mAouthName);
		 AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		 // Posts to HttpUrl.mOAuth rather than the user URL; "other_register" is the same string
		 // invokeSeccess compares type with.
		 at.getPost(HouseUserResponeRegister.class,HttpUrl.mOAuth, hr, 1, "other_register");
		 at.setAppCallInvoke(this);
	}
	private void sendCmdCode(String phone) {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The phone is appended as the Mobile query parameter; HouseSendCode.isState tells whether
		// sending worked.
		at.getRequest(HouseSendCode.class, HttpUrl.mUserLogin+"?Mobile="+phone,"code");
		at.setAppCallInvoke(this);
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		// Null data that comes with a message in strings[0] shows that message instead.
		if(data != null){
			if(type.equals("other_register")){
				HouseUserResponeRegister ht = (HouseUserResponeRegister) data;
				if(ht != null){
				DebugUntil.createInstance().toastStr("绑定成功！");
				loginSuccess(ht);
				}
			}else if(type.equals("code")){
				HouseSendCode code = (HouseSendCode) data;
				// On success the label starts at 60s and the worker ticks it to 59, 58 … 0 one
				// second apart; the disabled button keeps a second countdown from starting
				// meanwhile.
				if(code.isState()){
					DebugUntil.createInstance().toastStr("发送成功，请注意查收！");
					mSendCode.setEnabled(false);
					mSendCode.setText("重发 60s");
					mFlagRepeatSendCode = true;
					initThread();
				}else
					DebugUntil.createInstance().toastStr("发送失败，请重新发送！");
			}
		}else if(strings != null && strings.length > 0){
			DebugUntil.createInstance().toastStr(strings[0]);
		}
	}
	private void loginSuccess(  HouseUserResponeRegister ht) {
		// Saves the returned profile and the logged-in flag, then closes this screen.
		SharedPreferencesUtil.getInstance().setFace(ht.getFace());
		SharedPreferencesUtil.getInstance().setGender(ht.getGender());
		SharedPreferencesUtil.getInstance().setIsLogin(true);
		SharedPreferencesUtil.getInstance().setName(ht.getUserName());
		SharedPreferencesUtil.getInstance().setUserId(ht.getID());
		SharedPreferencesUtil.getInstance().setModlie(ht.getMobile());
		finish();
	}
	
	/**
	 * Created on the UI thread, so its messages are handled there; this is the only place the
	 * worker's ticks reach the views.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(isRepeart){
				mFlagRepeatSendCode = true;
				isRepeart = false;
			}else{
				// Ticks 59 down to 1 only update the text; the tick that brings the count to 0
				// restores 60, the prompt text and the enabled button.
				if(mRepeatSendCode != 0)
					mSendCode.setText("重新获取"+mRepeatSendCode+"秒");
				else{
					mFlagRepeatSendCode = true;
					mRepeatSendCode = 60;
					mSendCode.setText("重新获取验证码");
					mSendCode.setEnabled(true);
				}
				super.handleMessage(msg);
			}
		}
		
	};
	@Override
	protected void onDestroy() {
		// Clearing the flag ends the worker loop at its next condition check, and removing queued
		// messages keeps pending ticks from reaching a destroyed activity's views.
		mFlagRepeatSendCode = false;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	// Counts the resend delay down once per second and notifies the handler
	private void initThread() {
		new Thread(){
			public void run() {
				while(mFlagRepeatSendCode){
					try {
						Thread.sleep(1000);
						mRepeatSendCode --;
						// From 1 the count becomes 0: the flag is cleared before the last message
						// is sent and the loop breaks. It stops after 60 ticks even though
						// mHandler sets the flag true again at zero.
						boolean finished = mRepeatSendCode == 0;
						if(finished)
							mFlagRepeatSendCode = false;
						mHandler.sendEmptyMessage(0);
						if(finished)
							break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				super.run();
			};
		}.start();
	}
	@Override
	protected void onResume() {
		// The flag is used once: it is reset to false, then this screen finishes.
		if(AppConfig.isCallPhone){
			AppConfig.isCallPhone = false;
			finish();
		}
		super.onResume();
	}
}
