/*
 * Shows a list fragment: it inflates a shared list layout, then looks up the custom
 * pull-to-refresh list view inside it. It gives that list a background and a new
 * HouseEsfPopuwindowAdapter built from the host activity.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseEsfPopuwindowAdapter;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;

/**
 * 
 * 公用的Popuwindow
 * 
 */
public class AppPopuSelectDialog extends MyBaseFragment {

	private LikeNeteasePull2RefreshListView 		mRoot;
	private HouseEsfPopuwindowAdapter 				mAdapter;
	private View									mRootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the layout parameters of its root element are
		// not resolved against the container.
		mRootView = inflater.inflate(R.layout.app_include_listview_layout, null);
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init() runs before the superclass call and depends on mRootView, which the fragment
		// lifecycle fills in onCreateView before onActivityCreated.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	private void init(){
		mRoot = (LikeNeteasePull2RefreshListView)mRootView.findViewById(R.id.app_listview_id);
		mRoot.setBackgroundResource(R.drawable.new_lx_bg);
		mAdapter = new HouseEsfPopuwindowAdapter(getActivity());
		mRoot.setAdapter(mAdapter);
	}

	@Override
	public void notifyData() {
		
	}
	
}
