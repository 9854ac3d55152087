/*
 * Shows the album categories for the property id in the intent as a grid, fetched in one request
 * to HttpUrl.mPhoto plus "/" plus the id when init runs. Tapping a category takes one of three
 * routes. A non-empty link opens HousePanoramaWebViewActivity. If there is no link and no cover
 * image, a toast is shown. Otherwise the category id and the property id go to
 * HousePanoramaActivity or HouseEsImageActivity, depending on isPanorama.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseImageAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.img.ImageGroupBean;
import com.caldemex.houseproperty.framework.img.ImageGroupData;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;

public class HouseImageActivity extends MyBaseActivity {
	private GridView mGridView;
	private HouseImageAdapter mAdapter;
	private String mLpId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_xc_main_layout);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void init() {
		TextView tv = (TextView) findViewById(R.id.title_content);
		tv.setText("相册分类");
		// The extras must contain "id". It is used both in the request URL and in the extras
		// passed on for a category.
		mLpId = getIntent().getExtras().getString("id");
		mGridView = (GridView) findViewById(R.id.xc_gridview_id);
		sendCmdGetGroup();
		initObject();
		super.init();
	}

	private void initObject() {
		mAdapter = new HouseImageAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has no offset row, so the position indexes the adapter directly.
				ImageGroupBean data = mAdapter.getItem(position);
				String link = data.getLink();
				if (!StringUtil.isEmptyString(link)) {
					Intent in = new Intent();
					if (link.contains("http")) {
						in.putExtra("id", link);
					} else {
						in.putExtra("id", HttpUrl.PATH + link);
					}
					in.setClass(HouseImageActivity.this,
							HousePanoramaWebViewActivity.class);
					startThisActivity(in);
				} else {
					// A category with no cover image is not opened; only the toast is shown.
					if(StringUtil.isEmptyString(data.getFace())){
						
						DebugUntil.createInstance().toastStr("无可用图！");
						return;
					}
					String xcId = data.getID();
					Intent in = new Intent();
					Bundle bu = new Bundle();
					// The receiving screen gets both ids: "xcid" for the category and "lpid" for
					// the property.
					bu.putString("xcid", xcId);
					bu.putString("lpid", mLpId);
					in.putExtras(bu);
					if (data.isPanorama()) {

						in.setClass(view.getContext(),
								HousePanoramaActivity.class);
					} else {
						in.setClass(view.getContext(),
								HouseEsImageActivity.class);
					}

					startThisActivity(in);
				}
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
		super.click(v);
	}

	private void sendCmdGetGroup() {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The whole category set comes in one request with no paging, so nothing reloads after
		// init.
		at.getRequest(ImageGroupData.class, HttpUrl.mPhoto + "/" + mLpId,
				"img");
		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {
			ImageGroupData img = (ImageGroupData) data;
			if (img != null) {
				// Rows are appended and never cleared, so each successful response adds to what
				// the grid already shows.
				mAdapter.addData(img.getData());
			}
		}
		super.invokeSeccess(data);
	}

	@Override
	public void invokeError(int code) {
		// Errors are only delegated; the grid stays as it was.
		super.invokeError(code);
	}
}
