package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;

/**
 * webView带信息填写
 */
public class FullWebActivity extends MyBaseActivity {
	private WebView mWebView;
	private TextView txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_web_detail_layout);
		super.onCreate(savedInstanceState);
		mWebView = (WebView) findViewById(R.id.detail_content);
		txt = (TextView) findViewById(R.id.title_content);
		mWebView.setBackgroundColor(getResources().getColor(
				android.R.color.white));

		/*
		 * WebSettings
		 */
		WebSettings webSettings = mWebView.getSettings();
		// 设置使用够执行JS脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置是否需要自己控制缩放
		webSettings.setSupportZoom(false);
		// 设置是否显示缩放控制器
		webSettings.setBuiltInZoomControls(false);
		// 这个算法加快界面渲染
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setSupportZoom(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		// 加载网络url
		Intent in = getIntent();
		String key = in.getExtras().getString("id");
		WebChromeClient webClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				txt.setText(title);
				super.onReceivedTitle(view, title);
			}
		};
		mWebView.setWebChromeClient(webClient);
		// Returning true after loading the URL in this view keeps link clicks inside the activity
		// instead of handing them to another app.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (key.contains("http://")) {
			mWebView.loadUrl(key);
		} else {
			// For example, an id of "news/12" loads HttpUrl.PATH followed by "news/12".
			String url = new StringBuilder(String.valueOf(HttpUrl.PATH)).append(key).toString();
			mWebView.loadUrl(url);
		}
	}
	@Override
	public void click(View v) {
		// The header back button finishes the activity. Every click, that one included, is then
		// passed on to the base handler.
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		default:
			break;
		}
		super.click(v);
	}
}
