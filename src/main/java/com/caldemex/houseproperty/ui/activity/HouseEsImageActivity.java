/*
 * Shows a swipeable full-screen gallery of house pictures and lets the user save the picture on
 * screen to the photo album. init reads the intent extras, sets up the pager, and either shows the
 * shared AppConfig.mPicList at once or requests the pictures for a house and group; invokeSeccess
 * refills that shared list and hands it to the adapter. The adapter counts pages from its own copy
 * but reads each page's URL from AppConfig.mPicList by position, so the two lists line up by
 * index. Saving copies the image loader's cached file on a worker thread, which leaves its result
 * in the fields fileName and message. A Handler then reads those fields on the main thread to show
 * the outcome.
 */
package com.caldemex.houseproperty.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.taltetro.photoviewlib.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.img.ImageSortBean;
import com.caldemex.houseproperty.framework.img.ImageSortData;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.custorm.PhotoViewPager;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.DownLoadImage;
import com.caldemex.houseproperty.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HouseEsImageActivity extends MyBaseActivity{

	
	private PhotoViewPager mViewPager;
	private SamplePagerAdapter mAdapter;
	private TextView num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_es_img_layout);
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public void init() {
		// Type 0 may need a server fetch, decided by whether lpid is empty. Any other type shows
		// the shared list directly and also makes the root background transparent.
		final int type=getIntent().getIntExtra("type", 0);
		final int pos=getIntent().getIntExtra("pos", 0);
		mViewPager = (PhotoViewPager) findViewById(R.id.img_detail_test_pager);
		num=(TextView) findViewById(R.id.house_es_img_num_id);
		mAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		String lpid=getIntent().getExtras().getString("lpid");
		String xcid=getIntent().getExtras().getString("xcid");
		if(type==0){
			if(StringUtil.isEmptyString(lpid)){
				mAdapter.addData(AppConfig.mPicList);
				// The counter is 1-based: pos 0 with 5 pictures shows "1/5".
				num.setText((pos+1)+"/"+AppConfig.mPicList.size());
			}else{
				sendCmdGet(lpid, xcid);
			}
		}else{
			mAdapter.addData(AppConfig.mPicList);
			num.setText((pos+1)+"/"+AppConfig.mPicList.size());
			findViewById(R.id.car_detail_img_root_id).setAlpha(1.0f);
			findViewById(R.id.car_detail_img_root_id).setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
		// In the fetch branch the adapter is still empty at this point, because the pictures
		// arrive later in invokeSeccess.
		mViewPager.setCurrentItem(pos);
	}
	private void sendCmdGet(String lpid,String xcid){
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// lpid and xcid are appended to the query as they are, as HouseID and GroupID.
		at.getRequest(ImageSortData.class, HttpUrl.mSortPic+"?HouseID="+lpid+"&GroupID="+xcid, "pic");
		at.setAppCallInvoke(this);
	}
	
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if(data!=null){
			ImageSortData img=(ImageSortData) data;
			List<ImageSortBean>  mAllData=img.getData();
			if(mAllData!=null && mAllData.size()>0){
				// The shared list is created if null and cleared before it is refilled, so
				// pictures from an earlier screen are replaced rather than kept.
				if(AppConfig.mPicList==null)
					AppConfig.mPicList=new ArrayList<String>();
				AppConfig.mPicList.clear();
				for(int i=0;i<mAllData.size();i++){
					AppConfig.mPicList.add(mAllData.get(i).getPicture());
				}
				// addData appends, and in this path the adapter got nothing in init, so it ends up
				// holding exactly the fetched URLs. The counter starts at "1/n" whatever pos was.
				mAdapter.addData(AppConfig.mPicList);
				num.setText("1/"+AppConfig.mPicList.size());
			}else{
				DebugUntil.createInstance().toastStr("无可用图片");
			}
		}
		super.invokeSeccess(data, strings);
	}
	
	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
	
	/**
	 * Holds the URI of whichever page last finished loading. Pages next to the visible one also
	 * load, so before saving it is set to the URL of the page on screen.
	 */
	private String mCurrentName="";
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.car_detail_back_id:
			finish();
			break;
		case R.id.img_detail_download_id:
			if(StringUtil.isEmptyString(mCurrentName)){
				DebugUntil.createInstance().toastStr("无效的图片");
			}else{
				mCurrentName=AppConfig.mPicList.get(mViewPager.getCurrentItem());
				// The dialog shown here is dismissed by messageHandler once the copy finishes.
				showDialog();
				new Thread(saveFileRunnable).start();
			}
		default:
			break;
		}
	}
	private Runnable saveFileRunnable=new Runnable() {
		
		@Override
		public void run() {
			// The saved name comes from the current time in milliseconds, e.g. "<millis>.jpg".
			fileName=System.currentTimeMillis()+".jpg";
			// Relative paths get HttpUrl.PATH, the same prefix instantiateItem adds, so the cache
			// lookup uses the URL that was actually loaded.
			if(!mCurrentName.contains("http://")){
				mCurrentName=HttpUrl.PATH+mCurrentName;
			}
			File file=null;
			file=HousePropertyApplication.getCacheFile(mCurrentName);
			// The handler treats a copyFile result of 0 as success and anything else as failure.
			message=DownLoadImage.copyFile(file.getPath(), DownLoadImage.ALBUM_PATH+fileName);
			// The message carries no data; the handler reads the fileName and message fields that
			// were written just above.
			messageHandler.sendMessage(messageHandler.obtainMessage());
		};
	};
	private String fileName;
	private int message;
	/**
	 * Created without a Looper while the activity is being constructed, so handleMessage runs on
	 * the main thread and may touch views.
	 */
	private Handler messageHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(message==0)
				DebugUntil.createInstance().toastStr("图片保存在"+DownLoadImage.ALBUM_PATH+fileName);
			else
				DebugUntil.createInstance().toastStr("图片保存失败");
			dissmissDialog();
		}
	};
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}


	class SamplePagerAdapter extends PagerAdapter {
		private List<String> list=new ArrayList<String>();
		
		
		public SamplePagerAdapter() {
			
		}
		@Override
		public int getCount() {
			return list.size();
		}
		/**
		 * A null list is ignored. Calling this twice with the same list stores each URL twice.
		 */
		public void addData(List<String> items){
			if(items!=null){
				list.addAll(items);
			    notifyDataSetChanged();
			}
		}
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The URL comes from the shared list, not from this adapter's list.
			String url=AppConfig.mPicList.get(position);
			if(!url.contains("http://")){
				url=HttpUrl.PATH+url;
			}
			HousePropertyApplication.display(url, photoView, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Neighbouring pages load too, so several loads can show and dismiss the
					// dialog at once.
					showDialog();
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				   dissmissDialog();
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Whichever load finishes last wins. The download button becomes visible only
					// after at least one image has loaded.
					mCurrentName=imageUri;
					findViewById(R.id.img_detail_download_id).setVisibility(View.VISIBLE);
					dissmissDialog();
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					dissmissDialog();
				}
			});
			// The FILL_PARENT size given here replaces the WRAP_CONTENT params set above.
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			return photoView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own view, which is what instantiateItem returns.
			return view == object;
		}

	}
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			num.setText(position + 1 + "/"
					+ AppConfig.mPicList.size());
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}
}
