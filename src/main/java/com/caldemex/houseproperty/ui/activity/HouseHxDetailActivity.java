/*
 * Shows the caption and picture of one layout, both read from the extras that HouseHxActivity
 * sets. Tapping the picture puts its path into the shared AppConfig.mPicList and opens
 * HouseEsImageActivity.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;

public class HouseHxDetailActivity extends MyBaseActivity {
	private ImageView mPhotoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_hx_detail_layout);
		super.onCreate(savedInstanceState);

	}

	private String mPic;
	private String mData;

	private void getIntentData() {
		// This requires extras to be present, because getExtras() is dereferenced directly.
		mData = getIntent().getExtras().getString("data");
		mPic = getIntent().getExtras().getString("pic");
	}

	@Override
	public void init() {
		mPhotoView = (ImageView) findViewById(R.id.photoview);
		TextView tv = (TextView) findViewById(R.id.title_content);
		tv.setText("户型详细");
		getIntentData();
		TextView data = (TextView) findViewById(R.id.txt1);
		data.setText(mData);
		// mPic is a relative path, and the full image URL is HttpUrl.PATH followed by it.
		HousePropertyApplication.display(HttpUrl.PATH + mPic, mPhotoView, 0);
		mPhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// The static list is created on first use, then reset to hold only this picture,
				// so the image screen finds exactly one entry.
				if (AppConfig.mPicList == null) {
					AppConfig.mPicList = new ArrayList<String>();
				}
				AppConfig.mPicList.clear();
				AppConfig.mPicList.add(mPic);
				in.putExtra("type", 1);
				in.setClass(HouseHxDetailActivity.this,
						HouseEsImageActivity.class);
				startThisActivity(in);
			}
		});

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
		// super.click still runs after finish(), for every view id.
		super.click(v);
	}

}
