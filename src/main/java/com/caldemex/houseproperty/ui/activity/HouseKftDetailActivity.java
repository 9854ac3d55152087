/*
 * Shows one house-viewing group fetched by ID: the header, its details, a signup button whose
 * state depends on joined status and deadline, and a clickable row for each house in it. init
 * takes the ID from the "id" extra or from the bean in the "data" extra. onResume then requests
 * the item on every resume. invokeSeccess stores the response in mData and bunner, enables sharing
 * and calls initData to fill the views. click hands mData, id and bunner on to the share dialog
 * and to the signup, map and info screens.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.kft.HouseKftListBean;
import com.caldemex.houseproperty.framework.kft.HouseKftListItem;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.baidu.HouseOverlyMainActivity;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.List;

public class HouseKftDetailActivity extends MyBaseActivity {
	/**
	 * Starts as the bean from the "data" extra and is replaced by each non-null response, so the
	 * share, signup and map actions use the latest fetched copy.
	 */
	private HouseKftListBean mData;

	/**
	 * id builds both the request URL and the share link; bunner is the banner path from the latest
	 * response and is used as the share image.
	 */
	private String id, bunner;
	private String title;

	TextView bttitle;

	@Override
	protected void init() {
		// getSerializable returns null when there is no "data" key, so this bean matters only when
		// the "id" extra is empty.
		mData = (HouseKftListBean) getIntent().getExtras().getSerializable(
				"data");
		setContentView(R.layout.house_kft_detail_layout);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");

		bttitle = (TextView) findViewById(R.id.title_content);
		// The title extra only prefills the header until initData replaces it with the fetched
		// title.
		if (!StringUtil.isEmptyString(title)) {
			bttitle.setText(title);
		}

		// With no "id" extra, the ID and title come from the passed bean.
		if (StringUtil.isEmptyString(id)) {
			id = mData.getID();
			title = mData.getTitle();
		}
		// Sharing stays disabled until a response arrives, so the share dialog never runs before
		// bunner and the header tag are set.
		findViewById(R.id.main_title_information).setEnabled(false);
		super.init();
	}

	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// Fetches the single item at mKftList/id; the result comes back through the callbacks
		// registered with setAppCallInvoke(this).
		art.getRequest(HouseKftListBean.class, HttpUrl.mKftList + "/" + id, "my_tg");
		art.setAppCallInvoke(this);
	}

	public void invokeSeccess(IRespone data, String... strings) {
		if(data!=null){
			findViewById(R.id.main_title_information).setEnabled(true);
			HouseKftListBean temp = mData = (HouseKftListBean) data;
			bunner = temp.getBanner();
			initData(temp);
		}
		// The base handler runs even when data is null, after the views are filled.
		super.invokeSeccess(data, strings);
	}

	private void initData(HouseKftListBean mData) {
		TextView title = (TextView) findViewById(R.id.kft_detail_title_id);
		TextView yh = (TextView) findViewById(R.id.kft_detail_yh_id);
		TextView jj = (TextView) findViewById(R.id.kft_detail_jj_id);
		TextView rx = (TextView) findViewById(R.id.kft_detail_rx_id);
		TextView ybm = (TextView) findViewById(R.id.kft_detail_ybm_id);
		TextView time = (TextView) findViewById(R.id.kft_detail_time_id);
		if (mData != null) {
			// The introduction is kept in the header's tag because the share dialog reads its
			// content from there.
			bttitle.setTag(mData.getIntroduction());
			bttitle.setText(mData.getTitle());
			title.setText(mData.getIntroduction());
			yh.setText(mData.getOnSale());
			jj.setText(mData.getPrice());
			rx.setText(mData.getHotline());
			String ti = "已有" + mData.getJoinCount() + "人报名";
			// Colours only the count: with 15 joined the text is "已有15人报名", and the span runs from
			// index 2 to 4, because "已有" is two characters and "15" is two digits.
			ybm.setText(AppConfig
					.textViewColor(this, ti, R.color.kft_number_color, 2, 2 + (""+mData.getJoinCount()).length()));
			time.setText("报名截止："
					+ AppConfig.getFormatTime(mData.getEndTime(),
							"yyyy年MM月dd日"));
		}
		// The signup button has three states: already joined, deadline passed, or open.
		boolean bool = mData.isIsJoin();
		if (bool) {
			((TextView) findViewById(R.id.kft_detail_yy_id)).setBackgroundResource(R.drawable.bm_bk_bg);
			((TextView) findViewById(R.id.kft_detail_yy_id)).setText("已报名");
			((TextView) findViewById(R.id.kft_detail_yy_id)).setEnabled(false);
		} else {
			// A compare_date result of 1 between now and the end time is treated as the deadline
			// having passed, which disables signup.
			int compareResult = AppConfig.compare_date(AppConfig
					.getCurrentTime("yyyy-MM-dd HH:mm", System
							.currentTimeMillis()), mData.getEndTime());
			if(compareResult == 1){
				((TextView) findViewById(R.id.kft_detail_yy_id)).setBackgroundResource(R.drawable.bm_bk_bg);
				((TextView) findViewById(R.id.kft_detail_yy_id)).setText("报名结束");
				((TextView) findViewById(R.id.kft_detail_yy_id)).setEnabled(false);
			}else{
				((TextView) findViewById(R.id.kft_detail_yy_id)).setBackgroundResource(R.drawable.kft_yy_bm);
				((TextView) findViewById(R.id.kft_detail_yy_id)).setText("预约报名");
				((TextView) findViewById(R.id.kft_detail_yy_id)).setEnabled(true);
			}
		}

		LinearLayout itemRoot = (LinearLayout) findViewById(R.id.kft_detail_lp_root_id);
		// initData runs after every resume's fetch, so old rows are cleared to keep house rows
		// from piling up.
		itemRoot.removeAllViews();
		List<HouseKftListItem> item = mData.getHouse();
		if (item != null && item.size() > 0) {
			for (int i = 0; i < item.size(); i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.house_kft_detail_item_layout, null);
				ImageView img = (ImageView) v.findViewById(R.id.img_id);
				TextView titleView = (TextView) v.findViewById(R.id.title_id);
				TextView contentView = (TextView) v.findViewById(R.id.content_id);
				TextView timeView = (TextView) v.findViewById(R.id.time_id);
				// Face paths are relative and are prefixed with HttpUrl.PATH.
				HousePropertyApplication.display(HttpUrl.PATH + item.get(i).getFace(), img, 0);
				titleView.setText(item.get(i).getName());
				contentView.setText(item.get(i).getDescription());
				// Each row carries its house ID in its tag, and the shared click listener reads
				// the ID back from there.
				v.setTag(item.get(i).getID());
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String id = (String) v.getTag();
						Intent in = new Intent();
						Bundle bu = new Bundle();
						bu.putString("id", id);
						in.putExtras(bu);
						in.setClass(HouseKftDetailActivity.this, HouseNewDetailActivity.class);
						startThisActivity(in);
					}
				});
				itemRoot.addView(v);
			}
		}
	}

	
	/**
	 * Handles back, share, signup, map and two info pages, then always passes the view to the base
	 * class.
	 */
	public void click(View v){
		switch(v.getId()){
			case R.id.main_title_personal:
				finish();
				break;
			case R.id.main_title_information:
			{
				CustomSharedDialog shared = CustomSharedDialog.createDialog(this);
				shared.setShareType(1);
				shared.setTitle("【看房团】"+mData.getTitle());
				shared.setContent((String)bttitle.getTag());
				shared.setUrl("http://share.example/info/kft.aspx?id="+id);
				shared.setmImagePath(HttpUrl.PATH+bunner);
				shared.show();
			}
				break;
			case R.id.kft_detail_yy_id:
			{
				Intent in = new Intent();
				Bundle bu = new Bundle();
				// The signup screen gets the whole current bean, not just its ID.
				bu.putSerializable("data", mData);
				in.putExtras(bu);
				in.setClass(this, HouseKftBmActivity.class);
				startThisActivity(in);
				
			}
				break;
			case R.id.kft_detail_map_id:
				if(mData != null){
					Intent mapIntent = new Intent();
					Bundle mapBundle = new Bundle();
					mapBundle.putSerializable("data", mData);
					mapIntent.putExtras(mapBundle);
					mapIntent.setClass(this, HouseOverlyMainActivity.class);
					startThisActivity(mapIntent);
				}
				break;
			case R.id.hdlc:{
				Intent abortIntent = new Intent();
				// The info screen is chosen by "type": 2 and 3 here, while the list screen uses 1.
				abortIntent.putExtra("type", 2);
				abortIntent.setClass(this, HouseAbortActivity.class);
				startActivity(abortIntent);
			}
				break;
			case R.id.mzsm:{
				Intent abortIntent = new Intent();
				abortIntent.putExtra("type", 3);
				abortIntent.setClass(this, HouseAbortActivity.class);
				startActivity(abortIntent);
			}
				break;
		}
		super.click(v);
	}
	
	@Override
	protected void onResume() {
		// Refetches on every resume, so the joined state and the button change after returning
		// from signup.
		sendCmdGetData();
		super.onResume();
	}
}
