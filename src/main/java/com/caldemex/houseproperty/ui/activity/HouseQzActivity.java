/*
 * Hosts the job listing screen titled 求职招聘. It has two HouseChildQzFragment pages in a ViewPager
 * under a pair of tabs, plus a top banner, a search box and a publish button. init sends up to
 * three requests: the full-screen ad, the education dictionary (only when the cached xl.data list
 * is missing or empty) and the banner ad. Each request carries a tag string that invokeSeccess
 * matches to decide how to handle the response. Page selection, tab taps and search all go through
 * mPosition and mListView, and mPosition also tells the publish screen which tab to open on.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryData;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseXlBean;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.HouseChildQzFragment;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseQzActivity extends MyBaseActivity {
	
	private ViewPager mViewPager;
	private TextView mTextViewOne,mTextViewTwo;
	private List<Fragment> mListView;
	private RelativeLayout mRootFb;
	private EditText mSearchText;
	/**
	 * Holds the last banner response for clickType; it stays null until the gg response arrives.
	 */
	private HouseGgData mGg;
	//fragment索引
	private int mPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that any view lookups made during the base
		// class's onCreate find this screen's views.
		setContentView(R.layout.house_qz_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// The full-screen ad is requested first; when its response carries an image URL,
		// invokeSeccess opens HouseFullScreenActivity over this screen.
		sendCmdGetWelGg();
		mSearchText=(EditText)findViewById(R.id.main_top_search_id);
		mViewPager=(ViewPager)findViewById(R.id.news_viewpager);
		mTextViewOne=(TextView)findViewById(R.id.news_txt_one_id);	
	   	mTextViewTwo=(TextView)findViewById(R.id.news_txt_two_id);
	   	mRootFb=(RelativeLayout) findViewById(R.id.main_title_information);
	   	mRootFb.setVisibility(View.VISIBLE);
	   	((TextView)findViewById(R.id.title_content)).setText("求职招聘");
	   	newViewPager();
	   	initViewPagerCircle();
        // 判断数据是否存在本地
		SerializeUtil<List<HouseXlBean> > mSerilizerZj = new SerializeUtil<List<HouseXlBean> >();
		// The cache lives in the app cache directory. A null or empty list means the dictionary
		// has not been stored, so only then is the request sent, and its response is written back
		// to this same path.
		List<HouseXlBean> mZjBeans = mSerilizerZj.readyDataToFile(getCacheDir().toString()+"/xl.data");
		if (mZjBeans == null || mZjBeans.size() == 0) {
			sendCmdGetData();
		}
		sendCmdGetWel();
		super.init();
	}
	
	private void newViewPager(){
		mListView=new ArrayList<Fragment>();
		for(int i=0;i<2;i++){
			// Each fragment gets its page index, 0 for the first tab and 1 for the second.
			Fragment fragment= new HouseChildQzFragment(i);
			mListView.add(fragment);
		}
		   FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				   getSupportFragmentManager());
	       adapter.setViewPagerAdapter(mViewPager, mListView);
	       adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener(){
	    	   @Override
	    	public void onExtraPageSelected(int i) {
	    		   ((HouseChildQzFragment) mListView.get(i)).notifyData();
	    		   changeTitlte(i);
	    		   super.onExtraPageSelected(i);
	    		   mPosition = i;
	    	}});
		   mViewPager.setCurrentItem(1);
	       initNotifyData();
	}
	/**
	 * Refreshes the first fragment 200 ms after setup. The pager opens on page 1, and the
	 * selection listener only refreshes the page that becomes selected.
	 */
	private void initNotifyData() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((HouseChildQzFragment) mListView.get(0)).notifyData();
			}
		}, 200);
	}
	/**
	 * Highlights tab i with white text on the kp_bg drawable and resets the other tab to black on
	 * transparent; any index other than 0 or 1 changes nothing.
	 */
	private void changeTitlte(int i){
		switch (i) {
		   case 0:
					
				mTextViewOne.setTextColor(getResources().getColor(android.R.color.white));
				mTextViewOne.setBackgroundResource(R.drawable.kp_bg);
				mTextViewTwo.setTextColor(getResources().getColor(android.R.color.black));
				mTextViewTwo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				break;
		   case 1:
		
			mTextViewTwo.setTextColor(getResources().getColor(android.R.color.white));
			mTextViewTwo.setBackgroundResource(R.drawable.kp_bg);
			mTextViewOne.setTextColor(getResources().getColor(android.R.color.black));
			mTextViewOne.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		}
		
	}
	
	// 获取学历
		private void sendCmdGetData() {
			// Shows the progress dialog; the response is handled under the qz_main tag.
			showDialog();
			AppStringRequestTool<IRespone> mRequest = new AppStringRequestTool<IRespone>();
			mRequest.getRequest(EsfDictionaryData.class, HttpUrl.mXueLi, "qz_main");
			mRequest.setAppCallInvoke(this);
		}
	    /**
	     *  获取顶部滚动广告
	     */
	    private void sendCmdGetWel(){
			AppStringRequestTool<IRespone> mRequest = new AppStringRequestTool<IRespone>();
			mRequest.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=job_banner", "gg");
			mRequest.setAppCallInvoke(this);
	    }
	    
	    /**
	     *  获取 欢迎界面广告图
	     */
	    private void sendCmdGetWelGg() {
			AppStringRequestTool<IRespone> mRequest = new AppStringRequestTool<IRespone>();
			mRequest.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=job_full", "wel_gg");
			mRequest.setAppCallInvoke(this);
		}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {
			if (type.equals("wel_gg")){
				HouseGgData houseGgData = (HouseGgData) data;
				List<HouseGgBean> list = houseGgData.getData();
				if (list != null && list.size() > 0) {
					// Only the first ad in the list is used, and an empty image URL means no
					// full-screen ad is opened.
					String url = houseGgData.getData().get(0).getBanner();
					int type = houseGgData.getData().get(0).getType();
					int target = houseGgData.getData().get(0).getTarget();
					String webUrl = houseGgData.getData().get(0).getParam();
					if (!StringUtil.isEmptyString(url)){
						
						String GgTitle = houseGgData.getData().get(0).getTitle();
						String GgID = houseGgData.getData().get(0).getID();
						startGgActivity(url, type ,target , webUrl , GgTitle ,GgID);
					}
				}
				return;
			}else if (type.equals("qz_main")) {
				EsfDictionaryData dictionary = (EsfDictionaryData) data;
				SerializeUtil<List<EsfDictionaryBean> > mSerilizer = new SerializeUtil<List<EsfDictionaryBean> >();
				// Written to the same xl.data path that init checks, so later launches skip the
				// dictionary request.
				mSerilizer.writeDataToFile(dictionary.getData(), getCacheDir().toString()+"/xl.data");
				return;
			}else if (type.equals("gg")) {
				// Kept for clickType even when its list is empty; the pager is filled only when
				// there is at least one entry.
				mGg = (HouseGgData) data;
				if (mGg.getData() != null && mGg.getData().size() > 0) {
					setViewPagerData(mGg.getData());
				}
			}
		}
		super.invokeSeccess(data);
	}
	
	/**
	 * 打开相应的广告
	 * 
	 * @param url
	 * @param type
	 * @param target
	 * @param pan
	 * @param title 
	 * @param adId 
	 */
	private void startGgActivity(String url, int type, int target,
			String pan, String title, String adId) {
		// url, pan, type and target travel in the bundle, while title and adId are set directly.
		// putExtras merges the bundle in, so HouseFullScreenActivity finds all six in the same
		// extras.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("pan", pan);
		bundle.putInt("type", type);
		bundle.putInt("target", target);
		intent.putExtra("title", title);
		intent.putExtra("adId", adId);
		intent.putExtras(bundle);
		intent.setClass(HouseQzActivity.this, HouseFullScreenActivity.class);
		startThisActivity(intent);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information://发布
			// Publishing requires login; a logged-out user gets a toast and is sent to
			// HouseLoginActivity instead.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent intent=new Intent();
				intent.setClass(HouseQzActivity.this, HouseLoginActivity.class);
				startThisActivity(intent);
			}else {
				Intent intent=new Intent();
				Bundle mBundle=new Bundle();
				// The current page index is sent as id, and HouseQzIssuseActivity switches to that
				// page, so page 0 here opens its first fragment.
				mBundle.putInt("id", mPosition);
				intent.putExtras(mBundle);
				intent.setClass(HouseQzActivity.this, HouseQzIssuseActivity.class);
				startThisActivity(intent);
			}
			break;
		case R.id.news_txt_one_root_id:
			// The tab is restyled here as well as through the page listener, so the highlight
			// updates even when the pager is already on that page and no selection event fires.
			changeTitlte(0);
		    mViewPager.setCurrentItem(0);
			break;
		case R.id.news_txt_two_root_id:
			changeTitlte(1);
			 mViewPager.setCurrentItem(1);
			break;
		case R.id.click_txt_search_id:
			 String mSearchName = mSearchText.getText().toString();
			 // The search goes to whichever fragment mPosition names, using the raw text of the
			 // search box, including empty text.
			 MyBaseFragment fragment_one = (MyBaseFragment) mListView.get(mPosition);
			fragment_one.searchData(mSearchName);						
			break;
		case R.id.title_pic_id: 
			clickType();
			break;
		}
		super.click(v);
	}
	private void clickType(){
		// 点击顶部广告
		if (mGg != null && mGg.getData().size() != 0) {
			// Only the first banner entry is used; AppConfig.clickAdvartType decides where to go
			// from its type and target.
			int type = mGg.getData().get(0).getType();
			int target = mGg.getData().get(0).getTarget();
			String param = mGg.getData().get(0).getParam();
			String title = mGg.getData().get(0).getTitle();
			String adId = mGg.getData().get(0).getID();
			AppConfig.clickAdvartType(HouseQzActivity.this, type, target, param, "",
					title, adId);
		}
	}
	
}
