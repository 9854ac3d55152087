/*
 * Shows a web page in a WebView for the "id" extra, which holds either a full address or a path
 * appended to HttpUrl.PATH. JavaScript is on, zoom is off and pages use single-column layout;
 * links clicked in the page open in the same WebView.
 */
package com.caldemex.houseproperty.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;

/**
 * 网页浏览
 * 
 * 
 */
public class HouseWebViewActivity extends MyBaseActivity {
	private WebView mWebView;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_web_detail_layout);
		super.onCreate(savedInstanceState);
		mWebView = (WebView) findViewById(R.id.detail_content);
		TextView txt = (TextView) findViewById(R.id.title_content);
		txt.setText("网页");
		mWebView.setBackgroundColor(getResources()
				.getColor(android.R.color.white));
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		// The "id" extra holds either a full address or a server path.
		String key = getIntent().getExtras().getString("id");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (key.contains("http://")) {
			mWebView.loadUrl(key);
		} else {
			String url = HttpUrl.PATH + key;
			mWebView.loadUrl(url);
		}

	}

	// click(View v) 具体事件
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		default:
			break;
		}
		// Base click handling runs after the back button is handled.
		super.click(v);
	}
}
