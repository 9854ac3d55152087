/*
 * Displays the page from the "id" extra in a WebView with JavaScript enabled under a fixed
 * panorama title; the layout is set before the base init runs.
 */
package com.caldemex.houseproperty.ui.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;

public class HousePanoramaWebViewActivity extends MyBaseActivity{

	private WebView mWebView;
	
	@Override
	protected void init() {
		setContentView(R.layout.house_parame_nl_web_layout);
		super.init();
		TextView testView = (TextView)findViewById(R.id.title_content);
		testView.setText("全景图");
		mWebView = (WebView)findViewById(R.id.youhui_content);
		mWebView.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra("id");
		mWebView.loadUrl(url);
	}
}
