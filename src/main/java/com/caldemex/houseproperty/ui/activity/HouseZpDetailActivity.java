/*
 * Job posting detail screen: init reads the posting id from the intent extras, then requests the
 * posting, the favourite state through isCollect and a note, and replies are applied in
 * invokeSeccess according to the type tag. The favourite button removes the favourite when isFav
 * is set, or for logged-in users posts an add request whose success sets isFav and swaps the icon.
 * Sharing builds its text from whatever the title, company and phone views show at that moment.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.abort.SharedBean;
import com.caldemex.houseproperty.framework.fav.HouseFavRequest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseZpDetail;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

/**
 * 招聘详情
 *
 */
public class HouseZpDetailActivity extends MyBaseActivity {
	private TextView mTitle,mTime,mGs,mArea,m1,m2,m3,m4,m5,m6,m7,m8,m9,m10,mTextSm;
	private ImageButton mImageViewFav;
	private ScrollView scrollview;
	/**
	 * Posting id from the launching intent, used in the detail URL, the favourite calls under type
	 * Offer and the share link.
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_zp_detail_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		scrollview=(ScrollView) findViewById(R.id.zx_detail_scroll_root_id);
		// The extras must exist and carry id before the first request, which appends it to the
		// list URL.
		id=getIntent().getExtras().getString("id");
		sendCmdGetData();
		mTitle=(TextView) findViewById(R.id.zp_detail_title_id);
		mTime=(TextView) findViewById(R.id.house_zx_detail_time_id);
		mArea=(TextView) findViewById(R.id.house_zx_detail_area_id);
		m1=(TextView) findViewById(R.id.zp_detail_1_id);
		m2=(TextView) findViewById(R.id.zp_detail_2_id);
		m3=(TextView) findViewById(R.id.zp_detail_3_id);
		m4=(TextView) findViewById(R.id.zp_detail_4_id);
		m5=(TextView) findViewById(R.id.zp_detail_5_id);
		m6=(TextView) findViewById(R.id.zp_detail_6_id);
		m7=(TextView) findViewById(R.id.zp_detail_7_id);
		m8=(TextView) findViewById(R.id.zp_detail_8_id);
		m9=(TextView) findViewById(R.id.zp_detail_9_id);
		m10=(TextView) findViewById(R.id.zp_detail_10_id);
		mGs=(TextView) findViewById(R.id.zp_detail_gongsi_id);
		mImageViewFav=(ImageButton) findViewById(R.id.house_detail_fav_id);
		mTextSm=(TextView) findViewById(R.id.es_detail_sm_id);
		isCollect(id, "Offer", mImageViewFav);
		sendCmdGetSm();
		super.init();
	}

	@Override
	public void click(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.house_detail_back_id:
			finish();
			break;
		case R.id.house_detail_top_id:
			// Posting the scroll to a Handler runs it after the current click handling returns.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			break;
		case R.id.house_detail_fav_id:
			// Removing a favourite is sent without a login check; adding one requires a login.
			if(isFav){
				sendCmdDeleteFav(this.id, "Offer", mImageViewFav);
			}else{
				if(!SharedPreferencesUtil.getInstance().getIsLogin()){
					DebugUntil.createInstance().toastStr("赶紧去登入吧！");
					Intent in=new Intent();
					in.setClass(this, HouseLoginActivity.class);
					startThisActivity(in);
				}else{
					sendCmdGetFav();
				}
				
			}
			break;
		case R.id.house_detail_sh_id:
			CustomSharedDialog shared=CustomSharedDialog.createDialog(this);
			shared.setShareType(1);
			shared.setTitle("招聘"+mTitle.getText().toString());
			shared.setContent(mGs.getText().toString()+"，"+m8.getText().toString());
			shared.setUrl("http://app.houseinfo.example/info/zp.aspx?id="+this.id);
			shared.show();
			break;
		default:
			break;
		}
		super.click(v);
	}
	
	
	/**
	 * 获取数据
	 */
	private void sendCmdGetData() {
		// The reply is tagged detail and fills the text views.
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseZpDetail.class,HttpUrl.mZpList+id, "detail");
		at.setAppCallInvoke(this);
	}
	
	/**
	 * 收藏
	 */
	private void sendCmdGetFav() {
		// Posts the id, type Offer and the stored user id; the reply, tagged fav, is parsed as
		// HouseSendCode.
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseFavRequest fr=new HouseFavRequest();
		fr.setKey(id);
		fr.setType("Offer");
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		ap.getPost(HouseSendCode.class, HttpUrl.mAddFav, fr, 1, "fav");
		ap.setAppCallInvoke(this);
	}
	
	/**
	 * 获取说明
	 */
	private void sendCmdGetSm() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(SharedBean.class,HttpUrl.mShared+"/detailabout", "sm");
		at.setAppCallInvoke(this);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// super runs first with both the data and the tags, then this screen applies the reply by
		// tag; null data does nothing more here.
		super.invokeSeccess(data, strings);
		if(data!=null){
			if(type.equals("sm")){
				SharedBean sm=(SharedBean) data;
				// The note content is rendered as HTML.
				mTextSm.setText(Html.fromHtml(sm.getContent()));
			}else if(type.equals("detail")){
				HouseZpDetail hq=(HouseZpDetail) data;
				if(hq!=null){
					mTitle.setText(hq.getJobName());
					// The publish time is formatted to the given date pattern.
					mTime.setText(AppConfig.getFormatTime(hq.getIntime(), "yyyy-MM-dd HH:mm:ss"));
					mArea.setText(hq.getPublisher());
					m2.setText(hq.getScale());
					m3.setText(hq.getArea());
					m4.setText(hq.getNumber());
					m5.setText(hq.getEducation());
					m6.setText(hq.getSalary());
					m7.setText(hq.getContact());
					m8.setText(hq.getTel());
					m9.setText(hq.getAddress());
					m10.setText(hq.getRemark());
					mGs.setText(hq.getName());
				}
			}else if(type.equals("fav")){
				HouseSendCode fav=(HouseSendCode) data;
				if(fav!=null){
					// Only a true state marks the posting as favourite; a false one shows a
					// failure toast and leaves isFav unchanged.
					if(fav.isState()){
						DebugUntil.createInstance().toastStr("收藏成功！");
						mImageViewFav.setBackgroundResource(R.drawable.is_fav);
						isFav=true;
					}else{
						DebugUntil.createInstance().toastStr("收藏失败！");
					}
				}
			}
		}
	}
	@Override
	public void invokeError(int code) {
		
		// Errors are left entirely to the base class.
		super.invokeError(code);
	}
	
	
	
}
