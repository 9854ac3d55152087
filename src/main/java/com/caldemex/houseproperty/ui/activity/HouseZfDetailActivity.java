/*
 * Shows the detail screen for one rental listing, identified by the "id" intent extra. init binds
 * the views and sends requests for the listing, the bottom ads and a statement text, and hands the
 * favorite icon to isCollect. Each response comes back through invokeSeccess, which branches on
 * the request tag to fill the text fields, the picture carousel, the voice clip row, the panorama
 * button and a map marker. The contact number is shown masked until the user logs in, and
 * isLoginPhone applies or lifts that mask on every resume. The picture list lives in the shared
 * AppConfig.mPicList, which the share and thumbnail actions read and finish clears.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.abort.SharedBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseDetailBean;
import com.caldemex.houseproperty.framework.fav.HouseFavRequest;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.framework.zf.ZfHouseBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.baidu.HouseLocationMapActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.custorm.ScrollviewEdit;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.ui.sqlite.service.ZfHouseService;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *@function 租房详情
 */
public class HouseZfDetailActivity extends MyBaseActivity {
	
	private MapView mapView;
	
	/**
	 * Longitude and latitude parsed from the listing's location string; they are passed as extras
	 * to the full map screen.
	 */
	double lon;
	double lat;
	/**
	 * Stays null until a location string passes the coordinate pattern; a map click checks it
	 * before leaving the screen.
	 */
	private LatLng mLatLng;
	
	private BaiduMap mBaiduMap;

	/**
	 * Y position of the previous touch event, updated on every move so each delta is measured
	 * against the last event rather than the first press.
	 */
	private float currentDownY;
	private ImageView mImageViewBack;
	private ImageView mImageViewFav;

	private TextView mName;// 出租信息名称
	private TextView mPrice;// 价格
	private TextView mAcreage;// 面积
	private TextView mLeaseMode;// 租赁方式
	private TextView mPaymentMode;// 付款方式
	private TextView mLayout;// 户型
	private TextView mBuildYear;// 年代
	private TextView mFloor;// 层数
	private TextView mDecoration;// 装修
	private TextView mUpdateTime;// 更新时间
	private TextView mHouseName;// 楼盘名称
	private TextView mDistrict;// 区属
	private TextView mPropertyType;// 物业类型
	private TextView mNum;// 信息编号
	private TextView mAddress;// 地址
	private TextView mRemark;// 介绍
	private TextView mMatching;// 配套
	private TextView mContact;// 联系人
	private TextView mContactPhone;// 联系人电话
	private TextView mPhone;// 联系方式
	private TextView mCx;// 转让费
	private TextView mTextSm;// 声明
	private LinearLayout linear;// 录音布局
	private TextView tv_value;// 音频时长
	private TextView tv_fullScreen;// 全景看房

	/**
	 * Panorama key from the listing, passed as the "id" extra to FullWebActivity.
	 */
	private String Panorama;

	/**
	 * First phone number of the listing, used for the call intent.
	 */
	private String mPhoneNum;

	/**
	 * Relative audio path; playback prefixes it with HttpUrl.PATH.
	 */
	private String mRecordFileName;

	/**
	 * Looked up from the same layout id as scrollview below; this reference carries the touch
	 * listener.
	 */
	private ScrollviewEdit mScrollView;

	/**
	 * Listing id taken from the launching intent; reused for the detail request, favorites,
	 * sharing and the image screen.
	 */
	private String id;

	private LinearLayout mDetailTjRoot;

	private ZfHouseService mZfHouseService;

	/**
	 * IsVisiableRight and IsVisiableLeft record which pair of animations ran last, so each
	 * direction's animation starts once per change of scroll direction.
	 */
	private boolean IsVisiableRight;

	private boolean IsVisiableLeft;

	/**
	 * Looked up lazily on the first press of the audio button.
	 */
	private View viewanim;// 录音播放动画

	/**
	 * At most one player is kept; a new play releases the previous one first.
	 */
	private MediaPlayer mMediaPlayer;

	private ScrollviewEdit scrollview;
	
	
	/**
	 * Span that forwards its click to a wrapped listener and draws without an underline;
	 * getClickableSpan uses it for the login prompt.
	 */
	static class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		/**
		 * 重写父类updateDrawState方法，去掉下划线
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.house_zf_detail_layout);
		// The layout is set before the base class's onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		linear = (LinearLayout) this.findViewById(R.id.luyin_linear);
		tv_value = (TextView) this.findViewById(R.id.recorder_time);
		tv_fullScreen = (TextView) this.findViewById(R.id.tv_fullScreen);
		scrollview = (ScrollviewEdit) this.findViewById(R.id.house_es_detail_scroll_id);

		// Throws if the launching intent carries no extras bundle.
		id = this.getIntent().getExtras().getString("id");
		
		mDetailTjRoot = (LinearLayout) this.findViewById(R.id.house_news_detail_tj_id);
		// Also requests the bottom ads; the callbacks later write into views looked up below.
		sendCmdGetData();

		mScrollView = (ScrollviewEdit) this.findViewById(R.id.house_es_detail_scroll_id);
		mImageViewBack = (ImageView) this.findViewById(R.id.house_detail_back_id);
		mImageViewFav = (ImageView) this.findViewById(R.id.house_detail_fav_id);

		mName = (TextView) this.findViewById(R.id.zf_detail_name_id);
		mPrice = (TextView) this.findViewById(R.id.zf_detail_price_id);
		mAcreage = (TextView) this.findViewById(R.id.zf_detail_mj_id);
		mLeaseMode = (TextView) this.findViewById(R.id.zf_detail_zlfs_id);
		mPaymentMode = (TextView) this.findViewById(R.id.zf_detail_fkfs_id);
		mLayout = (TextView) this.findViewById(R.id.zf_detail_hx_id);
		mBuildYear = (TextView) this.findViewById(R.id.zf_detail_nd_id);
		mFloor = (TextView) this.findViewById(R.id.zf_detail_lc_id);
		mDecoration = (TextView) this.findViewById(R.id.zf_detail_zx_id);
		mUpdateTime = (TextView) this.findViewById(R.id.zf_detail_time_id);
		mHouseName = (TextView) this.findViewById(R.id.zf_detail_mc_id);
		mDistrict = (TextView) this.findViewById(R.id.zf_detail_qs_id);
		mPropertyType = (TextView) this.findViewById(R.id.zf_detail_wylx_id);
		mNum = (TextView) this.findViewById(R.id.zf_detail_num_id);
		mAddress = (TextView) this.findViewById(R.id.zf_detail_dz_id);
		mRemark = (TextView) this.findViewById(R.id.zf_detail_js_id);
		mMatching = (TextView) this.findViewById(R.id.zf_detail_gjlx_id);
		mContact = (TextView) this.findViewById(R.id.zf_detail_xm_id);
		mContactPhone = (TextView) this.findViewById(R.id.zf_detail_lx_id);
		mPhone = (TextView) this.findViewById(R.id.zf_detail_phone_id);
		mTextSm = (TextView) this.findViewById(R.id.es_detail_sm_id);

		// 初始化图片轮播控件
		initViewPagerCircle();

		mCx= (TextView) this.findViewById(R.id.es_detail_cx_id);
		
		// Favorite status for this listing under the "Rent" type, shown on the favorite icon.
		isCollect(id, "Rent", mImageViewFav);

		initObject();
		
		// Called after the views and the scroll listener are set up.
		super.init();
		
		initBaiDuMap();
		
		sendCmdGetSm();

	}
	
	private void initBaiDuMap() {
		mapView = (MapView) this.findViewById(R.id.detail_bmapView);
		mBaiduMap = mapView.getMap();
		
		// Tapping anywhere on the small map opens the full map screen at the listing's
		// coordinates, but only after a valid location has been parsed.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				if (mLatLng==null) {
					DebugUntil.createInstance().toastStr("无具体的坐标位置");
					return ;
				}
				Intent in = new Intent();
				in.putExtra("lat", lat);
				in.putExtra("lon", lon);
				in.setClass(HouseZfDetailActivity.this, HouseLocationMapActivity.class);
				
				startThisActivity(in);
			}
		});
	}
	
	private void baiduSearch() {

		// Adds the marker and centres the map 250 ms later on the main thread; it reads mLatLng
		// when the runnable runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				OverlayOptions ooA = new MarkerOptions().position(mLatLng)
						.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_marka)).zIndex(9);

				if (mBaiduMap != null) {
					mBaiduMap.addOverlay(ooA);
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(mLatLng);
					mBaiduMap.animateMapStatus(u);
				}

			}
		}, 250);
	}
	
	
	private void initObject() {
		// 给scrollView设置监听
		mScrollView.setOnTouchListener(new View.OnTouchListener() {// 给scrollview设置监听事件

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:// 手指按下屏幕
					currentDownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:// 手指移动
					float y = currentDownY;
					//当前点
					float currentY = event.getY();
					//计算纵向移动的距离--差值
					int deltaY = (int) (y-currentY);
					
					// deltaY > 0 means the finger moved up. Example: previous y 500, current y 480
					// gives deltaY 20, so the right-hand pair of animations runs once and sets
					// IsVisiableRight.
					if(deltaY>0){
						if(!IsVisiableRight){
							IsVisiableRight = true;
							IsVisiableLeft = false;
							ObjectAnimationUtil.setAnimationToRight(mImageViewBack);
							ObjectAnimationUtil.setAnimationLayoutToLeft(mImageViewFav, AppConfig.getScreenWidth());
						}
					}else if(deltaY<0){
						if(!IsVisiableLeft){
							IsVisiableLeft = true;
							IsVisiableRight = false;
							ObjectAnimationUtil.setAnimationToLeft(mImageViewBack);
							ObjectAnimationUtil.setAnimationLayoutToRight(mImageViewFav, AppConfig.getScreenWidth());
						}
					}
						
					//更新当前位置
					currentDownY = currentY;
					
					break;
				case MotionEvent.ACTION_UP:// 手指松开
					break;
				}
				// Returning false leaves the event unconsumed, so the scroll view still scrolls.
				return false;
			}
		});
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.recorder_length:

			if (viewanim == null)
				viewanim = findViewById(R.id.id_recorder_anim);
			// Starts the frame animation before the player exists; if creation fails, the static
			// background is restored.
			viewanim.setBackgroundResource(R.drawable.play);
			AnimationDrawable drawable = (AnimationDrawable) viewanim
					.getBackground();
			drawable.start();
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			// MediaPlayer.create returns null when the source cannot be prepared, which the next
			// check handles.
			mMediaPlayer = MediaPlayer.create(this,
					Uri.parse(HttpUrl.PATH + mRecordFileName));
			if (mMediaPlayer == null) {
				viewanim.setBackgroundResource(R.drawable.adj);
				break;
			}
			mMediaPlayer.setLooping(false);
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					viewanim.setBackgroundResource(R.drawable.adj);
				}
			});
			break;
		case R.id.news_detail_click_tel_id://拨打电话
			
			// Calling requires login; this returns before super.click runs, unlike the other
			// cases, which break.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
				DebugUntil.createInstance().toastStr("登入后才能拨打电话");
				startLoginActivity();
				return;
			}
			
			if (StringUtil.isEmptyString(mPhoneNum)) {
				DebugUntil.createInstance().toastStr("电话号码不能为空");
				break;
			}
			// The flag is set before the dialer starts and cleared only when the intent carried a
			// "data" listing.
			AppConfig.isCallPhone=true;	
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mPhoneNum));
			startActivity(phoneIntent);
			if (mZfHouseService==null) {
				mZfHouseService = ServiceFactory.getInstance(HouseZfDetailActivity.this)
						.getZfHouseService();
			}
			// Marks the listing passed in the "data" extra as called and writes it to the local
			// table, keyed by its ID column.
			ZfHouseBean item = (ZfHouseBean) this.getIntent().getExtras().getSerializable("data");
			if (item!=null) {
				item.setCall(true);
				mZfHouseService.update(item, "ID", item.getID());
				AppConfig.isCallPhone = false;
			}
			
			break;
		case R.id.house_detail_back_id:// 返回
			this.finish();
			break;
		case R.id.house_detail_top_id:
			// Posted so the scroll to the top runs after the current click has been handled.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					scrollview.fullScroll(ScrollviewEdit.FOCUS_UP);
				}
			});
			break;
		case R.id.house_detail_shared_id:// 分享
			CustomSharedDialog shared = CustomSharedDialog
					.createDialog(HouseZfDetailActivity.this);
			// Share type 2 with the listing id; title and content are built from the text
			// currently shown, so the price line includes its display prefix.
			shared.setShareType(2);
			shared.setNewId(id);
			shared.setTitle("【出租】" + mName.getText().toString());
			shared.setContent("出租" + mPrice.getText().toString()
					+ ",地址：" + mAddress.getText().toString());
			// The first carousel picture becomes the share image when any picture exists.
			if (AppConfig.mPicList!=null&&AppConfig.mPicList.size()>0) {
				shared.setmImagePath(HttpUrl.PATH+AppConfig.mPicList.get(0));
			}
			shared.setUrl("http://app.example/info/czf.aspx?id="+id);
			shared.show();
			break;
		case R.id.house_detail_fav_id:// 收藏
			// isFav decides between removing the favorite and adding one; adding requires login
			// and otherwise opens the login screen.
			if (isFav) {//取消收藏
				sendCmdDeleteFav(id, "Rent", mImageViewFav);
			}else {
				//收藏
				if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
					DebugUntil.createInstance().toastStr("赶紧去登入吧！");
					Intent in = new Intent();
					in.setClass(this, HouseLoginActivity.class);
					startThisActivity(in);
					break;
				}
				
				sendCmdGetFav();
			}
						
			break;
		case R.id.tv_fullScreen:// 全景
			Intent in = new Intent();
			Bundle bu = new Bundle();
			bu.putString("id", Panorama);
			in.putExtras(bu);
			in.setClass(HouseZfDetailActivity.this, FullWebActivity.class);
			startThisActivity(in);
			break;
		case R.id.news_detail_img_click_id:// 缩略图
			
			// The image screen opens only when the detail response has filled the shared picture
			// list.
			if (AppConfig.mPicList!=null&&AppConfig.mPicList.size()>0) {
				Intent in1 = new Intent();
				Bundle zf = new Bundle();
				zf.putString("id", id);
				in1.putExtras(zf);
				in1.setClass(this, HouseEsImageActivity.class);
				startThisActivity(in1);	
			}else {
				DebugUntil.createInstance().toastStr("无可用图片！");
			}
			
			break;
		default:
			break;
		}
		// Runs for every case that breaks, so the base class also sees these clicks.
		super.click(v);
	}
	
	

	/**
	 * @function 添加收藏
	 */
	private void sendCmdGetFav() {
		// Posts key, type "Rent" and user id; the response returns under the "fav" tag.
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseFavRequest fr = new HouseFavRequest();
		fr.setKey(id);
		fr.setType("Rent");
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		ap.getPost(HouseSendCode.class, HttpUrl.mAddFav, fr, 1, "fav");
		ap.setAppCallInvoke(this);
	}

	/**
	 * @function 获取数据
	 */

	private void sendCmdGetData() {
		// The bottom-ad request is sent alongside the detail request; each response comes back
		// under its own tag.
		sendCmdGetButtomGg();
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		String data=HttpUrl.mEsHouse+"?id="+id;
		// Response arrives in invokeSeccess under the "zf_detail" tag.
		art.getRequest(EsfHouseDetailBean.class, data, "zf_detail");
		art.setAppCallInvoke(this);
	}
	
	private void sendCmdGetSm(){
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Fetches the statement text, delivered under the "sm" tag and rendered as HTML.
		at.getRequest(SharedBean.class, HttpUrl.mShared+"/detailabout", "sm");
		at.setAppCallInvoke(this);
	}

	/**
	 * @function 底部广告
	 */

	private void sendCmdGetButtomGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=rent_house_bottom",
				"buttom_ad");
		at.setAppCallInvoke(this);
	}

	// 初始化网络广告
	private void initNewsGgg(List<HouseGgBean> list) {
		// Old ad views are removed first, so a repeat response replaces rather than appends.
		mDetailTjRoot.removeAllViews();
		if (list == null || list.size() <= 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.main_gg2_layout, null);
			ImageView img = (ImageView) v.findViewById(R.id.main_gg2_img);
			TextView txt = (TextView) v.findViewById(R.id.main_gg2_txt);
			txt.setText(list.get(i).getTitle());
			// 设置高度
			HousePropertyApplication.display(HttpUrl.PATH
					+ list.get(i).getBanner(), img, 8,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Scales the banner to full screen width while keeping its aspect
							// ratio. Example: a 600x200 image on a 1080-wide screen gives a factor
							// of 1.8 and a height of 360.
							int w = loadedImage.getWidth();
							int h = loadedImage.getHeight();

							float ww = AppConfig.getScreenWidth();
							float wa = ww / w;
							float ha = h * wa;
							setViewPagerHeight(view, (int) ha);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

			// The tag packs param, type, target and ID joined by line breaks, and the click handler
			// splits on them. Type and target must parse as integers.
			v.setTag(list.get(i).getParam() + "\n" + list.get(i).getType() + "\n"
					+ list.get(i).getTarget() + "\n" + list.get(i).getID());
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Splits the packed tag back into param, type, target and ID; ID goes as the
					// last argument.
					String[] str = ((String) v.getTag()).split("\n");
					String param = str[0];
					int type = Integer.valueOf(str[1]);
					int Target = Integer.valueOf(str[2]);
					AppConfig.clickAdvartType(HouseZfDetailActivity.this, type,
							Target, param, "", "", str[3]);
				}
			});

			mDetailTjRoot.addView(v);
		}

	}

	private void setViewPagerHeight(View v, int h) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, h);
		// Each margin is 10 times the value from AppConfig.getScreenDensityDpi().
		lp.leftMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		lp.rightMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		lp.topMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		v.setLayoutParams(lp);
	}

	/**
	 * @function 声音停止
	 */
	public void stopPlay() {
		// Stops without releasing; onDestroy releases afterwards.
		if (mMediaPlayer != null)
			mMediaPlayer.stop();
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);

		if (data != null) {
			// type is compared with the tag given when each request was sent, to pick how to read
			// data.
			if (type.equals("buttom_ad")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				initNewsGgg(temp);
			}else if (type.equals("sm")) {
				SharedBean sm = (SharedBean) data;
				
				// Statement content may hold HTML markup, rendered through Html.fromHtml.
				mTextSm.setText(Html.fromHtml(sm.getContent()));
			}
			else if (type.equals("fav")) {
				HouseSendCode fav = (HouseSendCode) data;
				if (fav != null) {
					if (fav.isState()) {
						DebugUntil.createInstance().toastStr("收藏成功！");
						// On success the icon and isFav flip, so the next tap removes the
						// favorite.
						mImageViewFav.setBackgroundResource(R.drawable.is_fav);
						isFav = true;
					} else {
						DebugUntil.createInstance().toastStr("收藏失败！");
					}
				}

			}else if (type.equals("zf_detail")) {
				EsfHouseDetailBean zf = (EsfHouseDetailBean) data;
				
				if (zf != null) {
					
					// Stored in shared AppConfig state so the share action and the image screen
					// can read the same list.
					AppConfig.mPicList=zf.getPictures();
					//轮播图
					if (AppConfig.mPicList!=null&&AppConfig.mPicList.size()>0) {
						List<HouseGgBean> temp = new ArrayList<HouseGgBean>();
						// Each picture path is wrapped as a banner item so the carousel can reuse
						// the ad pager data type.
						for (String houseGgBean : zf.getPictures()) {
							HouseGgBean pic = new HouseGgBean();
							pic.setBanner(houseGgBean);
							temp.add(pic);
						}
						mImagePagerAdapter.setClickDefault(true);
						mImagePagerAdapter.setClickType(2);
						setViewPagerData(temp);
					}
					
					Panorama = zf.getPanorama();
					if (!StringUtil.isEmptyString(Panorama)) {
						tv_fullScreen.setVisibility(View.VISIBLE);
					}

					mRecordFileName = zf.getVoice_Url();
					if (!StringUtil.isEmptyString(mRecordFileName)) {
						linear.setVisibility(View.VISIBLE);
						// Length is divided by 1000 and shown with two apostrophes; 12000 shows as
						// 12''.
						tv_value.setText(Math.round(zf.getTimeLong() / 1000)
								+ "''");
					}
										
					mName.setText(zf.getTitle());
					mPrice.setText("租金：" + zf.getPrice() + "元/月");
					// An empty price or the value "0" replaces the line with the negotiable label.
					if (StringUtil.isEmptyString(zf.getPrice())||zf.getPrice().equals("0")) {
						mPrice.setText("租金：面议");
					}
					mAcreage.setText(zf.getAcreage() + "m²");
					mLeaseMode.setText(zf.getLeaseMode());
					mPaymentMode.setText(zf.getPayment());
					mLayout.setText(zf.getApartment());
					mBuildYear.setText(zf.getDecade());
					mFloor.setText(zf.getFloor());
					mDecoration.setText(zf.getDecoration());
					mUpdateTime.setText(AppConfig.getFormatTime(
							zf.getUpdate(), "yyyy/MM/dd HH:mm"));
					mHouseName.setText(zf.getHouseName());
					mDistrict.setText(zf.getArea());
					mPropertyType.setText(zf.getProperty());
					mAddress.setText(zf.getAddress());
					mRemark.setText(zf.getRemark());
					mMatching.setText(zf.getMatching());
					mContact.setText(zf.getContact());
					mContactPhone.setText(zf.getPhone());
					// The full number is kept in the tag so isLoginPhone can restore it after
					// masking the text.
					mContactPhone.setTag(zf.getPhone());
					mCx.setText(zf.getTurn());
					
					String phone = zf.getPhone();
					// Only the part before the first full-width comma is used; for example
					// "1234，5678" dials 1234.
					if (phone.contains("，")) {
						phone = phone.split("，")[0];
					}
					mPhone.setText("拨打电话：" + phone);
					this.mPhoneNum = phone;					
					// Applies the login mask right after the fields are filled.
					isLoginPhone();
					String location = zf.getLocation();
					if (!StringUtil.isEmptyString(location)) {
						//坐标正则表达式
						Pattern pat = Pattern
								.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
						Matcher mat = pat.matcher(location);
						if (mat.find()) {
							String[] l = location.split(",");
							
							 lon = Double.parseDouble(l[0]);
							 lat = Double.parseDouble(l[1]);
							 
							 if (lon<=0||lat<=0) {
								lon = 114.934615;
								lat = 25.823833;
							}
							 mLatLng = new LatLng(lat, lon);
							 baiduSearch();
						}
						
					}else {
						// The map is hidden only when the location is empty.
						mapView.setVisibility(View.GONE);
					}

				}

			} 
			

		}
	}

	@Override
	public void finish() {
		// The shared picture list is cleared on exit unless AppConfig.mIsWebImageView is set.
		if (AppConfig.mPicList!=null&&!AppConfig.mIsWebImageView) {
			AppConfig.mPicList.clear();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		stopPlay();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// MapView needs the activity lifecycle forwarded to it, here and in onPause and onResume.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		// Runs on each resume so that returning from the login screen reveals the full number.
		isLoginPhone();
		super.onResume();
	}
	
	private void isLoginPhone() {
		TextView login = (TextView) this.findViewById(R.id.es_detail_login_id);
		
		if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
			// The prompt needs LinkMovementMethod for the span to receive clicks.
			login.setText(getClickableSpan());
			//添加点击事件到TextView
			login.setMovementMethod(LinkMovementMethod.getInstance());
			
			String temp = mContactPhone.getText().toString();
			// Drops the last four characters and appends four stars; "12345678" shows as
			// "1234****". Running it again on masked text gives the same result, and numbers of
			// four characters or fewer are left as they are.
			if (!StringUtil.isEmptyString(temp)&&temp.length()>4) {
				temp = temp.substring(0,temp.length()-4);
				mContactPhone.setText(temp+"****");
				mPhone.setText("拨打电话："+temp+"****");
			}
			
			
		}else {
			// Restores the full number saved in the tag; before the detail arrives the tag is
			// empty and nothing changes.
			String tag = (String) mContactPhone.getTag();
			if (!StringUtil.isEmptyString(tag)) {
				mContactPhone.setText(tag);
				mPhone.setText("拨打电话："+tag);
			}
			login.setVisibility(View.GONE);
		}
	}
	
	private void startLoginActivity() {
		Intent login = new Intent();
		login.setClass(this, HouseLoginActivity.class);
		this.startActivity(login);
	}
	
	/**
	 * 返回一个带有点击事件的SpannableString对象
	 * 
	 * @return
	 */
	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoginActivity();
			}
		};
		SpannableString spanableInfo = new SpannableString("需要登录才能查看完整号码");
		// Characters 2 to 4 of the prompt are the clickable login word; any click on it opens the
		// login screen.
		int start = 2;
		int end = 4;
		spanableInfo.setSpan(new Clickable(l), start, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanableInfo;
	}

}
