package com.caldemex.houseproperty.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HouseNlActivity extends MyBaseActivity{
	private WebView mWebView;
	private TextView mTestView;
	private boolean isLogin;
	private String mUrl = "";
	private int mType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra gives 0, which selects the branch that adds the user id.
		mType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.house_nl_main_layout);
		super.onCreate(savedInstanceState);
		mWebView = (WebView)findViewById(R.id.youhui_content);
		mWebView.setBackgroundColor(getResources().getColor(R.color.transparent_background));
		mTestView = (TextView)findViewById(R.id.title_content);
		String title = getIntent().getStringExtra("title");
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		String url = getIntent().getExtras().getString("id");
		mWebView.setWebViewClient(new myWeb());
		// Types 2 and 3 set no tag; the last branch and type 0 store the loaded URL as the title
		// view's tag, which click() passes to the share dialog.
		if(mType != 0){
			if(mType == 2) {
				mTestView.setText("房产活动");
				mWebView.loadUrl(url);
			} else if(mType == 3){
				mTestView.setText(title);
				mWebView.loadUrl(url);
			} else {
				mTestView.setText("房惠宝");
				mTestView.setTag(url);
				mWebView.loadUrl(url);
			}
		} else {
			mTestView.setText(title);
			String userId = SharedPreferencesUtil.getInstance().getUserId();
			if(!StringUtil.isEmptyString(url)) {
				if(url.contains("?")) {
					url += "&uid="+userId;
				} else {
					url += "?uid="+userId;
				}
			}
			mTestView.setTag(url);
			mWebView.loadUrl(url);
			mWebView.setWebChromeClient(new WebChromeClient() {
				// Returning true tells the WebView the alert is handled here; result.confirm() in
				// the button handler lets the page's script continue.
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
				{
					AlertDialog.Builder dialog =new AlertDialog.Builder(view.getContext());
					dialog.setTitle("友情提示！");
					dialog.setMessage(message);
					dialog.setNegativeButton("确定",new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							result.confirm();
							dialog.dismiss();  
						}
					});
					dialog.show();
					return true;
				}
				// Only a non-empty page title replaces the header, so the extra's title stays
				// until the page supplies one.
				public void onReceivedTitle(WebView view, final String title) {
					if(!StringUtil.isEmptyString(title)) {
						mTestView.setText(title);
					}
					super.onReceivedTitle(view, title);
				}
			});
		}	
	}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.house_detail_shared_id:
			CustomSharedDialog shared = CustomSharedDialog.createDialog(this);
			shared.setShareType(0);
			shared.setTitle(mTestView.getText().toString());
			shared.setContent(mTestView.getText().toString());
			shared.setUrl((String)mTestView.getTag());
			shared.show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	class myWeb extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The login link is stopped before it loads; isLogin stays true until onActivityResult
			// clears it, so repeated starts of this link open only one login screen.
			if(url.equals("objc://login")) {
				//拦截登录链接，打开登录页
				view.stopLoading(); // 停止加载网页
				if(!isLogin){
					isLogin = true;
					Intent in = new Intent();
					in.setClass(view.getContext(), HouseLoginActivity.class);
					startActivityForResult(in, 101);
				}
			} else {
				// Keeps the last ordinary page URL so it can be reloaded after login.
				mUrl = url;
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isTrue = true;
			String[] temp =  null;
			// tel: links start a call directly: "tel:12345" splits to "12345", which is prefixed
			// again; returning true keeps the WebView from loading the link itself.
			if(url.startsWith("tel:")) {
				temp = url.split(":");
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + temp[1])); 
				startActivity(phoneIntent);
			} else {
				System.out.println("===");
				return super.shouldOverrideUrlLoading(view, url);
			}
			return isTrue;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result, whatever the request or result code; a URL built with "uid=0"
		// gets the current id, e.g. "...?uid=0" becomes "...?uid=57".
		mUrl = mUrl.replace("uid=0", "uid="+SharedPreferencesUtil.getInstance().getUserId());
		mWebView.loadUrl(mUrl);
		isLogin = false;
		super.onActivityResult(requestCode, resultCode, data);
	}
}
