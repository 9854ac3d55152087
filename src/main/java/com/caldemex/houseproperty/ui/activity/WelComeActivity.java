/*
 * Entry screen that shows either a welcome advertisement for four seconds or, when the guide has
 * not yet been completed, a four-page guide with a start button. init, called from the base
 * onCreate, chooses between them by the stored first-start preference. The welcome-ad and
 * city-list requests report back through invokeType and invokeSeccess, with mType telling the
 * replies apart. The ad screen is left through the haner handler, fired by the timer thread or a
 * tap on the image, which opens MainActivity only when flag is 0. The guide's start button opens
 * MainActivity directly.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.city.CityNameData;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.custorm.sortlistview.CharacterParser;
import com.caldemex.houseproperty.ui.custorm.sortlistview.PinyinComparator;
import com.caldemex.houseproperty.ui.viewpager.MyOnPageChangeListener;
import com.caldemex.houseproperty.ui.viewpager.MyPagerAdapter;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.MyLayoutAdapter;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.duohuo.dhroid.util.NetworkUtils;

/**
 * 欢迎页面
 */
public class WelComeActivity extends MyBaseActivity implements AppCallInvoke{

	private ImageView mImageView;
	
	/**
	 * Intent extra "flag": 0 opens MainActivity on leaving, while other values, such as the 1 sent
	 * by MyBaseActivity.onResume, just close this screen.
	 */
	private int flag;
	
	/**
	 * Set when the user taps the ad and passed to MainActivity as the "click" extra.
	 */
	private boolean isClick;
	
	/**
	 * The guide pager; it hides the base class's banner field of the same name.
	 */
	private ViewPager mViewPager;
	private MyPagerAdapter pageAdapter;
	
	private MyOnPageChangeListener mMyOnPageChangeListener;
	private List<View> listViews;
	/**
	 * Indicator dots, one per guide page, in page order.
	 */
	private ImageView[] imageViewss = null; 
	
	private String mType;
	
	/**
	 * Cleared by a tap on the ad so the timer thread sends no second message when it wakes.
	 */
	private boolean isThread = true;
	
	
	/**
	 * Builds the guide: four full-page images in the pager plus a row of dots, the first one dark.
	 */
	private void initFirst(){
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		
		listViews = new ArrayList<View>();
		
		ImageView img1 = new ImageView(this);
		ImageView img2 = new ImageView(this);
		ImageView img3 = new ImageView(this);
		ImageView img4 = new ImageView(this);
		

		img1.setBackgroundResource(R.drawable.yd_1);
		img2.setBackgroundResource(R.drawable.yd_2);
		img3.setBackgroundResource(R.drawable.yd_3);
		img4.setBackgroundResource(R.drawable.yd_4);
		
		listViews.add(img1);
		listViews.add(img2);
		listViews.add(img3);
		listViews.add(img4);
		
		pageAdapter = new MyPagerAdapter(listViews);
		
		mMyOnPageChangeListener = new MyOnPageChangeListener();
		mMyOnPageChangeListener.setOnPageSelectChange(new MyOnPageChangeListener.onPageSelectChange() {
			
			@Override
			public void chageSelect(int position) {
				// On the last page (index 3 of 4) the start button becomes visible; on any other
				// page it is hidden but keeps its space.
				if(position==imageViewss.length-1){
					findViewById(R.id.main_first_start_app_click_id).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.main_first_start_app_click_id).setVisibility(View.INVISIBLE);
				}
				// Marks the selected dot dark and every other dot light.
				for (int i = 0; i < imageViewss.length; i++) {   
				     imageViewss[position] .setBackgroundResource(R.drawable.main_pointer_black);   
				      if (position != i) {   
				    	  imageViewss[i].setBackgroundResource(R.drawable.main_pointer_white);   
				      }   
				}   
			}
		});
		
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(mMyOnPageChangeListener);
		ViewGroup group = (ViewGroup)findViewById(R.id.main_pointer);  
		 imageViewss = new ImageView[listViews.size()];
		 
		 MyLayoutAdapter la = new MyLayoutAdapter(this);
		 
		 for(int i =0;i<listViews.size();i++){  
			    	LinearLayout layout = new LinearLayout(this);
			    	// The cast truncates the density ratio before the multiply, so a ratio of 2.75
			    	// gives a 60 px wide slot for each dot.
			    	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int)la.getDensityRatio()*30,ViewGroup.LayoutParams.MATCH_PARENT);
			    	layout.setLayoutParams(lp);
			    	layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
					ImageView imageView = new ImageView(this);   
			     imageView.setLayoutParams(new ViewGroup.LayoutParams(15,   
			    			15));   
			     layout.addView(imageView);
			     imageViewss[i] = imageView;   
			    	 
			      if (i == 0) {   
			          imageViewss[i]   
			                    .setBackgroundResource(R.drawable.main_pointer_black);   
			      } else {   
			    	  imageViewss[i].setBackgroundResource(R.drawable.main_pointer_white);   
			      }   
			      
			     group.addView(layout);
		}
	}
	
	
	
	
	private void initWelcome(){
		mImageView = (ImageView)findViewById(R.id.welcom_img_id);
		// A tap leaves at once; the message is handled on the main thread after this listener
		// returns, so the intent already sees isClick as true.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isThread = false;
				haner.sendEmptyMessage(0);
				isClick = true;
			}
		});
		// mImageView must be found first; the banner stored by the last welcome reply is shown
		// while the new request runs.
		downLoadPic();
		// Offline, only the timer runs. Online, the ad is requested; with no city stored (id "-1")
		// the city list is fetched as well and its reply starts the timer, otherwise the timer
		// starts now.
		if(!NetworkUtils.isConnected(getApplicationContext())){
			newThread();
		}else{
			sendCmdGetWel();
			if(SharedPreferencesUtil.getInstance().getCityId().equals("-1")){
				sendCmdGetDataCity();
			}else{
				newThread();
			}
			
		}
	}
	
	/**
	 * Created as a field while the activity is built, so it handles messages on the main thread,
	 * where starting an activity and finishing are allowed.
	 */
	Handler haner = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(flag==0){
				Intent in = new Intent();
				in.putExtra("click", isClick);
				in.setClass(WelComeActivity.this, MainActivity.class);
				startActivity(in);
			}
			finish();
			super.handleMessage(msg);
		}
	};

	
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_first_start_app_click_id:
			// Marks the guide as seen, so the next launch takes the welcome path in init.
			SharedPreferencesUtil.getInstance().setFirstStart(true);
			Intent in = new Intent();
			in.setClass(this,MainActivity.class);
			startActivity(in);
			finish();
			break;

		default:
			break;
		}
		
		// Lets the base class handle its own ids after this switch.
		super.click(v);
	}
	
	@Override
	public void init() {
		flag = getIntent().getIntExtra("flag", 0);
		// getFirstStart returning true means the guide was already completed.
		boolean t = SharedPreferencesUtil.getInstance().getFirstStart();
		if(t){
			if(SharedPreferencesUtil.getInstance().getIsLogin()){
				AppConfig.reqAdInterge("0");
			}
			setContentView(R.layout.welcom_main_layout);
			initWelcome();
		}else{
			setContentView(R.layout.house_yd_main_layout);
			findViewById(R.id.title_layout).setVisibility(View.GONE);
			// On the guide path the city list is still loaded when none is stored, but its reply
			// starts no timer, because getFirstStart is false.
			if(SharedPreferencesUtil.getInstance().getCityId().equals("-1")){
				sendCmdGetDataCity();
			}
			initFirst();
		}
		
	}

	private void newThread(){
		Thread t = new Thread(){
			@Override
			public void run() {
				try {
					// Waits 4000 ms, then leaves through haner unless a tap already did.
					Thread.sleep(4000);
					if(isThread){
						haner.sendEmptyMessage(0);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			};
		};
		t.start();
	}
	
	
	private void downLoadPic(){
		String pic = HttpUrl.PATH +SharedPreferencesUtil.getInstance().getWelPic();
		if(!StringUtil.isEmptyString(pic)){
			HousePropertyApplication.displayAdvert(pic, mImageView, null);
		}
	}
	
	
	/**发出欢迎页面请求**/
	private void sendCmdGetWel(){
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Tagged "wel"; invokeSeccess treats any reply whose tag is not "city" as this ad data.
		at.getRequest(HouseGgData.class,
				HttpUrl.mGg + "?key=loading", 
		                "wel");
		at.setAppCallInvoke(this);
	}
	
	
	/**请求获取城市**/
	private void sendCmdGetDataCity(){
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		// Tagged "city"; the reply stores the default city and caches the sorted list.
		ar.getRequest(CityNameData.class, HttpUrl.mArea, "city");
		ar.setAppCallInvoke(this);
	}
	

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if(data!=null){
			// mType holds the tag from invokeType, which this class overrides, so the base's type
			// field stays unchanged.
			if(mType.equals("city")){
				CityNameData cn = (CityNameData)data;
				final List<CityNameBean> quCityNames = cn.getData();
				if(quCityNames!=null){
					for(int i=0;i<quCityNames.size();i++){
						// If several cities are marked default, the last one wins, since each
						// overwrites the stored name and id.
						boolean def = quCityNames.get(i).isDefault();
						if(def){
							SharedPreferencesUtil.getInstance().setCityName(quCityNames
									.get(i).getName());
							SharedPreferencesUtil.getInstance().setCityId(quCityNames.get(i).getID());
						}
					}
					// Sorting and writing run off the main thread. Each city gets the upper-case
					// pinyin initial of its first character, e.g. a character read "bei" gives
					// "B". The list is then sorted by PinyinComparator and written to city.dat in
					// the cache directory.
					Thread t = new Thread(){
						@Override
						public void run() {
							CharacterParser characterParser = CharacterParser.getInstance();
							PinyinComparator pinyinComparator = new PinyinComparator();
							for(int i=0;i<quCityNames.size();i++){
								String st = characterParser.getSelling(quCityNames.get(i).getName().substring(0,1));
								String sortString = st.substring(0, 1).toUpperCase();
								quCityNames.get(i).setCname(sortString);
							}
							Collections.sort(quCityNames, pinyinComparator);
							SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
							su.writeDataToFile(quCityNames,getCacheDir()+"/city.dat");
							// Cleared after writing; this is the list inside the reply object.
							quCityNames.clear();
							super.run();
						}
					};
					t.start();
				// On the welcome path the timer waited for this reply, so it starts here.
				if(SharedPreferencesUtil.getInstance().getFirstStart()){
					newThread();
				}
					return;
				}
			}else{
				// The first ad entry is saved to the disk cache and its banner path stored for the
				// next launch's downLoadPic; an empty list writes null and clears the stored path.
				HouseGgData wc = (HouseGgData)data;
				SerializeUtil<HouseGgBean> wel = new SerializeUtil<HouseGgBean>();
				if(wc.getData()!=null&&wc.getData().size()>0){
					String url = wc.getData().get(0).getBanner();
					wel.writeDataToFile(wc.getData().get(0), AppConfig.getDiskCacheDir()+AppConfig.mWelCacheFile);
					if(!StringUtil.isEmptyString(url)){
						SharedPreferencesUtil.getInstance().setWelPic(url);
					}
				}else{
					wel.writeDataToFile(null, AppConfig.getDiskCacheDir()+AppConfig.mWelCacheFile);
					SharedPreferencesUtil.getInstance().setWelPic("");
				}
			}
			
		}
	}
	@Override
	public void invokeError(int code) {
		// A failed city request falls back to the 4 s timer on the welcome path, as its reply
		// would; the welcome ad's timer already runs, and the guide waits for the start button.
		if (mType.equals("city") && SharedPreferencesUtil.getInstance().getFirstStart()) {
			newThread();
		}
	}
	
	@Override
	public void invokeType(String type) {
		mType=type;
	}
	
}
