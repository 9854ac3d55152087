/*
 * Shows one post, fetched by the "id" extra of the launching intent, and lets the user favorite
 * it, share it, open its comment list or write a comment in a sliding panel. init reads the
 * extras, sends the detail request and looks up the views, and successful replies come back
 * through invokeSeccess, which branches on the tags this screen sends ("detail", "fav", "add_pl").
 * The post's pictures are kept in the static AppConfig.mPicList, which the share dialog and the
 * picture viewer both read, so finish empties that list. Vertical finger movement over the scroll
 * view slides the back button and the right toolbar in opposite directions.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.HouseFavRequest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.framework.yzsq.HouseQyDetailBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQyPlRequest;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.ScreenInfos;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.Collections;
import java.util.List;

public class HouseYzDetailActivity extends MyBaseActivity {
	private ScrollView scrollview;
	private LinearLayout mRightTool;
	private ImageButton mBack;
	private String id;
	private TextView mWebViewCotent;
	private ScrollView mScrollViewRoot;
	private ImageView mImageViewFav;
	private LinearLayout mImgRoot;
	                                                                 
	private TextView mPlNum;
	private TextView mTime;
	private TextView mTitle;
	private TextView mFrom;
	private TextView mArea;
	private String areaName;
	
	//pl//
	private EditText mPlContent;
	private RelativeLayout mRelativePlRoot;

	/**
	 * Direction latches for the scroll gesture: at most one is true at a time, so each pair of
	 * animations runs once per change of finger direction, not on every move event.
	 */
	private boolean IsVisiableRight;
	private boolean IsVisiableLeft;
	/**
	 * Y of the previous touch event, not only of the down event; each move event updates it, so
	 * deltaY is measured step by step.
	 */
	private float currentDownY;
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_yz_detail_layout);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void init() {
		showDialog();
		// getExtras() must be non-null and carry "id"; "name" may be missing and only prefixes the
		// area line.
		id = getIntent().getExtras().getString("id");
		areaName = getIntent().getExtras().getString("name");
		sendCmdGetData();
		scrollview = (ScrollView) findViewById(R.id.zx_detail_scroll_root_id);
		// Same view id as scrollview, so both fields name one ScrollView: one gets the touch
		// listener, the other is used for scroll-to-top.
		mScrollViewRoot = (ScrollView) findViewById(R.id.zx_detail_scroll_root_id);
		mBack = (ImageButton) findViewById(R.id.house_detail_back_id);
		mRightTool = (LinearLayout) findViewById(R.id.zx_detail_rigth_bt_id);
		mWebViewCotent = (TextView) findViewById(R.id.youhui_content);
		mImageViewFav = (ImageButton) findViewById(R.id.house_detail_fav_id);
		mPlNum = (TextView) findViewById(R.id.house_zx_detail_pl_num_id);
		mTime = (TextView) findViewById(R.id.house_zx_detail_time_id);
		mTitle = (TextView) findViewById(R.id.house_zx_detail_title_id);
		mFrom = (TextView) findViewById(R.id.house_zx_detail_from_id);
		mArea = (TextView) findViewById(R.id.house_zx_detail_area_id);
		mPlContent = (EditText) findViewById(R.id.information_edittext);
		mRelativePlRoot = (RelativeLayout) findViewById(R.id.zx_detail_pl_root);
		mImgRoot = (LinearLayout) findViewById(R.id.house_yz_detail_img_root_id);
		initObject();
		// Asks for the post's favorite state with the same "BBS" type that adding and deleting a
		// favorite use.
		isCollect(id, "BBS", mImageViewFav);
		super.init();
	}
	private void initObject(){
		mScrollViewRoot.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				switch (action) {

				case MotionEvent.ACTION_DOWN: {

					currentDownY = event.getY();

					break;
				}

				case MotionEvent.ACTION_MOVE: {

					float nowY = event.getY();
					float preY = currentDownY;
					// Positive when the finger moved up since the last event: 500 to 480 gives 20.
					// The int cast turns moves under one pixel into 0, which triggers nothing,
					// though currentDownY still advances.
					int deltaY = (int) (preY - nowY);// 判断上下滑动
					if (deltaY > 0) {

						// Runs only on the first upward step after a downward one, or the first
						// ever, and then latches until the direction flips.
						if (!IsVisiableRight) {
							IsVisiableRight = true;
							IsVisiableLeft = false;
							ObjectAnimationUtil.setAnimationToRight(mBack);
							ObjectAnimationUtil.setAnimationLayoutToLeft(mRightTool, AppConfig.getScreenWidth());
						}
					} else if (deltaY < 0) {
						

						if (!IsVisiableLeft) {
							IsVisiableLeft = true;
							IsVisiableRight = false;
							ObjectAnimationUtil.setAnimationToLeft(mBack);
							ObjectAnimationUtil.setAnimationLayoutToRight(mRightTool, AppConfig.getScreenWidth());
						}
					}
					currentDownY = nowY;

					break;

				}

				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls
				// normally.
				return false;
			}
		});
	}
	public void click(View v) {
		switch (v.getId()) {
		case R.id.house_detail_back_id:
			finish();
			break;
		case R.id.house_detail_top_id:// to top
			// The scroll is posted to the main thread's queue rather than run inside the click
			// callback.
			new Handler().post(new Runnable() {
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			break;
		case R.id.house_detail_fav_id:// toggle favorite
			// Removing an existing favorite needs no login check; adding one requires login and
			// otherwise sends the user to the login screen.
			if(isFav){
				sendCmdDeleteFav(id, "BBS", mImageViewFav);
			}else{
				if(!SharedPreferencesUtil.getInstance().getIsLogin()){
					DebugUntil.createInstance().toastStr("赶紧去登入吧！");
					Intent in = new Intent();
					in.setClass(this, HouseLoginActivity.class);
					startThisActivity(in);
				}else{
					sendCmdGetFav();
				}
				
			}
			break;
		case R.id.house_zx_detail_pl_num_id:
			  Intent pl = new Intent();
              // Only the post id is passed; the comment screen fetches its own pages.
              Bundle bu = new Bundle();
              bu.putString("id", id);
              pl.putExtras(bu);
              pl.setClass(this, HouseYzPlMainActivity.class);
              this.startThisActivity(pl);
			break;
		case R.id.detail_pl_bt_confirm_id:
			String content = mPlContent.getText().toString();
			// Content the StringUtil check counts as empty is rejected before any request is sent.
			if(StringUtil.isEmptyString(content)){
				DebugUntil.createInstance().toastStr("评论内容不能为空！");
				break;
			}
			sendCmdGetAddPl(content);
			break;
		case R.id.detail_pl_bt_cencal_id:
			initSwaft();
			break;
		case R.id.house_detail_sh_id:
			CustomSharedDialog shared = CustomSharedDialog.createDialog(this);
			shared.setShareType(1);
			shared.setTitle(mTitle.getText().toString());
			shared.setContent(mWebViewCotent.getText().toString());
			// The share image is the first entry of the shared picture list, which a tap on a
			// picture may have reordered; with no pictures no image is set.
			if(AppConfig.mPicList!=null&&AppConfig.mPicList.size()>0){
				shared.setmImagePath(HttpUrl.PATH+AppConfig.mPicList.get(0));
			}
			shared.setUrl("http://share.example/info/post.aspx?id="+id);
			shared.show();
			break;
		case R.id.house_yz_detail_pl_id:
			if(!SharedPreferencesUtil.getInstance().getIsLogin()){
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in = new Intent();
				in.setClass(this, HouseLoginActivity.class);
				startThisActivity(in);
			}else{
				// Made visible before sliding in; initSwaft slides it out again but never hides
				// it.
				mRelativePlRoot.setVisibility(View.VISIBLE);
				ObjectAnimationUtil.setAnimationLayoutToRight(mRelativePlRoot, AppConfig.getScreenWidth());
			}
			break;
		default:
			break;
		}
		super.click(v);
	}
	//隐藏软键盘
	private void initSwaft() {
		// Slides the comment panel off to the left and hides the keyboard of the comment box; used
		// by the cancel button and after a successful post.
		ObjectAnimationUtil.setAnimationLayoutToLeft(mRelativePlRoot, AppConfig.getScreenWidth());
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPlContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void sendCmdGetData(){
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// GET on mBbsSub1 with the post id as query parameter; the "detail" tag selects the
		// matching branch in invokeSeccess.
		at.getRequest(HouseQyDetailBean.class, HttpUrl.mBbsSub1+"?id="+id, "detail");
		at.setAppCallInvoke(this);
	}
	private void sendCmdGetAddPl(String content) {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseQyPlRequest fr = new HouseQyPlRequest();
		fr.setSubjectID(id);
		fr.setContent(content);
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		// POST of subject id, text and the stored user id; the reply parses as HouseSendCode and
		// is handled under tag "add_pl".
		ap.getPost(HouseSendCode.class,HttpUrl.mBbsPl, fr, 1, "add_pl");
		ap.setAppCallInvoke(this);
	}
	private void sendCmdGetFav() {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseFavRequest fr = new HouseFavRequest();
		fr.setKey(id);
		fr.setType("BBS");
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		// Adds the favorite with the same key and "BBS" type that isCollect queries.
		ap.getPost(HouseSendCode.class, HttpUrl.mAddFav, fr, 1, "fav");
		ap.setAppCallInvoke(this);
	}
    /**
     * Starting params for each picture view: full width and height from content. The load callback
     * replaces this field with sized params.
     */
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	private void setImageData(List<String> list){
		// A null or empty list adds no views and leaves AppConfig.mPicList as it was.
		if(list!=null&&list.size()>0){
			// Stored statically so the picture viewer and the share dialog see the same list;
			// finish clears it.
			AppConfig.mPicList = list;
			for(int i = 0;i<list.size();i++){
				ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setLayoutParams(lp);
				HousePropertyApplication.display(HttpUrl.PATH+list.get(i), img, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						float height=loadedImage.getHeight();    
						float width=loadedImage.getWidth(); 
						// Target width is the screen width less 10 density-scaled units per side,
						// truncated: a 1080-pixel screen at density ratio 3 gives 1080 - 60 =
						// 1020.
						float finWidth =(int) ((int) ScreenInfos.getInstans(view.getContext()).getScreenWidth()-ScreenInfos.getInstans(view.getContext()).getDensityRatio()*10.0*2.0);
						float he = (int) ScreenInfos.getInstans(view.getContext()).getScreenWidth();
						float bi = finWidth/width;
						// Height scales by the same factor to keep the aspect ratio: an 800x600
						// bitmap at width 1020 gives bi 1.275 and height 765.
						float gh = height*bi;
						// Each completed load builds new params and also stores them in the lp
						// field; topMargin is in pixels.
						lp = new LinearLayout.LayoutParams((int)finWidth, (int)gh);
						lp.topMargin = 8;;
						view.setLayoutParams(lp);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				// The tag holds the picture's path for the tap handler.
				img.setTag(list.get(i));
				img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppConfig.mIsWebImageView = true;
						Object num = v.getTag();
						if(AppConfig.mPicList!=null){
							// Moves the tapped picture to position 0 before opening the viewer.
							// The Bundle is empty, so the list reaches the viewer only through
							// AppConfig. The swap stays in the shared list (the share image sees
							// the new order), so a later tap finds its picture by path.
							Collections.swap(AppConfig.mPicList, 0, AppConfig.mPicList.indexOf(num));
							Intent in = new Intent();
							Bundle bu = new Bundle();
							in.putExtras(bu);
							in.setClass(v.getContext(), HouseEsImageActivity.class);
							startThisActivity(in);
						}
					}
				});
				mImgRoot.addView(img);
			}
		} 
	}
	@Override
	public void finish() {
		// Resets the shared viewer flag and empties the shared picture list so later screens start
		// without this post's pictures. clear() empties the list object itself, which is the one
		// the detail reply supplied.
		AppConfig.mIsWebImageView = false;
		if(AppConfig.mPicList!=null){
			AppConfig.mPicList.clear();
		}
		super.finish();
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		if(data!=null){
			// type is compared with the tags this screen sends its requests with.
			if(type.equals("detail")){
				HouseQyDetailBean hq = (HouseQyDetailBean) data;
				if(hq!=null){
					mWebViewCotent.setText(hq.getContent());
					mPlNum.setText(hq.getReplyCount()+"评");
					mTitle.setText(hq.getTitle()+"\n");
					mFrom.setText(hq.getName());
					// With an area name the line reads area>>house, so "A" and "B" give "A>>B";
					// otherwise it shows only the house name.
					if(!StringUtil.isEmptyString(areaName)){
						mArea.setText(areaName+">>"+hq.getHouseName());
					}else{
						mArea.setText(hq.getHouseName());
					}
					mTime.setText(AppConfig.getFormatTime(hq.getIntime(), "yyyy-MM-dd HH:mm:ss"));
					setImageData(hq.getPictures());
				}
			}else if(type.equals("fav")){
				HouseSendCode fav = (HouseSendCode) data;
				if(fav!=null){
                    if(fav.isState()){
                    	DebugUntil.createInstance().toastStr("收藏成功！");
                    	mImageViewFav.setBackgroundResource(R.drawable.is_fav);
                    	// Only a successful add sets isFav, so the next tap on the button takes
                    	// the delete path.
                    	isFav=true;
                    }else{
                    	DebugUntil.createInstance().toastStr("收藏失败！");
                    }
				}
			}else if(type.equals("add_pl")){
				HouseSendCode fav = (HouseSendCode) data;
				if(fav!=null){
                    if(fav.isState()){
                    	// On success the panel slides out, the keyboard hides and the draft is
                    	// cleared; on failure the text stays so it can be sent again.
                    	initSwaft();
                    	mPlContent.setText("");
                    	DebugUntil.createInstance().toastStr("评论成功！");
                    }else{
                    	DebugUntil.createInstance().toastStr("评论失败！");
                    }
				}
			}
		}
	}
	

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
	                                                      
	@Override
	protected void onDestroy() {
		// Removes the picture views added by setImageData and drops the container reference before
		// the base teardown.
		if(mImgRoot!=null){
			mImgRoot.removeAllViews();
			mImgRoot = null;
		}
		super.onDestroy();
	}
}
