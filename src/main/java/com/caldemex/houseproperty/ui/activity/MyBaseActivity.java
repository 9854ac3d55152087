/*
 * Base activity for the app's screens. It builds an auto-scrolling image banner with a dot
 * indicator, shows and hides one shared progress dialog around requests, and sends the
 * favourite-status requests. Subclasses override two hooks: init, which onCreate calls, and
 * viewPagerSelect, which the banner calls on each page change. As the request callback, it stores
 * the request tag in type through invokeType, and invokeSeccess uses that tag to read a
 * MyFavDeleteReqpest reply and set the icon held in isFavImage. onResume and onStop share the
 * application flags isActive and isApp to reopen WelComeActivity when the app comes back from the
 * background.
 */
package com.caldemex.houseproperty.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.MyFavDeleteReqpest;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.AutoScrollViewPager;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.CirclePageIndicator;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.ImagePagerAdapter;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.testin.agent.TestinAgent;

import java.util.List;

/**
 * Implements AppCallInvoke so request tools report straight back to the screen; subclasses that
 * send their own requests override the three callbacks.
 */
public class MyBaseActivity extends FragmentActivity implements AppCallInvoke{

	protected AutoScrollViewPager mViewPager;
	protected CirclePageIndicator mCirclePage;
	private RelativeLayout mViewPagrCircleRoot;
	protected ImagePagerAdapter<HouseGgBean> mImagePagerAdapter;
	private CustomProgressDialog mDialog;
	/**在接口的action类型**/
	protected String type="";
	/**是否禁止自动滚动(true时不自动滚动并隐藏小圆点,false时自动滚动)**/
	protected boolean isAutoScroll;
	
	/**
	 * True once the server confirms the item is a favourite, false after a confirmed removal; only
	 * invokeSeccess changes it.
	 */
	protected boolean isFav;
	
	/**
	 * The icon passed to isCollect or sendCmdDeleteFav; invokeSeccess swaps its background between
	 * the favourite and plain drawables.
	 */
	private View isFavImage;

	
	
	/**初始化viewpager**/
	protected  void initViewPagerCircle(){
		// Looks the banner views up in the activity's content view, so setContentView must have
		// run first; the View overload does the same inside a given layout.
		mViewPager = (AutoScrollViewPager)findViewById(R.id.main_view_pager);
		mCirclePage = (CirclePageIndicator)findViewById(R.id.main_indicator);
		mViewPagrCircleRoot = (RelativeLayout)findViewById(R.id.viewpager_root_id);
		mImagePagerAdapter = new ImagePagerAdapter<HouseGgBean>(this);
		// With an infinite loop the pager positions run past the number of images, which is why
		// onPageSelected reduces them modulo the indicator count.
		mImagePagerAdapter.setInfiniteLoop(true);
		 mViewPager.setAdapter(mImagePagerAdapter);
		 mViewPager.setDirection(AutoScrollViewPager.RIGHT);
	     mViewPager.setScrollDurationFactor(2.0);
	     mViewPager.setStopScrollWhenTouch(true); 
	     mViewPager.setBorderAnimation(true);
	     mViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
	     mViewPager.setCycle(false); 
	     // Advances one page every 5000 ms; touching the pager stops the auto-scroll.
	     mViewPager.setInterval(5000);
	     mViewPager.startAutoScroll();
	     mCirclePage.setViewPager(mViewPager);
	     mViewPager.setCurrentItem(0);
	     mCirclePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			public void onPageSelected(int position) {
				
				// Maps the pager position back to an image index, e.g. position 7 with 3 images
				// gives 1, which then drives both the dot and the data handed to viewPagerSelect.
				position=   position%mCirclePage.getCount();
				mCirclePage.setCurrentItem(position);
				
				viewPagerSelect(mImagePagerAdapter.getItemData(position),position);
			}
	     });
	     
	     // When the adapter reports an image height, the banner root is resized to full width by
	     // that height, so the banner takes the picture's height.
	     mImagePagerAdapter.setCallBackHeight(new ImagePagerAdapter.callBackHeight() {
			@Override
			public void callBack(int height) {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
				mViewPagrCircleRoot.setLayoutParams(p);
			}
		});
	     
	}
	
	
	
	
	/**初始化viewpager**/
	protected  void initViewPagerCircle(View v){
		mViewPager = (AutoScrollViewPager)v.findViewById(R.id.main_view_pager);
		mCirclePage = (CirclePageIndicator)v.findViewById(R.id.main_indicator);
		mViewPagrCircleRoot = (RelativeLayout)v.findViewById(R.id.viewpager_root_id);
		mImagePagerAdapter = new ImagePagerAdapter<HouseGgBean>(this);
		mImagePagerAdapter.setInfiniteLoop(true);
		 mViewPager.setAdapter(mImagePagerAdapter);
		 mViewPager.setDirection(AutoScrollViewPager.RIGHT);
	     mViewPager.setScrollDurationFactor(2.0);
	     mViewPager.setStopScrollWhenTouch(true); 
	     mViewPager.setBorderAnimation(true);
	     mViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
	     mViewPager.setCycle(false); 
	     mViewPager.setInterval(5000);
	     // isAutoScroll must be set before this call: when true the banner stays still, the
	     // adapter gets setClickDefault(true) and the dots are hidden.
	     if(!isAutoScroll){
	     mViewPager.startAutoScroll();
	     }else{
	    	 mImagePagerAdapter.setClickDefault(true);
	    	 mCirclePage.setVisibility(View.GONE);
	     }
	     mCirclePage.setViewPager(mViewPager);
	     mViewPager.setCurrentItem(0);
	     mCirclePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			public void onPageSelected(int position) {
				
				position=   position%mCirclePage.getCount();
				mCirclePage.setCurrentItem(position);
				viewPagerSelect(mImagePagerAdapter.getItemData(position),position);
			}
	     });
	     
	     mImagePagerAdapter.setCallBackHeight(new ImagePagerAdapter.callBackHeight() {
			@Override
			public void callBack(int height) {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
				mViewPagrCircleRoot.setLayoutParams(p);
			}
		});
	     
	}
	
	
	/**
	 * A null list is ignored; otherwise the adapter receives the images and the indicator count
	 * becomes the list size, which onPageSelected uses as its modulus.
	 */
	protected void setViewPagerData(List<HouseGgBean> list){
		  if(list!=null){
			  mImagePagerAdapter.addData(list);
			  mCirclePage.setCount(list.size());
		   }
	}
	
	/**
	 * Hook for subclasses, called with the selected image's data and its index; empty here.
	 */
	protected void viewPagerSelect(HouseGgBean hb,int position){
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init runs right after super.onCreate, so subclasses set their content view and start
		// their first requests there.
		init();
	}
	
	
	
	protected void init(){
		
	}
	
	
	/**
	 * Handles clicks on the title's personal button by closing the screen; WelComeActivity calls
	 * this after its own cases.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.main_title_personal: 
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The default start of a data load only shows the progress dialog; subclasses add their
	 * request.
	 */
	protected void initSendCmdGetData(){
		showDialog();
	}
	
	protected void showDialog(){
		// The dialog is created once and reused, so repeated calls just show it again.
		if(mDialog==null){
			mDialog = CustomProgressDialog.createDialog(this);
		}
		mDialog.show();
	}
	
	protected void dissmissDialog(){
		// Dismisses only while the activity is neither finishing nor destroyed, since a reply can
		// arrive after the screen has started closing.
		if (isValidContext(this)&&mDialog != null &&mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	
	
	
	private boolean isValidContext(Context c){  
        Activity a = (Activity) c;  
        if (a.isDestroyed() || a.isFinishing()) {  
            return false;  
        } else {  
            return true;  
       }
    } 
	
	
	
	
	/**
	 * Pairs startActivity with the forward transition, as finish pairs with the back transition,
	 * so every close of a subclass gets it, including the one from WelComeActivity's handler.
	 */
	public void startThisActivity(Intent in){
		startActivity(in);  
		ActivityStartAndFinshAnimation.stackAnimation(this);
	}
	
	public void finish() {
		super.finish();
		ActivityStartAndFinshAnimation.stackBackAnimation(this);
	}
	
	
	
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissmissDialog();
		// Favourite handling applies only when no extra string comes with the reply, or the first
		// one is empty; the tag held in type then picks the branch.
		if(strings==null||strings.length<=0||StringUtil.isEmptyString(strings[0]))
		{
		  if(type.equals("is_fav")){//是否收藏
			  if(isFavImage!=null){
				  // Cast to MyFavDeleteReqpest, the class both favourite requests ask for; its
				  // state flag tells whether the server confirmed.
				  MyFavDeleteReqpest mf = (MyFavDeleteReqpest)data;
				  if(mf.isState()){
					  isFavImage.setBackgroundResource(R.drawable.is_fav);
					  isFav=true;
				  }
			  }
		   }
		  if(type.equals("delete_fav")){//取消收藏
			  if(isFavImage!=null){
				  MyFavDeleteReqpest mf = (MyFavDeleteReqpest)data;
				  if(mf.isState()){
					  isFavImage.setBackgroundResource(R.drawable.fav);
					  DebugUntil.createInstance().toastStr("取消收藏成功");
					  isFav=false;
				  }else{
					  DebugUntil.createInstance().toastStr("取消收藏失败");
				  }
				
			  }
		   }
		}
	}
	
	@Override
	public void invokeError(int code) {
		dissmissDialog();
	}
	
	@Override
	public void invokeType(String type) {
		this.type=type;
	}
	
	
	/**
	 * Asks whether the item is a favourite, tagged "is_fav", without showing the dialog; a
	 * confirmed reply switches the icon to the favourite drawable.
	 */
	protected void isCollect(String id,String type,View img){
		isFavImage=img;
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.setAppCallInvoke(this);
		at.getRequest(MyFavDeleteReqpest.class,
				HttpUrl.mAddFav + "?id="+id+"&Type="+type,
		                "is_fav");
		
	}
	
	/**
	 * Removes a favourite under the stored user id, tagged "delete_fav", with the dialog shown
	 * until the reply or error arrives.
	 */
	protected void sendCmdDeleteFav(String id,String type,View img){
		showDialog();
		isFavImage=img;
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequestDelete(MyFavDeleteReqpest.class,
				HttpUrl.mAddFav + "?Type="+type+"&UserID="+SharedPreferencesUtil.getInstance().getUserId()+"&Key="+id,
		                "delete_fav");
		at.setAppCallInvoke(this);
	}
	
	
	@Override
	protected void onResume() { 
		super.onResume();
		
		TestinAgent.onResume(this);
		
		// isActive false means onStop saw the app leave the foreground; unless isApp is set, the
		// welcome screen opens again with flag 1, which makes it close without opening
		// MainActivity.
		if(!HousePropertyApplication.isActive&&!HousePropertyApplication.isApp){
			HousePropertyApplication.isActive=true;
			Intent in = new Intent(this,WelComeActivity.class);
			in.putExtra("flag", 1);
			startActivity(in);
		}
		
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    
	    TestinAgent.onStop(this);
	    
	    // Clears isActive only when no foreground process of this package remains, so moving
	    // between the app's own screens does not bring the welcome screen back.
	    if (!isAppOnForeground()&&!HousePropertyApplication.isApp) {
	    	HousePropertyApplication.isActive=false;
	    }
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing before the window goes away.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}


	/**
	 * Scans the running processes for one whose name equals the package name and whose importance
	 * is foreground; a null process list counts as background.
	 */
	public boolean isAppOnForeground() {
	    // Returns a list of application processes that are running on the
	    // device
	    boolean isForeground = false;
	    ActivityManager activityManager = (ActivityManager) getApplicationContext()
	            .getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = getApplicationContext().getPackageName();
	    @SuppressWarnings("deprecation")
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
	            .getRunningAppProcesses();
	    if (appProcesses == null)
	        return false;
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            isForeground = true;
	            break;
	            }
	        }
	    return isForeground;
	    }
}
