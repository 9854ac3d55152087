/*
 * Registers a new account from a phone, a verification code and a password typed twice, plus
 * optional name, email and recommender number. Tapping send requests a code. A successful code
 * response disables the button and starts a worker thread that decrements mRepeatSendCode once a
 * second and posts to mHandler, which rewrites the label on the UI thread. invokeSeccess compares
 * the inherited type field with "register", "code" and "lottery_list". A registration success goes
 * through loginSuccess, which stores the profile, user type, push alias and entered password, and
 * then the screen closes.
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
import com.caldemex.houseproperty.framework.lottery.LotteryBeanList;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.framework.user.HouseUserRequestRegister;
import com.caldemex.houseproperty.framework.user.HouseUserResponeRegister;
import com.caldemex.houseproperty.framework.user.UserType;
import com.caldemex.houseproperty.ui.activity.HouseLotteryActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HouseRegisterActivity extends MyBaseActivity {
	private EditText mEditTextName;
	private EditText mEditTextPhone;
	private EditText mEditTextCode;
	private EditText mEditTextEmail;
	private EditText mEditTextPasswd;
	private EditText mEditTextPasswdTwo;
	/**
	 * Optional recommender number, sent as Recommend even when empty.
	 */
	private EditText edit_recomm_number;
	private TextView mSendCode;
	private boolean isRepeart;
	/**
	 * Keeps the countdown worker looping; the worker, mHandler and onDestroy all write it from
	 * different threads, hence volatile.
	 */
	private volatile boolean mFlagRepeatSendCode;
	/**
	 * Seconds left in the resend countdown; the worker decrements it and mHandler restores 60 at
	 * zero.
	 */
	private volatile int mRepeatSendCode = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_regiser_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		((TextView) findViewById(R.id.title_content)).setText("注册");
		mEditTextName = (EditText)findViewById(R.id.register_nc_id);
		mEditTextPhone = (EditText)findViewById(R.id.register_name_id);
		mEditTextCode = (EditText)findViewById(R.id.register_code_id);
		mEditTextEmail = (EditText)findViewById(R.id.register_email_id);
		mEditTextPasswdTwo = (EditText)findViewById(R.id.register_pass2_id);
		mEditTextPasswd = (EditText)findViewById(R.id.register_pass1_id);
		mSendCode = (TextView)findViewById(R.id.register_send_code_id);
		edit_recomm_number=(EditText)findViewById(R.id.register_recomm_number);
		 super.init();
	}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.register_send_code_id:
			String ph = mEditTextPhone.getText().toString();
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
			String  pwd2 = mEditTextPasswdTwo.getText().toString();
			String  pwd = mEditTextPasswd.getText().toString();
			String  recommNum = edit_recomm_number.getText().toString();
			// Name, email and recommender number are not required. Checks run in order and the
			// first failing one returns, so a 10-digit phone with mismatched passwords reports
			// only the phone length.
			if(StringUtil.isEmptyString(phone) || StringUtil.isEmptyString(code) || StringUtil.isEmptyString(pwd2) || StringUtil.isEmptyString(pwd)){
				DebugUntil.createInstance().toastStr("输入的内容不能为空");
				return;
			}
			else if(phone.length() !=11){
				DebugUntil.createInstance().toastStr("注册手机号位数不对哦！");
				return;
			}
			else if(!pwd2.equals(pwd)){
				DebugUntil.createInstance().toastStr("两次密码不相符！");
				return;
			}
			else if(pwd.length() <6){
				DebugUntil.createInstance().toastStr("密码最小6位！");
				return;
			}
			else
				sendCmdRegister(name, pwd, phone, email, code,recommNum);
			break;
		case R.id.main_title_personal:
			this.finish();
			break;
		default:
			break;
		}
		// Reached only when no validation returned early.
		super.click(v);
	}
	/**
	 * The caller passes name, pwd, phone, email, code and num in this order, and each goes to the
	 * setter of the same meaning.
	 */
	private void sendCmdRegister(String name ,String pwd ,String phone, String email , String code,String num) {
		showDialog();
		 HouseUserRequestRegister hr = new HouseUserRequestRegister();
		 hr.setCode(code);
		 hr.setMobile(phone);
		 hr.setPassword(pwd);
		 hr.setUserName(name);
		 hr.setEmail(email);
		 hr.setRecommend(num);
		 AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		 // Posts to the same HttpUrl.mUserLogin that sendCmdCode queries with GET; "register" is
		 // the string invokeSeccess compares type with.
		 at.getPost(HouseUserResponeRegister.class,HttpUrl.mUserLogin, hr, 1, "register");
		 at.setAppCallInvoke(this);
	}
	private void sendCmdCode(String phone) {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseSendCode.class, HttpUrl.mUserLogin+"?Mobile="+phone,"code");
		at.setAppCallInvoke(this);
	}
	/**
	 * Requests the lottery list. invokeSeccess opens HouseLotteryActivity when data is present and
	 * closes this screen either way.
	 */
	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		ar.getRequest(LotteryBeanList.class, HttpUrl.mLottery, "lottery_list");
		ar.setAppCallInvoke(this);
	}
	private void loginSuccess(  HouseUserResponeRegister ht) {
		SharedPreferencesUtil.getInstance().setUserAuth(ht.getUserType());
		// UserType is indexed by the returned number, so getUserType must be a valid ordinal. For
		// example, 0 selects the first constant, whose name becomes the push alias together with
		// the user id.
		AppConfig.setJpushAliasAndTags(UserType.values()[ht.getUserType()].name(), ht.getID());
		SharedPreferencesUtil.getInstance().setFace(ht.getFace());
		SharedPreferencesUtil.getInstance().setGender(ht.getGender());
		SharedPreferencesUtil.getInstance().setIsLogin(true);
		SharedPreferencesUtil.getInstance().setName(ht.getUserName());
		SharedPreferencesUtil.getInstance().setUserId(ht.getID());
		// The password is read from the field, not from the response, so this must run while the
		// view still holds the entered text.
		SharedPreferencesUtil.getInstance().setPwd(mEditTextPasswd.getText().toString());
		SharedPreferencesUtil.getInstance().setIntegralCount(ht.getIntegralCount());
		SharedPreferencesUtil.getInstance().setNewsCount(ht.getNewsCount());
		SharedPreferencesUtil.getInstance().setModlie(ht.getMobile());
	}
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		// Any non-empty message in strings[0] is shown first, whatever the request type and
		// whether data is null.
		if(strings != null && strings.length > 0 && !StringUtil.isEmptyString(strings[0]))
			DebugUntil.createInstance().toastStr(strings[0]);
		if(type.equals("lottery_list")){
			if(data != null){
				Intent in1 = new Intent();
				in1.setClass(HouseRegisterActivity.this, HouseLotteryActivity.class);
				HouseRegisterActivity.this.startThisActivity(in1);
			}
			// finish runs for the lottery response even when data is null.
			finish();
		}else{
			if(data != null){
				// loginSuccess stores the profile before finish closes the screen.
				if(type.equals("register")){
					HouseUserResponeRegister ht = (HouseUserResponeRegister) data;
					if(ht != null){
						loginSuccess(ht);
					DebugUntil.createInstance().toastStr("注册成功！");
					finish();
					}
				}else if(type.equals("code")){
					HouseSendCode code = (HouseSendCode) data;
					// On success the label starts at 60s and the worker counts it down once a
					// second. Disabling the button keeps a second countdown from starting until
					// mHandler re-enables it at zero.
					if(code.isState()){
						DebugUntil.createInstance().toastStr("发送成功，请注意查收！");
						mSendCode.setEnabled(false);
						mSendCode.setText("重发 60s");
						mFlagRepeatSendCode = true;
						initThread();
					}else
						DebugUntil.createInstance().toastStr("发送失败，请重新发送！");
				}
			}
		}
	}
	
	 /**
	  * Created on the UI thread, so the worker's ticks touch views only here. Counts 59 to 1
	  * update the text, and 0 restores 60, the prompt and the enabled button.
	  */
	 Handler mHandler = new Handler() {
  		@Override
  		public void handleMessage(Message msg) {
  			if (isRepeart) {
  				mFlagRepeatSendCode = true;
  				isRepeart = false;
  			} else {
  				if (mRepeatSendCode != 0)
  					mSendCode.setText("重新获取" + mRepeatSendCode + "秒");
  				else {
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
		// Clearing the flag stops the worker, and removing queued messages keeps pending ticks
		// from reaching a destroyed activity's views.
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
						// Re-checking after the sleep means a worker stopped by onDestroy during
						// its wait neither decrements nor posts another message.
						if(!mFlagRepeatSendCode)
							break;
						// The decremented value is read once into left, so the zero test and the
						// break agree even if mHandler resets the field meanwhile. From 1, left
						// becomes 0: the flag clears, a final message goes out and the loop ends.
						int left = --mRepeatSendCode;
						if(left == 0)
							mFlagRepeatSendCode = false;
						mHandler.sendEmptyMessage(0);
						if(left == 0)
							break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				super.run();
			};
		}.start();
	}
}
