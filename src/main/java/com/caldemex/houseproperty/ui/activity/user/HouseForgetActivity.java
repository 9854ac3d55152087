/*
 * Handles password recovery: the user requests an SMS code for a phone number, then submits the
 * phone, the code and a new password. Both requests report back through invokeSeccess, which
 * branches on type "code" or "forget". When a code is sent, the send button is disabled and a
 * background thread ticks once a second, posting to mHandler. The handler rewrites the button text
 * on the main thread and re-enables the button when the count reaches zero. mFlagRepeatSendCode is
 * the thread's shared stop signal, and onDestroy clears it and drops pending messages.
 */
package com.caldemex.houseproperty.ui.activity.user;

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
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.framework.user.UserForgetPwdBean;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;

/**
 * 描述：找回密码
 */
public class HouseForgetActivity extends MyBaseActivity {

	private EditText mEditTextPhone;
	private EditText mEditTextPasswd;
	private EditText mEditTextPasswdTwo;
	private EditText mEditTextCode;
	private TextView mSendCode;
	/**
	 * Volatile because the countdown thread reads it while the main thread writes it.
	 */
	private volatile boolean mFlagRepeatSendCode;
	/**
	 * Seconds left before a new code may be requested; it goes from 60 down to 0.
	 */
	private int mRepeatSendCode = 60;
	private boolean isRepeart;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.forget_passwd_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {

		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText("找回密码");

		mEditTextPhone = (EditText) findViewById(R.id.register_name_id);
		mEditTextCode = (EditText) findViewById(R.id.register_code_id);
		mEditTextPasswdTwo = (EditText) findViewById(R.id.register_pass2_id);
		mEditTextPasswd = (EditText) findViewById(R.id.register_pass1_id);

		mSendCode = (TextView) findViewById(R.id.register_send_code_id);

		super.init();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {

			case R.id.register_send_code_id :
				String ph = mEditTextPhone.getText().toString();
				// An empty phone number stops the click here, so no request is sent and
				// super.click is skipped.
				if (StringUtil.isEmptyString(ph)) {
					DebugUntil.createInstance().toastStr("电话号码不能为空");
					return;
				}
				sendCmdCode(ph);

				break;
			case R.id.register_comfirm_bt_id :
				// 确定
				String phone = mEditTextPhone.getText().toString();
				String code = mEditTextCode.getText().toString();
				String pwd2 = mEditTextPasswdTwo.getText().toString();
				String pwd = mEditTextPasswd.getText().toString();

				// Checks run in order: all fields filled, the two passwords equal, then a length
				// of at least 6. The first failing check shows its toast and returns.
				if (StringUtil.isEmptyString(phone)
						|| StringUtil.isEmptyString(code)
						|| StringUtil.isEmptyString(pwd2)
						|| StringUtil.isEmptyString(pwd)) {
					DebugUntil.createInstance().toastStr("输入的内容不能为空");
					return;
				}
				if (!pwd2.equals(pwd)) {
					DebugUntil.createInstance().toastStr("两次密码不相符！");
					return;
				}
				if (pwd.length() < 6) {
					DebugUntil.createInstance().toastStr("密码最小6位！");
					return;
				}
				sendCmdForget(phone, code, pwd);

				break;
			case R.id.main_title_personal :
				// 返回
				finish();
				break;

		}
		// Reached only when validation passes or for the back button, since failed checks return
		// early.
		super.click(v);
	}

	private void sendCmdForget(String mobile, String code, String pwd) {
		showDialog();
		UserForgetPwdBean login = new UserForgetPwdBean();
		login.setCode(code);
		login.setMobile(mobile);
		login.setPassword(pwd);
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();

		request.getPost(HouseSendCode.class, HttpUrl.mUserForget, login,
				2, "forget");
		request.setAppCallInvoke(this);

	}

	private void sendCmdCode(String phone) {
		showDialog();

		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();

		// The code request is a GET with the phone number added as the Mobile query parameter.
		request.getRequest(HouseSendCode.class, HttpUrl.mUserLogin + "?Mobile="
				+ phone, "code");
		request.setAppCallInvoke(this);
	}

	@Override
	public void invokeError(int code) {
		// The same failure toast shows for any error, including a failed code request.
		DebugUntil.createInstance().toastStr("更改失败~");
		super.invokeError(code);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);

		if (data != null) {

			if (type.equals("forget")) {
				HouseSendCode code = (HouseSendCode) data;
				if (code.isState()) {
					DebugUntil.createInstance().toastStr("更改成功，赶紧去登录吧！");
					finish();
				}
			} else if (type.equals("code")) {
				HouseSendCode code = (HouseSendCode) data;
				if (code.isState()) {
					DebugUntil.createInstance().toastStr("发送成功，请注意查收！");

					// Disabling the button prevents a second send while the countdown runs.
					mSendCode.setEnabled(false);
					mSendCode.setText("重发 60s");
					mFlagRepeatSendCode = true;
					initThread();
				} else {
					DebugUntil.createInstance().toastStr("发送失败，请重新发送！");
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown loop at its next check, and removing the handler's messages keeps
		// queued ticks from reaching the views.
		mFlagRepeatSendCode = false;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initThread() {
		new Thread() {
			@Override
			public void run() {
				// Each pass sleeps one second, decrements the counter and posts one message, so a
				// full countdown posts 60 messages.
				while (mFlagRepeatSendCode) {
					try {
						Thread.sleep(1000);
						mRepeatSendCode--;
						boolean last = mRepeatSendCode == 0;
						if (last) {
							// On the final tick the flag is cleared before posting, and the break
							// exits without sleeping again.
							mFlagRepeatSendCode = false;
						}
						mHandler.sendEmptyMessage(0);
						if (last) {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				super.run();
			}

		}.start();
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (isRepeart) {
				mFlagRepeatSendCode = true;
				isRepeart = false;
				return;
			} else {
				if (mRepeatSendCode != 0) {
					// For example, after the first tick the counter is 59 and the text shows the
					// 59-second wait.
					mSendCode.setText("重新获取" + mRepeatSendCode + "秒");
				} else {
					mFlagRepeatSendCode = true;
					// Restores 60 and re-enables the button so the user can request another code.
					mRepeatSendCode = 60;
					mSendCode.setText("重新获取验证码");
					mSendCode.setEnabled(true);
				}
			}

			super.handleMessage(msg);
		};

	};

}
