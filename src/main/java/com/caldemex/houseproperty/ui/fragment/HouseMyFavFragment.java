/*
 * Shows one page-by-page list of the user's saved favourites for a single category. An integer
 * type from 0 to 5 picks the adapter, the response class and the detail screen. The host calls
 * setSource before the view is built, then notifyData, which posts the first load after a short
 * delay and shows a dialog. Pull-to-refresh resets to page 1 and replaces the rows when the reply
 * arrives, while load-more asks for the next page and appends it. Replies come back through
 * invokeSeccess or invokeError, which end the list's loading state and adjust paging.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyFavEsfHouseAdapter;
import com.caldemex.houseproperty.adapter.HouseMyFavNewHouseAdapter;
import com.caldemex.houseproperty.adapter.HouseMyFavQzAdapter;
import com.caldemex.houseproperty.adapter.HouseMyFavZxHouseAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseData;
import com.caldemex.houseproperty.framework.qzzp.HouseQzData;
import com.caldemex.houseproperty.framework.zx.HouseZxItemData;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

/**
 * 我的收藏
 * 
 * 
 */
public class HouseMyFavFragment extends MyBaseFragment implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {
	private View mRootView;
	private LikeNeteasePull2RefreshListView mListView;
	/**
	 * Becomes true only after a reply with non-null data arrives, so notifyData keeps retrying the
	 * initial load until one succeeds.
	 */
	private boolean isFirstRefresh;
	/**
	 * One-based page number sent to the server; raised by onLoadMore and reset by onRefresh.
	 */
	private int pageindex = 1;
	/**
	 * True while the pending request came from pull-to-refresh, telling invokeSeccess to clear the
	 * adapter before adding rows; false at first load, so the first page is appended to the empty
	 * adapter.
	 */
	private boolean isRefresh;
	private HouseMyFavNewHouseAdapter mAdapter;
	/**
	 * Category index 0 to 5, read by init, the click listener, sendCmdGetData and invokeSeccess,
	 * so all their switches must stay in step.
	 */
	private int mType;
	private String source;
	private HouseMyFavEsfHouseAdapter mEsfAdapter;// 二手房
	private HouseMyFavZxHouseAdapter mZxfAdapter;//装修方
	private HouseMyFavQzAdapter mQzAdapter;
	/**
	 * Sent as the Type query parameter and handed to the adapter, so it must be set before
	 * onActivityCreated runs init.
	 */
	public void setSource(String source){
		this.source = source;
	}
	/** For Android, which re-creates the fragment with its arguments (e.g. after a rotation). */
	public HouseMyFavFragment() {
	}
	/**
	 * The type also goes into the arguments so onCreate can read it again when the system rebuilds
	 * the fragment through the empty constructor.
	 */
	public HouseMyFavFragment(int type) {
		this.mType = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the type back from the arguments set by the typed constructor, so the fragment
		// needs arguments holding it before onCreate runs.
		mType = getArguments().getInt("type");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init needs mRootView, which onCreateView has already set by the time this runs.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.house_news_item_child_layout,
				null);
		return mRootView;
	}

	private void init() {
		mListView = (LikeNeteasePull2RefreshListView) mRootView
				.findViewById(R.id.main_news_listview_id);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		// Types 1 and 2 share one adapter class and field, as do 4 and 5, where setType tells the
		// adapter which of the two it shows; any other type leaves every adapter null.
		switch (mType) {
		case 0:
			mAdapter = new HouseMyFavNewHouseAdapter(getActivity());
			mAdapter.setSource(source);
			mListView.setAdapter(mAdapter);
			break;
		case 1:
			mEsfAdapter = new HouseMyFavEsfHouseAdapter(getActivity());
			mEsfAdapter.setSource(source);
			mListView.setAdapter(mEsfAdapter);
			break;
		case 2:
			mEsfAdapter = new HouseMyFavEsfHouseAdapter(getActivity());
			mEsfAdapter.setSource(source);
			mListView.setAdapter(mEsfAdapter);
			break;
		case 3:
			mZxfAdapter = new HouseMyFavZxHouseAdapter(getActivity());
			mZxfAdapter.setSource(source);
			mListView.setAdapter(mZxfAdapter);
			break;
		case 4:
			mQzAdapter = new HouseMyFavQzAdapter(getActivity());
			mQzAdapter.setSource(source);
			mQzAdapter.setType(0);
			mListView.setAdapter(mQzAdapter);
			break;
		case 5:
			mQzAdapter = new HouseMyFavQzAdapter(getActivity());
			mQzAdapter.setSource(source);
			mQzAdapter.setType(1);
			mListView.setAdapter(mQzAdapter);
			break;
		}
		// The handler switches on mType again and uses the adapter created above, passing the
		// clicked position straight to getItem.
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent in = new Intent();
						Bundle bu = new Bundle();
						switch (mType) {
						// Besides the id, the new-house screen also receives the item's status
						// under the key statu.
						case 0:
							bu.putString("id", mAdapter.getItem(position)
									.getID());
							bu.putString("statu", mAdapter.getItem(position)
									.getStatus());
							in.putExtras(bu);
							in.setClass(getActivity(),
									HouseNewDetailActivity.class);
							break;
						case 1:
							bu.putString("id", mEsfAdapter.getItem(position)
									.getID());
							in.putExtras(bu);
							in.setClass(getActivity(),
									HouseEsDetailActivity.class);
							break;
						case 2:
							bu.putString("id", mEsfAdapter.getItem(position)
									.getID());
							in.putExtras(bu);
							in.setClass(getActivity(),
									HouseZfDetailActivity.class);
							break;
						// Type 3 items open the same detail screen as type 0 but without a status.
						case 3:
							bu.putString("id", mZxfAdapter.getItem(position)
									.getID());
							in.putExtras(bu);
							in.setClass(getActivity(),
									HouseNewDetailActivity.class);
							break;
						case 4:
							bu.putString("id", mQzAdapter.getItem(position)
									.getID());
							in.putExtras(bu);
							in.setClass(getActivity(),
									HouseQzDetailActivity.class);
							break;
						case 5:
							bu.putString("id", mQzAdapter.getItem(position)
									.getID());
							in.putExtras(bu);
							in.setClass(getActivity(),
									HouseZpDetailActivity.class);
							break;
						}
						startThisActivity(in);
					}
				});
	}

	@Override
	public void notifyData() {
		// Skips the load once a first page has been shown, so returning to this list keeps the
		// existing rows.
		if (!isFirstRefresh) {
			initNotifyData();
		}
	}

	private void initNotifyData() {
		// The no-argument Handler binds to the calling thread's Looper, so notifyData must run on
		// such a thread, normally the main one; the request fires 250 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialog();
				sendCmdGetData();
			}

		}, 250);
	}

	private void sendCmdGetData() {
		// cls stays null for a type outside 0 to 5.
		Class<?> cls = null;
		switch (mType) {
		case 0:
			cls = NewHouseData.class;
			break;
		case 1:
			cls = EsfHouseData.class;
			break;
		case 2:
			cls = EsfHouseData.class;
			break;
		case 3:
			cls = HouseZxItemData.class;
			break;
		case 4:
			cls = HouseQzData.class;
			break;
		case 5:
			cls = HouseQzData.class;
			break;
		}
		// The URL carries the source, the stored user id, a fixed page size of 20 and the current
		// page; after two load-more calls it ends with pagesize=20&pageindex=3.
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		ap.getRequest(
				cls,
				HttpUrl.mAddFav + "?Type=" + source + "&UserID="
						+ SharedPreferencesUtil.getInstance().getUserId()
						+ "&pagesize=" + 20 + "&pageindex=" + pageindex,
				"fav_list");
		// This fragment then receives the reply through invokeSeccess or invokeError.
		ap.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Loading indicators and the dialog are ended first, so they stop even when data is null.
		stopLoad();
		dissmisDialog();
		// A null reply changes nothing here and leaves isFirstRefresh false.
		if (data != null) {
			switch (mType) {
			case 0:
				NewHouseData nData = (NewHouseData) data;
				if (isRefresh) {
					mAdapter.clearAll();
				}
				// A full page of 20 means more may follow, so load-more stays on; with 7 rows the
				// list stops offering another page. Each case below repeats this rule for its own
				// data class.
				if (nData.getData().size() >= 20) {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				} else {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				}
				mAdapter.addData(nData.getData());
				// Marks the first load done, so later notifyData calls do nothing.
				isFirstRefresh = true;
				break;
			case 1:
				EsfHouseData esf = (EsfHouseData) data;
				if (isRefresh) {
					mEsfAdapter.clearAll();
				}
				if (esf.getData().size() >= 20) {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				} else {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				}
				mEsfAdapter.addData(esf.getData());
				isFirstRefresh = true;
				break;
			case 2:
				EsfHouseData zf = (EsfHouseData) data;
				if (isRefresh) {
					mEsfAdapter.clearAll();
				}
				if (zf.getData().size() >= 20) {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				} else {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				}
				mEsfAdapter.addData(zf.getData());
				isFirstRefresh = true;
				break;
			case 3:
				HouseZxItemData zx = (HouseZxItemData) data;
				if (isRefresh) {
					mZxfAdapter.clearAll();
				}
				if (zx.getData().size() >= 20) {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				} else {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				}
				mZxfAdapter.addData(zx.getData());
				isFirstRefresh = true;
				break;
			case 4:
				HouseQzData qz = (HouseQzData) data;
				if (isRefresh) {
					mQzAdapter.clearAll();
				}
				if (qz.getData().size() >= 20) {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				} else {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				}
				mQzAdapter.addData(qz.getData());
				isFirstRefresh = true;
				break;
			case 5:
				HouseQzData zp = (HouseQzData) data;
				if (isRefresh) {
					mQzAdapter.clearAll();
				}
				if (zp.getData().size() >= 20) {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				} else {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				}
				mQzAdapter.addData(zp.getData());
				isFirstRefresh = true;
				break;
			default:
				break;
			}
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		stopLoad();
		// A failed load-more undoes its page increment, so the next attempt asks for the same
		// page: page 3 fails, the index drops back to 2, and onLoadMore requests 3 again. A failed
		// refresh keeps page 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
		super.invokeError(code);
	}

	private void stopLoad() {
		// Both states are ended because the same handlers serve refresh and load-more replies.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	@Override
	public void onLoadMore() {
		// isRefresh is cleared so the reply is appended rather than replacing the list.
		pageindex++;
		isRefresh = false;
		sendCmdGetData();
	}

	@Override
	public void onRefresh() {
		// The rows are not cleared here but in invokeSeccess, so old rows stay visible until the
		// new first page arrives.
		pageindex = 1;
		isRefresh = true;
		sendCmdGetData();
	}
}
