/*
 * Shows the full detail page for one new-housing project, identified by the "id" extra, and fills
 * it from several network replies. init() binds the views, installs the scroll and map listeners,
 * then starts the detail, banner, favourite-state and dynamics requests. Every reply comes back
 * through invokeSeccess, which picks a renderer by the request's tag string. The detail reply also
 * triggers the floor-plan request and fills the fields, map marker and showing rows. click()
 * routes the page's buttons to other activities, the favourite calls, sharing or a phone call.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.HouseFavRequest;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.kft.HouseNewDetailKftBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseData;
import com.caldemex.houseproperty.framework.newhouse.NewHouseDetail;
import com.caldemex.houseproperty.framework.newhouse.NewHouseDyBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseDyData;
import com.caldemex.houseproperty.framework.newhouse.NewHouseHxBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseHxData;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.baidu.HouseLocationMapActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.ui.sqlite.service.NewHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HouseNewDetailActivity extends MyBaseActivity {
	private TextView mJfTime, mXiaoShouQk, mShouLouRx, mShouLouAddress, mTuiChuTf, mDailiS, mGuanW,
			mGongZhongH, mTcFei, mJs, mKaiFaQs, mZhanDiMj, mJianZhuMj, mTel, mJcSs, mYhZc;
	private TextView mXk, mRjl, mLhl, mWyGs, mWyF, mKfs, mWylx, mZx, mHs, mKp, mJy, mJingQiZk,
			mCq, mTextDyTime, mTextDyTxt;
	private TextView mJt, mPt, mAddress, mname, mPrice, mXiaoShouQs, mZongDs, mStatu;
	private MapView mapView;// 百度地图控件
	private BaiduMap mBaiduMap;
	/**
	 * Stays null until setData finds a location that matches the coordinate pattern; the map click
	 * handler uses that null to tell whether a position is known.
	 */
	private LatLng markerLatLng;
	private Marker mMarkerA;
	/**
	 * Filled together with markerLatLng in setData and sent as extras when the map is tapped.
	 */
	double lat;
	double lon;
	private String id;
	private LinearLayout mDetailHxRoot, mDetailTjRoot;
	/**
	 * Null until the "detail" reply arrives; the share button does nothing while it is null.
	 */
	private NewHouseDetail mData;
	private ScrollView scrollview;
	private ImageView img;
	private WebView mWebView;
	/**
	 * Holds the last seen touch Y, so each move event measures only the distance since the
	 * previous event.
	 */
	private float currentDownY; // 当前y轴滑动位置
	/**
	 * At most one of these is true after a move; a direction's animation runs only when its flag
	 * was false, so a long swipe animates once.
	 */
	private boolean IsVisiableRight, IsVisiableLeft; // 是否IsVisiableRight和
														// IsVisiableLeft标识
	private ImageView mImageViewBack, mImageViewFav; // 两个浮动图片
	private ScrollView mScrollView;
	private String statu;
	private LinearLayout mRightRoot;
	/**
	 * First developer number taken from the detail reply; the call button reads it and refuses to
	 * dial while it is empty.
	 */
	private String mPhone;
	/**
	 * Created lazily on the first call tap and reused afterwards.
	 */
	private NewHouseService mNewHouseService;

	/**
	 * Binds every detail text view, sizes the header image and hooks up the map. It must run
	 * before setData, which writes into all of these fields.
	 */
	private void initTextView() {
		scrollview = (ScrollView) findViewById(R.id.house_news_detail_scroll_id);
		mJfTime = (TextView) findViewById(R.id.news_detail_jfime_id);
		mXiaoShouQk = (TextView) findViewById(R.id.news_detail_xiaoshou_id);
		mShouLouRx = (TextView) findViewById(R.id.news_detail_sllx_id);
		mShouLouAddress = (TextView) findViewById(R.id.news_detail_sldz_id);
		mTcFei = (TextView) findViewById(R.id.news_detail_tcf_id);
		mZhanDiMj = (TextView) findViewById(R.id.news_detail_zdmj_id);
		mJianZhuMj = (TextView) findViewById(R.id.news_detail_jzmj_id);
		mKaiFaQs = (TextView) findViewById(R.id.news_detail_kfqs_id);
		mZongDs = (TextView) findViewById(R.id.news_detail_zds_id);
		mXiaoShouQs = (TextView) findViewById(R.id.news_detail_shqs_id);
		mTuiChuTf = (TextView) findViewById(R.id.news_detail_tctf_id);
		mJingQiZk = (TextView) findViewById(R.id.news_detail_jqzk_id);
		mDailiS = (TextView) findViewById(R.id.news_detail_dls_id);
		mGuanW = (TextView) findViewById(R.id.news_detail_lpgw_id);
		mGongZhongH = (TextView) findViewById(R.id.news_detail_gzwx_id);
		mname = (TextView) findViewById(R.id.news_detail_name_id);
		mPrice = (TextView) findViewById(R.id.news_detail_price_id);
		mKp = (TextView) findViewById(R.id.news_detail_ktime_id);
		mJy = (TextView) findViewById(R.id.news_detail_jtime_id);
		mWylx = (TextView) findViewById(R.id.news_detail_lx_id);
		mZx = (TextView) findViewById(R.id.news_detail_qk_id);
		mHs = (TextView) findViewById(R.id.news_detail_hs_id);
		mRjl = (TextView) findViewById(R.id.news_detail_rjl_id);
		mLhl = (TextView) findViewById(R.id.news_detail_lgl_id);
		mCq = (TextView) findViewById(R.id.news_detail_cq_id);
		mKfs = (TextView) findViewById(R.id.news_detail_kfs_id);
		mWyGs = (TextView) findViewById(R.id.news_detail_wygs_id);
		mWyF = (TextView) findViewById(R.id.news_detail_wyf_id);
		mXk = (TextView) findViewById(R.id.news_detail_xkz_id);
		mJs = (TextView) findViewById(R.id.news_detail_js_id);
		mJt = (TextView) findViewById(R.id.news_detail_jt_id);
		mPt = (TextView) findViewById(R.id.news_detail_pt_id);
		mTel = (TextView) findViewById(R.id.news_detail_tel_id);
		mAddress = (TextView) findViewById(R.id.news_detail_address_id);
		mTextDyTime = (TextView) findViewById(R.id.new_detial_dy_time);
		mTextDyTxt = (TextView) findViewById(R.id.new_detial_dy_txt);

		mStatu = (TextView) findViewById(R.id.news_detail_jsq_id);
		mJcSs = (TextView) findViewById(R.id.news_detail_jcss_id);
		mYhZc = (TextView) findViewById(R.id.news_detail_yhzc_id);

		img = (ImageView) findViewById(R.id.news_detail_img_id);
		// Needs img, which is bound on the line before.
		calImageHeight();

		mRightRoot = (LinearLayout) findViewById(R.id.house_detail_right_root_id);

		initBaiDuMap();
	}

	/**
	 * Gives the header image a height of 0.534 times the screen width; helght holds the width and
	 * weight the height. Example: width 1080 gives 576.72, cast down to 576 pixels.
	 */
	private void calImageHeight() {
		int helght = AppConfig.getScreenWidth();
		double w = helght * 0.534;
		int weight = (int) w;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, weight);
		img.setLayoutParams(lp);
	}

	/**
	 * The map click handler depends on markerLatLng, which setData sets later, so taps before the
	 * detail reply arrives only show a toast.
	 */
	private void initBaiDuMap() {
		mapView = (MapView) findViewById(R.id.detail_bmapView);
		mBaiduMap = mapView.getMap();
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps to the map's default handling.
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				if (markerLatLng == null)
					DebugUntil.createInstance().toastStr("无具体的坐标位置");
				else {
					Intent in = new Intent();
					in.putExtra("lat", lat);
					in.putExtra("lon", lon);
					in.setClass(HouseNewDetailActivity.this,
							HouseLocationMapActivity.class);
					startThisActivity(in);
				}
			}
		});
	}

	/**
	 * The content view is set before super.onCreate, so any view lookups triggered from the base
	 * class's onCreate find this layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_news_detail_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// Assumes the starting intent carries extras; getExtras() returning null would throw here.
		// The "statu" extra may be missing, for example when a recommendation opens this screen,
		// and is then null.
		id = getIntent().getExtras().getString("id");
		statu = getIntent().getExtras().getString("statu");

		mScrollView = (ScrollView) findViewById(R.id.house_news_detail_scroll_id);
		mDetailHxRoot = (LinearLayout) findViewById(R.id.house_news_detail_js_id);
		mDetailTjRoot = (LinearLayout) findViewById(R.id.house_news_detail_tj_id);
		mImageViewBack = (ImageView) findViewById(R.id.house_detail_back_id);
		mImageViewFav = (ImageView) findViewById(R.id.house_detail_fav_id);

		// The scroll, root and floating views are bound first because initObject and the request
		// callbacks use them.
		initTextView();
		initObject();
		// The requests start before super.init and initWebView run; their replies arrive later
		// through invokeSeccess.
		getData();
		super.init();
		initWebView();
	}

	/**
	 * Fires four independent calls; only the detail call chains a fifth, the floor-plan request,
	 * from its reply. The replies are told apart by the tags "detail", "news_gg" and "Dynamic".
	 */
	private void getData() {
		isCollect(id, "House", mImageViewFav);
		sendCmdGetDetail();
		sendCmdGetGG();
		sendCmdGetDynamic();
	}

	/**
	 * Loads a server page for this project, built from HttpUrl.PATH and the id, with JavaScript on
	 * and zoom off.
	 */
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.news_detail_zs_id);

		// 设置WebView属性
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		String url = HttpUrl.PATH + "/flot.html?id=" + id;
		mWebView.loadUrl(url);
	}

	/**
	 * Swiping up (finger moving toward the top) slides the back button right and the right-hand
	 * button column left; swiping down reverses both. The animation width is the screen width.
	 */
	private void initObject() {
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int deltaY;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					currentDownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float preY = currentDownY;
					float nowY = event.getY();
					/**
					 * 滑动的距离
					 */
					deltaY = (int) (preY - nowY);
					// deltaY>0上移
					if (deltaY > 0) {
						if (!IsVisiableRight) {
							IsVisiableRight = true;
							IsVisiableLeft = false;
							// 左侧阀门动画、右侧阀门动画
							ObjectAnimationUtil
									.setAnimationToRight(mImageViewBack);
							ObjectAnimationUtil.setAnimationLayoutToLeft(
									mRightRoot, AppConfig.getScreenWidth());
						}
					} else if (deltaY < 0) {
						if (!IsVisiableLeft) {
							IsVisiableLeft = true;
							IsVisiableRight = false;
							ObjectAnimationUtil
									.setAnimationToLeft(mImageViewBack);
							ObjectAnimationUtil.setAnimationLayoutToRight(
									mRightRoot, AppConfig.getScreenWidth());
						}
					}
					// Resetting the reference point makes the next move event compare against this
					// one, not against the original press.
					currentDownY = nowY;
					break;
				default:
					break;
				}
				// Returning false lets the ScrollView still handle the same events and scroll
				// normally.
				return false;
			}
		});
	}

	/**
	 * Shows at most three floor plans, matching the pagesize=3 in sendCmdGetHx. A null or empty
	 * list adds nothing, and rows are appended without clearing earlier ones.
	 */
	private void initData(List<NewHouseHxBean> list) {
		if (list != null && list.size() > 0) {
			int listSize = list.size();
			if (listSize > 3)
				listSize = 3;
			for (int i = 0; i < listSize; i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.house_fx_item_layout, null);
				ImageView img = (ImageView) v.findViewById(R.id.hx_item_img_id);
				TextView area = (TextView) v
						.findViewById(R.id.hx_item_area_id);
				TextView type = (TextView) v
						.findViewById(R.id.hx_item_type_id);
				TextView sm = (TextView) v.findViewById(R.id.hx_item_sm_id);
				TextView size = (TextView) v.findViewById(R.id.hx_item_size_id);
				HousePropertyApplication.display(HttpUrl.PATH
						+ list.get(i).getPicture(), img, 0);
				sm.setText(list.get(i).getRemark());
				area.setText(list.get(i).getApartment());
				type.setText(list.get(i).getName());
				size.setText(list.get(i).getArea() + "m²");
				// The bean rides on the view's tag so the shared click handler knows which plan
				// was tapped.
				v.setTag(list.get(i));
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NewHouseHxBean item = (NewHouseHxBean) v.getTag();
						Intent in = new Intent();
						Bundle bu = new Bundle();
						// The detail screen receives one preformatted text block: layout and area,
						// then name, then remark, separated by blank lines.
						bu.putString("data", item.getApartment() + " " + item.getArea() + "m²" + "\n\n" + item.getName() + "\n\n" + item.getRemark());
						bu.putString("pic", item.getPicture());
						in.putExtras(bu);
						in.setClass(v.getContext(),
								HouseHxDetailActivity.class);
						startThisActivity(in);
					}
				});
				mDetailHxRoot.addView(v);
			}
		}
	}

	/**
	 * Shows the progress dialog and requests the banner list; its reply comes back under the tag
	 * "news_gg".
	 */
	private void sendCmdGetGG() {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=house_banner",
				"news_gg");
		at.setAppCallInvoke(this);
	}

	/**
	 * Clears mDetailTjRoot and fills it with one banner row per item. The same container is used
	 * by initRecommend, which appends without clearing, so running this later would remove
	 * recommendation rows.
	 */
	private void initNewsGgg(List<HouseGgBean> list) {
		mDetailTjRoot.removeAllViews();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.main_gg2_layout, null);
				final ImageView img = (ImageView) v
						.findViewById(R.id.main_gg2_img);
				TextView txt = (TextView) v.findViewById(R.id.main_gg2_txt);
				txt.setText(list.get(i).getTitle());
				HousePropertyApplication.display(HttpUrl.PATH
						+ list.get(i).getBanner(), img, 8,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Scales the bitmap to the screen width and keeps its aspect
								// ratio. Example: a 640x320 image on a 1080-wide screen gives a
								// factor of 1.6875 and a height of 540.
								int w = loadedImage.getWidth();
								int h = loadedImage.getHeight();
								float ww = AppConfig.getScreenWidth();
								float wa = ww / w;
								float ha = h * wa;
								// The view given to the listener is the banner ImageView, so only
								// the image is resized, not the whole row.
								setViewPagerHeight(view, (int) ha);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
				// Four fields are packed into one string tag, joined by line breaks. The click handler
				// splits on the same character, so the order here must match its indexes.
				v.setTag(list.get(i).getParam() + "\n" + list.get(i).getType() + "\n" +  list.get(i).getTarget() + "\n" + list.get(i).getID());
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This decodes the tag built above as param, type, target and ID, one
						// per line. type and target must parse as integers, or Integer.valueOf
						// throws inside the click.
						String [] str = ((String) v.getTag()).split("\n");
						String param = str[0];
						int type = Integer.valueOf(str[1]);
						int Target = Integer.valueOf(str[2]);
						String id = str[3];
						AppConfig.clickAdvartType(HouseNewDetailActivity.this, type, Target, param, "", "", id);
					}
				});
				mDetailTjRoot.addView(v);
			}
		}
	}

	/**
	 * Sets full-width layout parameters with the given height and left, right and top margins of
	 * 10 times the value from getScreenDensityDpi. The parameters are LinearLayout ones, so the
	 * view's parent must be a LinearLayout.
	 */
	private void setViewPagerHeight(View v, int h) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		lp.leftMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		lp.rightMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		lp.topMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		v.setLayoutParams(lp);
	}

	/**
	 * Appends one row per recommended project to mDetailTjRoot. Each row shows its distance from
	 * the position stored in HousePropertyApplication, or stays blank when the location text does
	 * not match the pattern.
	 */
	private void initRecommend(List<NewHouseBean> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.house_news_item_layout, null);
				ImageView img = (ImageView) v.findViewById(R.id.news_item_img_id);
				TextView title = (TextView) v.findViewById(R.id.news_item_title_id);
				TextView area = (TextView) v.findViewById(R.id.news_item_qy_id);
				TextView size = (TextView) v.findViewById(R.id.news_item_jg_id);
				TextView ql = (TextView) v.findViewById(R.id.news_item_ql_id);
				v.setTag(list.get(i));
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NewHouseBean item = (NewHouseBean) v.getTag();
						Intent in = new Intent();
						Bundle bu = new Bundle();
						bu.putString("id", item.getID());
						in.putExtras(bu);
						in.setClass(v.getContext(),
								HouseNewDetailActivity.class);
						// Opens another copy of this screen with only "id" set, so that copy gets
						// no "statu" or "data" extra.
						startThisActivity(in);
					}
				});
				HousePropertyApplication.display(HttpUrl.PATH
						+ list.get(i).getFace(), img, 0);
				title.setText(list.get(i).getName());
				area.setText(list.get(i).getArea());
				size.setText(list.get(i).getPrice() + "元/m²");
				
				String loc = list.get(i).getLocation();
				if (!StringUtil.isEmptyString(loc)) {
					// 提取数字的规则
					Pattern pat = Pattern.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
					Matcher mat = pat.matcher(loc);
					// 查找符合规则的子串
					if (mat.find()) {
						// The first part is read as longitude and the second as latitude, in line
						// with setData.
						String [] l = loc.split(",");
						double lon = Double.parseDouble(l[0]);
						double lat = Double.parseDouble(l[1]);
						
						LatLng p1 = new LatLng(HousePropertyApplication.lat,
								HousePropertyApplication.lot);
						LatLng p2 = new LatLng(lat, lon);
						double dis = DistanceUtil.getDistance(p1, p2);
						// DistanceUtil returns metres, so the value is divided by 1000 and shown
						// with two decimals. Example: 2345.6 metres becomes "2.35".
						ql.setText(String.format("%.2f", dis / 1000) + "千米");
					} else
						ql.setText("");
				} else
					ql.setText("");

				mDetailTjRoot.addView(v);
			}
		}
	}

	/**
	 * Shows the dialog and asks for the detail record by ID; its reply comes back under the tag
	 * "detail".
	 */
	private void sendCmdGetDetail() {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		ap.getRequest(NewHouseDetail.class, HttpUrl.mNewHouse + "?ID=" + id,
				"detail");
		ap.setAppCallInvoke(this);
	}

	/**
	 * No dialog is shown for this call; its reply comes back under the tag "Dynamic".
	 */
	private void sendCmdGetDynamic() {
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		ap.getRequest(NewHouseDyData.class, HttpUrl.mHouseDy + "?id=" + id,
				"Dynamic");
		ap.setAppCallInvoke(this);
	}

	/**
	 * Posts the project id, type "House" and the stored user id to add a favourite; its reply
	 * comes back under the tag "fav".
	 */
	private void sendCmdGetFav() {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseFavRequest fr = new HouseFavRequest();
		fr.setKey(id);
		fr.setType("House");
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		ap.getPost(HouseSendCode.class, HttpUrl.mAddFav, fr, 1, "fav");
		ap.setAppCallInvoke(this);
	}

	/**
	 * Called only from the "detail" reply, so floor plans are requested once the detail has
	 * arrived.
	 */
	private void sendCmdGetHx() {
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		ap.getRequest(NewHouseHxData.class,
				HttpUrl.mNewHouseHx + "?houseID=" + id
						+ "&pagesize=3&pageindex=1", "hx");
		ap.setAppCallInvoke(this);
	}

	/**
	 * Its reply comes back under the tag "recommend", which initRecommend renders.
	 */
	private void sendCmdGetRecommend() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(NewHouseData.class, HttpUrl.mNewHouse
				+ "?tag=recommend" + "&pagesize=100&pageindex=1", "recommend");
		at.setAppCallInvoke(this);
	}

	/**
	 * Dispatches each reply on the inherited type value, which holds the tag given when the
	 * request was made. A null reply, or a tag with no branch here, changes nothing.
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		if (data != null) {
			if (type.equals("news_gg")) {
				HouseGgData gg = (HouseGgData) data;
				if (gg != null) {
					initNewsGgg(gg.getData());
				}
			} else if (type.equals("detail")) {
				// Kept in a field so the share button can build its text from it later.
				mData = (NewHouseDetail) data;
				setData(mData);
				 sendCmdGetHx();
			} else if (type.equals("recommend")) {
				NewHouseData recommend = (NewHouseData) data;
				initRecommend(recommend.getData());
			} else if (type.equals("Dynamic")) {
				NewHouseDyData dy = (NewHouseDyData) data;
				List<NewHouseDyBean> item = dy.getData();
				// Only the first, and so latest listed, dynamics entry is shown, with its date
				// formatted by AppConfig.getFormatTime.
				if (item != null && item.size() > 0) {
					mTextDyTime.setText(AppConfig.getFormatTime(item.get(0)
							.getIntime(), "yyyy年MM月dd日"));
					mTextDyTxt.setText(item.get(0).getContent());
				} else {
					RelativeLayout dyRoot = (RelativeLayout) findViewById(R.id.news_detail_dt_root_id);
					// With no entries the dynamics row is disabled, so taps on it no longer open
					// the dynamics list.
					dyRoot.setEnabled(false);
				}
			} else if (type.equals("hx")) {
				NewHouseHxData nd = (NewHouseHxData) data;
				initData(nd.getData());
			} else if (type.equals("fav")) {
				HouseSendCode fav = (HouseSendCode) data;
				if (fav != null) {
					// On success the inherited isFav flag is set, so the next tap on the favourite
					// button removes the favourite instead of adding it.
					if (fav.isState()) {
						DebugUntil.createInstance().toastStr("收藏成功！");
						mImageViewFav.setBackgroundResource(R.drawable.is_fav);
						isFav = true;
					} else
						DebugUntil.createInstance().toastStr("收藏失败！");
				}
			}
		}
	}

	/**
	 * Copies every field of the detail record into its text view, then sets up the map marker and
	 * the showing rows. It only runs from the "detail" reply.
	 */
	private void setData(NewHouseDetail da) {
		if (!StringUtil.isEmptyString(da.getY_face())) {
			HousePropertyApplication.displayUserDefalue(HttpUrl.PATH
					+ da.getY_face(), img);
		} else {
			img.setImageResource(R.drawable.image_xc_bg);
		}
		mShouLouRx.setText(da.getTel());
		mShouLouAddress.setText(da.getSellAddress());
		// Builds "lot/rate" with a fallback word for either empty side. Example: lot "200" and an
		// empty rate give "200" followed by "/" and the fallback word.
		String tcw = "";
		if (StringUtil.isEmptyString(da.getParkingLot()))
			tcw += "未知";
		else
			tcw += da.getParkingLot();

		if (StringUtil.isEmptyString(da.getParkingRate()))
			tcw += "/未知";
		else
			tcw += "/" + da.getParkingRate();
		mTcFei.setText(tcw);
		mZhanDiMj.setText(da.getAreaCovered());
		mJianZhuMj.setText(da.getBuiltArea());
		mKaiFaQs.setText(da.getPeriod());
		mZongDs.setText(da.getTotalNumber());
		mXiaoShouQs.setText(da.getCurrentPeriod());
		mJingQiZk.setText(da.getSituation());
		mDailiS.setText(da.getAgent());
		mGuanW.setText(da.getWebSite());
		mGongZhongH.setText(da.getWeixin());
		mXiaoShouQk.setText(da.getSales());
		mTuiChuTf.setText(da.getLaunched());
		mname.setText(da.getName());

		String pr = da.getPriceRemark();
		String price = da.getPrice();
		if (StringUtil.isEmptyString(pr))
			mPrice.setText("价格：" + price + "元/m²");
		else
			mPrice.setText("价格：" + price + "元/m²" + "(" + pr + ")");

		// This check runs after the price text was set, so an empty or "0" price replaces it with
		// the pending-price text.
		if (StringUtil.isEmptyString(price) || price.equals("0"))
			mPrice.setText("价格：待定");

		mKp.setText(da.getOpeningDate());
		mJy.setText(da.getCompletion());
		mJfTime.setText(da.getDeliverDate());
		mWylx.setText(da.getPropertyType());
		mZx.setText(da.getDecoration());
		mHs.setText(da.getHousehold());
		mRjl.setText(da.getVolumeRate());
		mLhl.setText(da.getGreeningRate());
		mCq.setText(da.getProperty());
		mKfs.setText(da.getDevelopers());
		mWyGs.setText(da.getPropertyCompany());
		mWyF.setText(da.getPropertyCosts());
		mXk.setText(da.getLicense());
		mJs.setText(da.getContent());
		mJt.setText(da.getTraffic());
		mPt.setText(da.getFacilities());
		mAddress.setText(da.getAddress());
		// 项目进程状态
		mStatu.setText("【" +  da.getStatus() + "】");
		// 配套设施
		mJcSs.setText(da.getSupporting());
		// 优惠政策
		mYhZc.setText(da.getDiscount());

		// 开发商电话
		String phone = da.getTel();
		// The tel field may list several numbers split by a full-width comma; only the first is
		// shown and dialled. A null tel would throw at contains.
		if (phone.contains("，"))
			phone = phone.split("，")[0];
		mTel.setText("开发商电话：" + phone);
		mPhone = phone;

		String location = da.getLocation();
		if (!StringUtil.isEmptyString(location)) {
			// 提取数字的规则
			Pattern pat = Pattern
					.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
			Matcher mat = pat.matcher(location);
			// 查找符合规则的子串
			if (mat.find()) {
				// The regex already checked that there are exactly two comma-separated numbers, so
				// both indexes exist and both parse.
				String[] l = location.split(",");
				lon = Double.parseDouble(l[0]);
				lat = Double.parseDouble(l[1]);
				// Values that are not positive are swapped for a fixed pair of fallback
				// coordinates before the marker is placed.
				if (lon <= 0.0 || lat <= 0) {
					lon = 114.934615;
					lat = 25.823833;
				}
				markerLatLng = new LatLng(lat, lon);
				// markerLatLng must be set before this call, since baiduSearch places the marker
				// there.
				baiduSearch();
			}
		}
		
		// The showing rows are appended to this container without clearing it first, and the outer
		// section is shown only when the list has entries.
		LinearLayout kftroot = (LinearLayout)findViewById(R.id.kft_item_root_id);
		List<HouseNewDetailKftBean> item = da.getShowings();
		if (item != null && item.size() > 0) {
			findViewById(R.id.kft_root_id).setVisibility(View.VISIBLE);
			for (int i = 0; i < item.size(); i++) {
				View v = LayoutInflater.from(this).inflate(R.layout.hosue_new_kft_item_layout, null);
				TextView title = (TextView)v.findViewById(R.id.title);
				TextView bm = (TextView)v.findViewById(R.id.bm);
				TextView time = (TextView)v.findViewById(R.id.time);
				HouseNewDetailKftBean temp = item.get(i);
				title.setText(temp.getTitle());
				bm.setText(temp.getJoinCount() + "人参与");
				time.setText("活动时间：" + AppConfig.getFormatTime(temp.getActivityTime(), "yyyy-MM-dd"));
				// Each row carries its own bean, so the shared click handler opens the showing
				// that was tapped.
				v.setTag(item.get(i));
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HouseNewDetailKftBean temp = (HouseNewDetailKftBean) v.getTag();
						Intent in = new Intent();
						in.putExtra("id", temp.getID());
						in.putExtra("title", temp.getTitle());
						in.setClass(HouseNewDetailActivity.this, HouseKftDetailActivity.class);
						startThisActivity(in);
					}
				});
				kftroot.addView(v);
			}
		} else {
			findViewById(R.id.kft_root_id).setVisibility(View.GONE);
		}
	}

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}

	/**
	 * Handles the page's clickable views by id; super.click runs after every case, including the
	 * default one.
	 */
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.house_detail_back_id:
			finish();
			break;
		case R.id.house_detail_fav_id:
			// An existing favourite is removed with the inherited delete call. Adding one needs a
			// logged-in user, and anyone else is sent to the login screen instead.
			if (isFav)
				sendCmdDeleteFav(id, "House", mImageViewFav);
			else {
				// 用戶是否登录
				if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
					DebugUntil.createInstance().toastStr("赶紧去登入吧！");
					Intent in = new Intent();
					in.setClass(HouseNewDetailActivity.this,
							HouseLoginActivity.class);
					startThisActivity(in);
				} else
					sendCmdGetFav();
			}
			break;
		case R.id.house_detail_top_id:
			// Posting to a Handler defers the scroll to a later message on the main thread.
			new Handler().post(new Runnable() {
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_UP);
				}
			});
			break;
		case R.id.house_detail_shared_id:
			if (mData != null) {
				CustomSharedDialog shared = CustomSharedDialog
						.createDialog(HouseNewDetailActivity.this);
				shared.setShareType(4);
				shared.setNewId(id);
				shared.setTitle(mData.getName());
				shared.setContent("销售电话：" + mData.getTel() + "," + mData.getDiscount());
				shared.setmImagePath(HttpUrl.PATH + mData.getFace());
				// The share link is built from a fixed page address plus this project's id.
				shared.setUrl("http://app.housing.example/info/xf.aspx?id=" + id);
				shared.show();
			}
			break;
		case R.id.news_detail_img_click_id:
			Intent in = new Intent();
			Bundle bu = new Bundle();
			bu.putString("id", id);
			in.putExtras(bu);
			in.setClass(HouseNewDetailActivity.this, HouseImageActivity.class);
			startThisActivity(in);
			break;
		case R.id.new_detail_yz_id:
			Intent yz = new Intent();
			Bundle yzbu = new Bundle();
			yzbu.putString("houseId", id);
			yzbu.putString("title",
					(mname.getText().toString() + "业主社区"));
			yz.putExtras(yzbu);
			yz.setClass(HouseNewDetailActivity.this,
					HouseYzChildOneActivity.class);
			startThisActivity(yz);
			break;
		case R.id.news_detail_lpgw_id:
			// The link is read back from the site text view filled by setData, and it opens in the
			// in-app page screen only when it contains an http or https scheme.
			String url = mGuanW.getText().toString();
			if (!StringUtil.isEmptyString(url) && (url.contains("http://") || url.contains("https://"))) {
				Intent urlin = new Intent();
				urlin.putExtra("title", mname.getText().toString());
				urlin.putExtra("id", url);
				urlin.putExtra("type", 3);
				urlin.setClass(HouseNewDetailActivity.this, HouseNlActivity.class);
				startActivity(urlin);
			}
			break;
		case R.id.news_detail_click_tel_id:
			if (StringUtil.isEmptyString(mPhone)) {
				DebugUntil.createInstance().toastStr("电话号码不能为空");
				break;
			}
			// ACTION_CALL dials at once, so the app needs the call-phone permission.
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + mPhone));
			// The static flag is set just before dialling and cleared only when a list item was
			// passed in the "data" extra.
			AppConfig.isCallPhone = true;
			startActivity(phoneIntent);
			
			if (mNewHouseService == null)
				mNewHouseService = ServiceFactory.getInstance(
						HouseNewDetailActivity.this).getMNewHouseService();
			// The "data" extra holds the list item that opened this screen, if any. When present
			// it is marked as called and saved by its ID through the house service.
			NewHouseBean item = (NewHouseBean) getIntent().getExtras().getSerializable("data");
			if (item != null) {
				item.setCall(true);
				mNewHouseService.update(item, "ID", item.getID());
				AppConfig.isCallPhone = false;
			}
			break;
		case R.id.news_detail_dt_root_id:
			Intent inDt = new Intent();
			Bundle budy = new Bundle();
			budy.putString("id", id);
			inDt.putExtras(budy);
			inDt.setClass(HouseNewDetailActivity.this, HouseDtActivity.class);
			startThisActivity(inDt);
			break;
		case R.id.news_detail_hx_root_ids:
			Intent hx = new Intent();
			hx.putExtra("id", id);
			hx.setClass(HouseNewDetailActivity.this, HouseHxActivity.class);
			startThisActivity(hx);
			break;
		default:
			break;
		}
		super.click(v);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Adds the project marker at markerLatLng at z-index 9. After 250 ms it animates the map to
	 * centre on the marker, and that step is skipped if mBaiduMap is null.
	 */
	private void baiduSearch() {
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(markerLatLng)
				.icon(bitmap).zIndex(9);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(markerLatLng);
				if (mBaiduMap != null)
					mBaiduMap.animateMapStatus(u);
			}
		}, 250);
	}

	/**
	 * The MapView needs its own lifecycle calls; onDestroy, onPause and onResume each forward to
	 * it before the activity's own handling.
	 */
	@Override
	protected void onDestroy() {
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
		super.onResume();
	}
}
