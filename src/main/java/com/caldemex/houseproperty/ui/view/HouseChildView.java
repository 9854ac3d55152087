/*
 * On first request, inflates the news-item child layout, binds its pull-to-refresh list to a
 * HouseNewsAdapter and returns that view; later calls return the same view.
 */
package com.caldemex.houseproperty.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseNewsAdapter;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;

public class HouseChildView {

	private View mView;
	private LikeNeteasePull2RefreshListView mListView;
	private Context mContext;
	private HouseNewsAdapter mAdapter;
	
	public HouseChildView(Context context) {
		this.mContext = context;
	}

	private void init() {
		// With a null parent, the inflated root gets no layout params from a container until it is
		// added to one.
		mView = LayoutInflater.from(mContext).inflate(R.layout.house_news_item_child_layout, null);
		mListView = (LikeNeteasePull2RefreshListView) mView.findViewById(R.id.main_news_listview_id);
		mAdapter = new HouseNewsAdapter(mContext);
		mListView.setAdapter(mAdapter);
		
	}

	// 首次获取时才创建视图
	public View getView() {
		if(mView==null){
			init();
		}
		return mView;
	}
	
	

}
