/*
 * Shows one of five text pages (about us, buying group notes, activity flow, disclaimer, points
 * notes), chosen by the "type" int extra, which defaults to 0. init sets the matching title,
 * requests the matching URL as an AbortBean and sets up the WebView. When the response arrives,
 * invokeSeccess renders the bean's content as HTML, or its notice when the content is empty.
 */
package com.caldemex.houseproperty.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.abort.AbortBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

/**
 * 关于我们
 */
public class HouseAbortActivity extends MyBaseActivity {
	private WebView mTextView;
	int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_abort_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type", 0);
		mTextView = (WebView) findViewById(R.id.abort_content);
		TextView txt=(TextView) findViewById(R.id.title_content);
		// Types 0 to 4 each pick a title here and the URL with the same number in
		// sendCmdGetContent.
		if(type==0){
			txt.setText("关于我们");
		}else if(type==1){
			txt.setText("购房团需知");
		}else if(type==2){
			txt.setText("活动流程");
		}else if(type==3){
			txt.setText("免责声明");
		}else if(type==4){
			txt.setText("积分说明");
		}
		mTextView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		sendCmdGetContent();
		 WebSettings webSettings = mTextView.getSettings();
	        //设置使用够执行JS脚本
	        webSettings.setJavaScriptEnabled(true);
	        //设置是否需要自己控制缩放
	        webSettings.setSupportZoom(true);
	        //设置是否显示缩放控制器
	        webSettings.setBuiltInZoomControls(true);
	        //这个算法加快界面渲染
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	       
	        // These later calls override the zoom settings above, so zoom and its controls end up
	        // off.
	        webSettings.setSupportZoom(false);
	        webSettings.setBuiltInZoomControls(false);
		super.init();
	}
	private void sendCmdGetContent() {
		showDialog();
		AppStringRequestTool<IRespone> apt = new AppStringRequestTool<IRespone>();
		String url="";
		if(type==0){
			url=HttpUrl.mAbort;
		}else if(type==1){
			url=HttpUrl.mKftXz;
		}else if(type==2){
			url=HttpUrl.mKftLc;
		}else if(type==3){
			url=HttpUrl.mKftMz;
		}else if(type==4){
			// Type 4 requests the points URL with "/1" appended.
			url=HttpUrl.mJf+"/1";
		}
		apt.getRequest(AbortBean.class,url);
		apt.setAppCallInvoke(this);
	}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		default:
			break;
		}
		super.click(v);
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if(data!=null){
			AbortBean bean = (AbortBean) data;
			String temp=bean.getContent();
			// Content is preferred, and the notice text is shown only when the content is empty.
			if(StringUtil.isEmptyString(temp)){
				temp=bean.getNotice();
			}
			// The HTML is passed through the image helpers first. The charset is declared in the
			// MIME type and the encoding argument is null, so "%" and "#" are escaped.
			mTextView.loadData(AppConfig.webViewImgAuto(AppConfig.getStringToImg(temp)).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
		}
		super.invokeSeccess(data);
	}
	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
	
}
