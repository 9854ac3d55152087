/*
 * Supplies the option list for one tab of a filter popup and reports the tapped option to the host
 * activity. changeSelectPostion picks the list the adapter shows: 0 for areas of the current city,
 * 1 for price ranges, and 2 for property types or apartment types depending on mTypeActivity.
 * Areas come from the cached city.dat or a server request, price ranges from
 * sendCmdGetDataDicPrice or setNewsHousePrice, and the two type lists from cache files read on a
 * background thread. Responses are told apart by the tag recorded in invokeType.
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
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.city.CityNameData;
import com.caldemex.houseproperty.framework.esfhouse.EsfDicPricListBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.OnArticleSelectedListener;
import com.caldemex.houseproperty.ui.custorm.sortlistview.CharacterParser;
import com.caldemex.houseproperty.ui.custorm.sortlistview.PinyinComparator;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HouseEsfPopuFragment extends MyBaseFragment
		{
	
	
	private View mRootView;
	private LikeNeteasePull2RefreshListView mRoot;
	private HouseEsfPopuwindowAdapter mAdapter;
	/**
	 * Holds the host activity when it implements OnArticleSelectedListener, otherwise null, in
	 * which case taps report nothing.
	 */
	private OnArticleSelectedListener mListener;
	private List<EsfDictionaryBean> mCityListDatas;
	private List<EsfDictionaryBean> mPriceListDatas;
	private List<EsfDictionaryBean> mWylxList;
	private List<EsfDictionaryBean> mHxList;
	/**
	 * Tab index last passed to changeSelectPostion; a response that arrives later refreshes the
	 * adapter only when its list belongs to this tab.
	 */
	private int mSelectPostion;

	/**
	 * Tag of the request being answered, "dic" for price ranges or "city" for cities, set through
	 * invokeType and read by invokeSeccess.
	 */
	private String mRequestType;
	/**
	 * Listing type from sendCmdGetDataDicPrice: 2 makes tab 2 show property types, and any other
	 * value makes it show apartment types.
	 */
	private int mTypeActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.app_include_listview_layout, null);
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		init();
		super.onActivityCreated(savedInstanceState);
	}
	
	private void init(){
		mRoot = (LikeNeteasePull2RefreshListView) mRootView.findViewById(R.id.app_listview_id);
		mAdapter = new HouseEsfPopuwindowAdapter(getActivity());
		mRoot.setAdapter(mAdapter);
		mRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListener != null) {
					// The list position is reduced by one before indexing the adapter, so row 1
					// maps to item 0; the tab index is sent as a string along with the option's ID
					// and name.
					EsfDictionaryBean temp = mAdapter.getItem(position - 1);
					mListener.onArticleSelected(mSelectPostion + "",
							temp.getID(), temp.getName());
				}
			}
		});
		getHxListView();
	}

	@Override
	public void notifyData() {
		
	}
	
	public void changeSelectPostion(int pos){
		mSelectPostion =  pos;
		// The adapter is emptied before it is refilled, so options from the previous tab never mix
		// in.
		mAdapter.clear();
		switch (mSelectPostion) {
		case 0://城市
			if(mCityListDatas != null)
			  mAdapter.addData(mCityListDatas);
			break;
		case 1://均价
			mAdapter.addData(mPriceListDatas);
			break;
		case 2://户型
			if (mTypeActivity == 2) {
				mAdapter.addData(mWylxList);
			}else{
				mAdapter.addData(mHxList);
			}
			break;
		default:
			break;
		}
	}
	
	

	
	/**
	 * 设置价格
	 * @param prices
	 */
	public void setNewsHousePrice(List<EsfDictionaryBean> prices) {
		if(prices != null){
			// The entries are copied into a new list; unlike the server path, no "-1" entry is put
			// in front here.
			mPriceListDatas = new ArrayList<EsfDictionaryBean>();
			mPriceListDatas.addAll(prices);
		}
	}
	
	/**
	 * 设置区域
	 * @param list
	 */
	private void setAreaData(List<CityNameBean> list){
		if(list == null || list.size()==0) return;
		mCityListDatas = new ArrayList<EsfDictionaryBean>();
		// The areas of the chosen city are offered; with no city chosen, those of the first city.
		CityNameBean city = list.get(0);
		// If several cities match the stored ID, the last one wins.
		for (CityNameBean c : list) {
			if (c.getID().equals(SharedPreferencesUtil.getInstance().getCityId()))
				city = c;
		}
		for (int i = 0; i < city.getAreas().size(); i++) {
			EsfDictionaryBean temp = new EsfDictionaryBean();
			temp.setID(city.getAreas().get(i).getID());
			temp.setName(city.getAreas().get(i).getName());
			mCityListDatas.add(temp);
		}
		EsfDictionaryBean bean = new EsfDictionaryBean();
		bean.setID("-1");
		bean.setName("全部");
		// The "全部" entry with ID "-1" goes first, so a city with 3 areas yields 4 options and
		// index 0 means all areas.
		mCityListDatas.add(0,bean);
	}
	
	
	/**
	 * 获取户型数据
	 */
	public void getHxListView(){
		new Thread(){
			public void run() {
				SerializeUtil<List<EsfDictionaryBean>> ls=new SerializeUtil<List<EsfDictionaryBean>>();
				mWylxList = ls.readyDataToFile(getActivity().getCacheDir()+"/Property.dat");
				mHxList =ls.readyDataToFile(getActivity().getCacheDir()+"/Apartment.dat");
				EsfDictionaryBean all = new EsfDictionaryBean();
				all.setID("-1");
				all.setName("不限");
				if(mWylxList !=null){
					mWylxList.add(0,all);
				}
				// A list that comes back null gets no "不限" entry.
				if(mHxList != null){
					mHxList.add(0,all);
				}
				super.run();
			};
		}.start();
		readCityData();
	}
	
	/**
	 * 读取城市
	 */
	private void readCityData() {
		SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
		List<CityNameBean> mCityList = su.readyDataToFile(getActivity()
				.getCacheDir() + "/city.dat");
		// An empty or missing cache triggers the network request, whose answer is later written to
		// city.dat, so later calls take the else branch.
		if (mCityList == null || mCityList.size() == 0) {
			// 发送城市请求
			sendCmdGetDataCity();
		} else {
			setAreaData(mCityList);
		}
	}
	
	/**
	 * 获取城市
	 */
	private void sendCmdGetDataCity() {
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();

		ar.getRequest(CityNameData.class, HttpUrl.mArea,"city");
		ar.setAppCallInvoke(this);
	}
	

	/**
	 * 获取均价
	 * @param type
	 */
	public void sendCmdGetDataDicPrice(int type){
		mTypeActivity = type;
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		// For example, type 0 fetches SellSection and type 1 fetches RentSection; type 2 fetches
		// nothing but still records mTypeActivity for tab 2.
		if(type == 0){
			ar.getRequest(EsfDicPricListBean.class, HttpUrl.updateDicEsf+"SellSection","dic");
		}else if(type !=2){
			ar.getRequest(EsfDicPricListBean.class, HttpUrl.updateDicEsf+"RentSection","dic");
		}
		ar.setAppCallInvoke(this);
	}
	
	public void initSelectPosition(){
		
	}

	@Override
	public void invokeType(String type) {
		mRequestType = type;
		super.invokeType(type);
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

	
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if(data != null){
			if(mRequestType.equals("dic")){
				EsfDicPricListBean bean = (EsfDicPricListBean)data;
				mPriceListDatas = bean.getData();
				if(mPriceListDatas != null){
					EsfDictionaryBean all = new EsfDictionaryBean();
					all.setID("-1");
					all.setName("不限");
					mPriceListDatas.add(0,all);
				}
				// The adapter is refreshed only when the price tab is the one on show.
				if(mSelectPostion == 1)
				 changeSelectPostion(mSelectPostion);
			}else{
				CityNameData cn=(CityNameData) data;
	    		final List<CityNameBean> quCityNames = cn.getData();
	    		if(quCityNames != null){
	    		 for (int i = 0; i < quCityNames.size(); i++) {
	    			// The default city's name and ID are stored before the area list is built, so
	    			// setAreaData picks that city; if several cities are marked default, the last
	    			// one is kept.
	    			boolean def = quCityNames.get(i).isDefault();
	    			if(def){
	    				SharedPreferencesUtil.getInstance().setCityName(quCityNames.get(i).getName());
	    				SharedPreferencesUtil.getInstance().setCityId(quCityNames.get(i).getID());
	    			}
				}
	    		 
	    		// The activity is captured now because the background thread needs it after this
	    		// callback returns; with no activity attached, nothing is sorted, shown or cached.
	    		final Activity activity = getActivity();
	    		if(activity != null)
	    		new Thread(){
	    			public void run() {
	    				//排序
	    				CharacterParser characterParser = CharacterParser.getInstance();
	    				PinyinComparator pinyinComparator = new PinyinComparator();
	    				for (int i = 0; i < quCityNames.size(); i++) {
		    				// Each city gets the upper-case first letter of the pinyin of its
		    				// name's first character, stored as Cname before the list is sorted
		    				// with PinyinComparator.
		    				String st= characterParser.getSelling(quCityNames.get(i).getName().substring(0, 1));
		    				st=st.substring(0, 1).toUpperCase();
		    			    quCityNames.get(i).setCname(st);
		    			}
		    			Collections.sort(quCityNames, pinyinComparator);
	    				// Adapter work is posted to the UI thread, while the cache write stays on
	    				// the background thread.
	    				activity.runOnUiThread(new Runnable() {
						public void run() {
							setAreaData(quCityNames);
							if(mSelectPostion == 0){
								changeSelectPostion(mSelectPostion);
							}
						}
					});
	    				SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
	    				// The sorted list is cached so the next readCityData uses it instead of
	    				// the network.
	    				su.writeDataToFile(quCityNames, activity.getCacheDir()+"/city.dat");
	    				super.run();
	    			};
	    		 }.start();
	    		}
				super.invokeSeccess(data, strings);
			}
		}
	}

}
