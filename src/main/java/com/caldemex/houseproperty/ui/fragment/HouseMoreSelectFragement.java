/*
 * Presents a two-pane "more" filter: the left list holds categories fetched from the server, and
 * the right list shows the options of the category selected on the left. mSelectPosition remembers
 * one chosen option per category, so switching categories restores the earlier choice. Confirm and
 * reset both turn the map into a four-slot string array for the host activity; reset first clears
 * every choice.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseEsfPopuwindowAdapter;
import com.caldemex.houseproperty.adapter.HouseMoreLeftAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.HouseMoreListBean;
import com.caldemex.houseproperty.framework.esfhouse.HouseMoreListData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.OnArticleSelectedListener;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;

import java.util.HashMap;
import java.util.Iterator;

public class HouseMoreSelectFragement  extends MyBaseFragment{

	private LikeNeteasePull2RefreshListView leftListView;
	private LikeNeteasePull2RefreshListView rightListView;
	private HouseMoreLeftAdapter leftAdapter;
	private HouseEsfPopuwindowAdapter rightAdapter;
	private OnArticleSelectedListener mListener;
	private View mRootView;
	/**
	 * 0 for sale and 1 for rent, set by sendCmdGetDataMore; it also chooses the category keys that
	 * getKey matches against.
	 */
	private int mType;
	/**
	 * Maps a left-list category index to the chosen right-list option index, holding at most one
	 * option per category.
	 */
	private HashMap<Integer, Integer> mSelectPosition = new HashMap<Integer, Integer>();
	private int mLeftCurrentSelect;
	private int mRightCurrentSelect;
	@Override
	public void notifyData() {
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		init();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.house_more_select_layout, null);
		return mRootView;
	}
	private void init(){
		leftListView = (LikeNeteasePull2RefreshListView) mRootView.findViewById(R.id.app_listview);
		rightListView = (LikeNeteasePull2RefreshListView) mRootView.findViewById(R.id.right_app_listview);
		leftAdapter = new HouseMoreLeftAdapter(getActivity());
		rightAdapter = new HouseEsfPopuwindowAdapter(getActivity());
		rightAdapter.setIsMore(true);
		leftListView.setCanRefresh(false);
		leftListView.setCanLoadMore(false);
		rightListView.setCanRefresh(false);
		rightListView.setCanLoadMore(false);
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both adapters are indexed by list position minus one, so tapping row 3 selects
				// category 2 and shows its options.
				leftAdapter.selectPostion(position - 1);
				selecetLeft(position);
				// Highlights the option chosen earlier for this category again, or nothing with
				// -1.
				if(mSelectPosition.containsKey(mLeftCurrentSelect)){
					rightAdapter.selectPostion(mSelectPosition.get(mLeftCurrentSelect));
				}else
					rightAdapter.selectPostion(-1);
			}
		});
		
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mRightCurrentSelect = position - 1;
				// Overwrites any earlier choice for the same category.
				mSelectPosition.put(mLeftCurrentSelect, mRightCurrentSelect);
				rightAdapter.selectPostion(mRightCurrentSelect);
			}
		});
		
		mRootView.findViewById(R.id.more_select_reset_id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSelectPosition.clear();
				leftAdapter.selectPostion(-1);
				rightAdapter.selectPostion(-1);
				getDataCallActivity();
			}
		});
		mRootView.findViewById(R.id.more_select_confirm_id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDataCallActivity();
			}
		});
	}
	
	/**
	 * 获取更多信息
	 */
	public void sendCmdGetDataMore(int type){
		mType = type;
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		// Types other than 0 and 1 send no request, although the callback is still registered.
		if(mType == 0){
			ar.getRequest(HouseMoreListData.class, HttpUrl.updateMore+"?t=Sell&key=all","other_all");
		}else if(mType == 1){
			ar.getRequest(HouseMoreListData.class, HttpUrl.updateMore+"?t=Rent&key=all","other_all");
		}
		ar.setAppCallInvoke(this);
	}
	
	private void getDataCallActivity(){
		Iterator<Integer> iter = mSelectPosition.keySet().iterator();  
		// Slots 0 to 2 hold option IDs for the categories matched by getKey and stay null when
		// nothing was chosen there; slot 3 holds the "more" marker.
		String [] selectKey = new String[4];
		while (iter.hasNext()) {  
		       Integer key = iter.next();
		       Integer val = mSelectPosition.get(key);
		       String temp = leftAdapter.getAllData().get(key).getKey();
		       int i = getKey(temp);
		       if(i != -1){
		       	// For example, with type 0, choosing option 1 in the category keyed
		       	// "UseHouseDecade" puts that option's ID into slot 1.
		       	selectKey[i] = leftAdapter.getItem(key).get(val).getID();
		       }
		}
		if (mListener != null) {
			// The marker is set and the callback made only when the host activity is a listener.
			selectKey[3] = "more";
			mListener.onArticleSelected(selectKey);
		}
	}
	
	private int getKey(String temp){
		String[] allKey;
		if(mType == 0){
			allKey = new String[] {"UseHouseArea","UseHouseDecade","UseHouseSort"};
		}else if(mType == 1){
			allKey = new String[] {"RentHouseMode","RentHouseDecor","RentHouseSort"};
		}else {
			allKey = new String[] {"NewHouseDecoration","NewHouseOpen","NewHouseSort"};
		}
		for (int i = 0; i < allKey.length; i++) {
			if(temp.equals(allKey[i]))
				return i;
		}
		return -1;
	}
	@Override
	public void onAttach(Activity activity) {
		try {
			mListener = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		super.onAttach(activity);
	}
	
	/**
	 * 选择左边条目
	 * @param position
	 */
	private void selecetLeft(int position) {
		rightAdapter.clear();
		mLeftCurrentSelect = position -1;
		rightAdapter.addData(leftAdapter.getItem(mLeftCurrentSelect));
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if(data != null){
			HouseMoreListData temp = (HouseMoreListData) data;
			// A response replaces all categories, and selecetLeft(1) then shows the options of
			// category 0, because that method subtracts one.
			leftAdapter.clear();
			leftAdapter.addData(temp.getData());
			 selecetLeft(1);
		}
		super.invokeSeccess(data, strings);
	}
}
