/*
 * Shows the entries returned by the dynamic request for the id passed in the intent, and slides
 * the back button in or out as the user scrolls. init finds the views, attaches the adapter and
 * the touch listener, then sends a single request. invokeSeccess appends the returned entries to
 * the adapter. The touch listener compares successive Y positions and runs an animation only when
 * the scroll direction changes.
 */
package com.caldemex.houseproperty.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseDtAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseDyBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseDyData;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.List;

/**
 * @类介绍:动态详情
 */
public class HouseDtActivity extends MyBaseActivity {

	private LikeNeteasePull2RefreshListView mListView;
	private ImageButton mImageButton;
	private HouseDtAdapter mAdapter;
	/**
	 * Y of the previous touch event, not just of the down event, since each move overwrites it.
	 */
	private float currentDownY;
	/**
	 * After the first move the two flags are kept opposite, so the same animation is not replayed
	 * on every move event in one direction.
	 */
	private boolean IsVisiableRight; // 右边是否显示
	private boolean IsVisiableLeft;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.house_news_dt_main_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		id = getIntent().getExtras().getString("id");
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		mImageButton = (ImageButton) findViewById(R.id.house_detail_back_id);
		initObject();
		sendCmdGetDynamic();
		super.init();
	}

	private void initObject() {
		mAdapter = new HouseDtAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					currentDownY = event.getY();

					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				case MotionEvent.ACTION_MOVE:
					float preY = currentDownY;
					float nowY = event.getY();
					/**
					 * We take the difference in the Y coordinate from the
					 * current Y to the initial Y to determine the scroll
					 * distance
					 */

					int deltaY = (int) (preY - nowY);
					// A positive delta means the finger moved up, e.g. a move from 500 to 480
					// gives 20 and runs the right animation once.
					if (deltaY > 0) {
						if (!IsVisiableRight) {// 右侧没有显示
							IsVisiableRight = true;
							IsVisiableLeft = false;
							ObjectAnimationUtil
									.setAnimationToRight(mImageButton);
						}
					} else if (deltaY < 0) {
						if (!IsVisiableLeft) {
							IsVisiableLeft = true;
							IsVisiableRight = false;
							ObjectAnimationUtil
									.setAnimationToLeft(mImageButton);
						}
					}
					currentDownY = nowY;
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning false leaves the event to the list, so it still scrolls normally.
				return false;
			}
		});
	}

	@Override
	public void click(android.view.View v) {
		switch (v.getId()) {
		case R.id.house_detail_back_id:
			finish();
			break;

		default:
			break;
		}
		super.click(v);
	}

	private void sendCmdGetDynamic() {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		// The id is appended as a query parameter, and "Dynamic" is passed to the request as an
		// extra string.
		ap.getRequest(NewHouseDyData.class, HttpUrl.mHouseDy + "?id=" + id,
				"Dynamic");
		ap.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {
			NewHouseDyData dy = (NewHouseDyData) data;
			List<NewHouseDyBean> item = dy.getData();
			// A null response or an empty list leaves the adapter as it was; super is still called
			// in either case.
			if (item != null && item.size() > 0) {
				mAdapter.addData(item);
			}
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
}
