/*
 * Full-screen share sheet. createDialog builds it, the caller sets title, content, url, image
 * path, share type and house id, and the views are wired only once the window attaches. Tapping a
 * channel builds the share content with fallbacks for empty fields and hands it to AppOneKeyShare
 * with this dialog as the result listener. It then records a channel code, starts closing the
 * sheet with an exit animation and sends a points request. Share results arrive through the
 * PlatformActionListener callbacks, which post a code to mHandler so the toast is shown on that
 * handler's thread.
 */
package com.caldemex.houseproperty.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.AppOneKeyShare;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.HashMap;

public class CustomSharedDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

	/**
	 * Holds the most recently created dialog; each createDialog call overwrites it.
	 */
	private static CustomSharedDialog customProgressDialog = null;
	private RelativeLayout mRoot;
	private Button mCencal;
	private LinearLayout mQQ;
	private LinearLayout mWx;
	private LinearLayout mXl;
	private LinearLayout mTx;
	private LinearLayout mMessage;
	private String mTitle = "";
	private String mContent = "";
	private String mUrl = "";
	private String text="【赣州房地产】";
	private String defaultUrl = "http://www.estate-share.example";
	private String mImagePath;
	private String newId;
	private int shareType;//分享的类型，0 时不发送积分请求
	/**
	 * Message codes posted to mHandler; they must match the case labels 1 to 3 in handleMessage.
	 */
	private int SHAREC_SUCCESS = 1;
	private int SHAREC_CENCAL = 2;
	private int SHAREC_FAILE = 3;
	private int channelType;//QQ：101、Wechat：103、SinaWeibo：102、WechatMoments：104
	/**
	 * Turns the posted result codes into toasts; any other code is ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int info = msg.what;
			switch (info) {
			case 1:
				DebugUntil.createInstance().toastStr("分享成功");
				break;
			case 2:
				DebugUntil.createInstance().toastStr("取消分享");
				break;
			case 3:
				DebugUntil.createInstance().toastStr("分享失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	public CustomSharedDialog(Context context) {
		super(context);
	}

	public CustomSharedDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomSharedDialog createDialog(Context context) {
		// The style and layout are applied first, then the window attributes are stretched to fill
		// the screen in both directions.
		customProgressDialog = new CustomSharedDialog(context, R.style.shared_dialog);
		customProgressDialog.setContentView(R.layout.shared_dialog);
		Window window = customProgressDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		return customProgressDialog;
	}

	@Override
	public void onAttachedToWindow() {
		// init runs here rather than in a constructor because createDialog calls setContentView
		// after construction, so findViewById only finds the views once the dialog is attached.
		init();
		super.onAttachedToWindow();
	}

	private void init() {
		mRoot = (RelativeLayout) findViewById(R.id.share_main_id);
		mCencal = (Button) findViewById(R.id.shared_cancal_id);
		mQQ = (LinearLayout) findViewById(R.id.shared_qq_id);
		mWx = (LinearLayout) findViewById(R.id.shared_wx_id);
		mXl = (LinearLayout) findViewById(R.id.shared_xl_id);
		mTx = (LinearLayout) findViewById(R.id.shared_tx_id);
		mMessage = (LinearLayout) findViewById(R.id.shared_msg_id);
		mCencal.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		mRoot.setOnClickListener(this);
		mQQ.setOnClickListener(this);
		mWx.setOnClickListener(this);
		mXl.setOnClickListener(this);
		mTx.setOnClickListener(this);
		
		// Runs after the lookups above, since the animation is set on mRoot.
		showAnimation();
	}

	private void showAnimation() {
		Animation ta = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_enter);
		mRoot.setAnimation(ta);
		ta.start();
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public void setTitle(String titel) {
		this.mTitle = titel;
	}

	public void setContent(String content) {
		this.mContent = content;
	}
	
	/**设置房屋id
	 * @param newId
	 */
	public void setNewId(String newId) {
		// newId is sent with the points request only when shareType is neither 0 nor 1.
		this.newId = newId;
	}
	
	/**分享类型
	 * @param shareType 0 时不发送积分请求
	 */
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	private ShareModel getSharedUtil() {

		// A new model is built on every call. An empty image path falls back to the app icon
		// address, empty content to the fixed label in text, and an empty url to defaultUrl; the
		// title is passed as is, even if empty.
		ShareModel mdle = new ShareModel();
		if (StringUtil.isEmptyString(mImagePath)) {
			mdle.setImageUrl("http://app.estate-share.example/images/app_icon.png");
		} else {
			mdle.setImageUrl(mImagePath);
		}

		if (StringUtil.isEmptyString(mContent)) {
			mdle.setText(text);
		} else {
			mdle.setText(mContent);
		}
			
		mdle.setTitle(mTitle);

		if (!StringUtil.isEmptyString(mUrl)) {
			mdle.setUrl(mUrl);
		} else {
			mdle.setUrl(defaultUrl);
		}

		ShareUtil util = new ShareUtil(getContext());
		util.initShareParams(mdle);
		util.setPlatformActionListener(this);
		return mdle;
	}

	public void setmImagePath(String mImagePath) {
		this.mImagePath = mImagePath;
	}

	/**
	 * Plays the exit animation on mRoot and dismisses the window only when it ends, so closing is
	 * not immediate.
	 */
	private void HideAnimation() {
		Animation ta = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				dismiss();
			}
		});
		mRoot.setAnimation(ta);
		ta.start();
	}

	@Override
	public void onClick(View view) {

		// The share items break out of the switch and reach requestJFen. The background and cancel
		// button return early, so they make no points request. For example, tapping the Wechat
		// item shares to Wechat, sets channelType to 103, starts closing, then requests points.
		switch (view.getId()) {
		case R.id.share_main_id:
			cancel();
			return;// 只关闭，不分享也不请求积分
		case R.id.shared_qq_id:
			AppOneKeyShare.showOnekeyshare("QZone", getSharedUtil().getTitle(), getSharedUtil().getText(), getSharedUtil().getUrl(), getSharedUtil().getImageUrl(),this);
			// requestJFen reads channelType after the switch, so each share case must set it
			// before breaking.
			channelType = 100;
			cancel();
			break;
		case R.id.shared_wx_id:
			AppOneKeyShare.showOnekeyshare("Wechat", getSharedUtil().getTitle(), getSharedUtil().getText(), getSharedUtil().getUrl(), getSharedUtil().getImageUrl(),this);
			channelType = 103;
			cancel();
			break;
		case R.id.shared_xl_id:
			AppOneKeyShare.showOnekeyshare("SinaWeibo", getSharedUtil().getTitle(), getSharedUtil().getText(), getSharedUtil().getUrl(), getSharedUtil().getImageUrl(),this);
			channelType = 102;
			cancel();
			break;
		case R.id.shared_tx_id:
			AppOneKeyShare.showOnekeyshare("WechatMoments", getSharedUtil().getTitle(), getSharedUtil().getText(), getSharedUtil().getUrl(), getSharedUtil().getImageUrl(),this);
			channelType = 104;
			cancel();
			break;
		case R.id.shared_cancal_id:
			cancel();
			return;
		case R.id.shared_msg_id:
			AppOneKeyShare.showOnekeyshare("QQ", getSharedUtil().getTitle(), getSharedUtil().getText(), getSharedUtil().getUrl(), getSharedUtil().getImageUrl(),this);
			channelType = 101;
			cancel();
			break;
		default:
			break;
		}
		requestJFen();//发送积分请求
	}

	@Override
	public void cancel() {
		// super.cancel is not called, so a cancel listener set on the dialog is not notified; the
		// window goes away through the animation's end callback.
		mRoot.setVisibility(View.GONE);
		HideAnimation();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onCancel(Platform platform, int arg1) {
		Message msg = new Message();
		msg.what = SHAREC_CENCAL;
		mHandler.sendMessage(msg);
		// Besides posting the cancel code, Sina Weibo also has its stored account removed from the
		// platform's local database.
		if (platform!=null&&platform.getName().equals("SinaWeibo")) {
            platform.getDb().removeAccount();
        }
		
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.what = SHAREC_SUCCESS;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = SHAREC_FAILE;
		mHandler.sendMessage(msg);
		System.out.println(arg2.getMessage());
	}
	
	/**发送分享到积分系统请求
	 * 
	 */
	private void requestJFen(){
		// A shareType of 0 skips the request, and so does an empty stored user id. Type 1 sends
		// UserID, ChannelType and shareType; any other type also appends NewID. For example, user
		// 42 sharing to WechatMoments with type 2 and newId 7 sends
		// ?UserID=42&ChannelType=104&shareType=2&NewID=7 after HttpUrl.mJf.
		if (shareType==0) {//不进行分享积分
			return;
		}
		//先判断用户是否登录
		String userid = SharedPreferencesUtil.getInstance().getUserId();
		if(!StringUtil.isEmptyString(userid)){
			AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>(); 
			if (shareType==1) {
				at.getRequestPut(HttpUrl.mJf+"?UserID="+userid+"&ChannelType="+channelType+ "&shareType="+shareType, 2, "forget");	
			}else{
				at.getRequestPut(HttpUrl.mJf+"?UserID="+userid+"&ChannelType="+channelType+ "&shareType="+shareType + "&NewID="+newId, 2, "forget");
			}
			
		}
		
	}


}
