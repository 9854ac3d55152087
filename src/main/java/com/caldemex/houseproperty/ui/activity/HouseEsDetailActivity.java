/*
 * Shows one second-hand house listing: init() binds the views, reads the listing id from the
 * launching intent and starts requests for the detail record, the bottom adverts and a footer
 * text. All responses come back through invokeSeccess, which fills the page, the picture pager,
 * the voice clip, the map marker and a phone number that stays partly masked until the user logs
 * in. click() handles playback, calling, sharing, favouriting and opening the panorama and the
 * picture gallery. The map view follows the activity lifecycle through onPause, onResume and
 * onDestroy. onResume re-runs the phone masking, so coming back from login shows the full number.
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
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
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
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseDetailBean;
import com.caldemex.houseproperty.framework.fav.HouseFavRequest;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.baidu.HouseLocationMapActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.custorm.ScrollviewEdit;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;
import com.caldemex.houseproperty.ui.sqlite.service.EsfHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity.Clickable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HouseEsDetailActivity extends MyBaseActivity {

	/**
	 * Shows the voice clip length; only filled when the detail response carries a voice file name.
	 */
	private TextView recorder_time;// 录音时长
	private MediaPlayer mMediaPlayer;
	/**
	 * View holding the playback animation, looked up on the first play tap and reused after that.
	 */
	private View viewanim;
	private LinearLayout mDetailTjRoot, linear;
	/**
	 * Set from the detail response and passed on to FullWebActivity under the "id" key when the
	 * full-screen button is tapped.
	 */
	private String Panorama; // 全景网址
	private ImageView mImageViewBack;
	/**
	 * Last Y seen by the scroll touch listener; it is updated on every move, so each delta covers
	 * one event rather than the whole gesture.
	 */
	private float currentDownY;
	/**
	 * Together with IsVisiableLeft, records which way the header animation last ran, so a run of
	 * moves in one direction starts the animation only once.
	 */
	private boolean IsVisiableRight;
	private boolean IsVisiableLeft;
	private ScrollviewEdit mScrollView;
	private LinearLayout mRightRoot;
	 //关联的经纬度
	 double lat;
	 /**
	  * Kept as plain fields so the map click handler can pass them to HouseLocationMapActivity;
	  * only meaningful once latLng is set.
	  */
	 double lon;
	 /**
	  * Stays null until a location string passes validation, and the map click handler uses that
	  * null to refuse to open the full map.
	  */
	 private LatLng latLng ;
	 //地图标记图标
	 BitmapDescriptor markerIcon =BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
	 /**
	  * First number of the listing's phone field, the only value the call button dials.
	  */
	 private String mPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate rather than after it.
		setContentView(R.layout.house_es_detail_layout);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// 录音
		linear = (LinearLayout) findViewById(R.id.luyin_linear);

		recorder_time = (TextView) findViewById(R.id.recorder_time);

		tv_fullScreen = (TextView) findViewById(R.id.tv_fullScreen);

		scrollview = (ScrollviewEdit) findViewById(R.id.house_es_detail_scroll_id);
		mDetailTjRoot = (LinearLayout) findViewById(R.id.house_news_detail_tj_id);

		Bundle mBundle = getIntent().getExtras();
		// Throws if the activity is started without extras; the id is used by every later request,
		// the favourite check, sharing and the gallery.
		id = mBundle.getString("id");

		// Same view as scrollview: this reference gets the touch listener, the other one scrolls
		// to top.
		mScrollView = (ScrollviewEdit) findViewById(R.id.house_es_detail_scroll_id);
		mImageViewBack = (ImageView) findViewById(R.id.house_detail_back_id);

		mImageViewFav = (ImageView) findViewById(R.id.house_detail_fav_id);
		houseTitle = (TextView) findViewById(R.id.es_detail_name_id);
		priceLabel = (TextView) findViewById(R.id.es_detail_price_id);
		priceTenThousand = (TextView) findViewById(R.id.es_detail_price_1_id);

		sizeText = (TextView) findViewById(R.id.es_detail_size_id);
		buildingArea = (TextView) findViewById(R.id.es_detail_mj_id);
		taxes = (TextView) findViewById(R.id.es_detail_sf_id);
		layoutDetail = (TextView) findViewById(R.id.es_detail_hx_id);

		floor = (TextView) findViewById(R.id.es_detail_lc_id);
		buildYear = (TextView) findViewById(R.id.es_detail_nd_id);
		decoration = (TextView) findViewById(R.id.es_detail_zx_id);
		orientation = (TextView) findViewById(R.id.es_detail_cx_id);
		ownership = (TextView) findViewById(R.id.es_detail_qs_id);
		updateTime = (TextView) findViewById(R.id.es_detail_time_id);
		communityName = (TextView) findViewById(R.id.es_detail_xqmc_id);
		district = (TextView) findViewById(R.id.es_detail_qs_1_id);
		propertyType = (TextView) findViewById(R.id.es_detail_wylx_id);
		addressText = (TextView) findViewById(R.id.es_detail_area_id);
		remarkText = (TextView) findViewById(R.id.es_detail_js_id);
		matchingText = (TextView) findViewById(R.id.es_detail_gjlx_id);

		mTextSm = (TextView) findViewById(R.id.es_detail_sm_id);
		mRightRoot = (LinearLayout) findViewById(R.id.house_detail_right_root_id);

		contactName = (TextView) findViewById(R.id.es_detail_xm_id);
		phoneNumberText = (TextView) findViewById(R.id.es_detail_hm_id);
		
		mPhone = (TextView) findViewById(R.id.es_detail_phone_id);

		// Order matters: the map must be bound before sendCmdGetData, because the detail response
		// uses mapView and mBaiduMap and the lifecycle methods call into mapView.
		initViewPagerCircle();
		isCollect(id, "Used", mImageViewFav);
		initObject();
		super.init();
		initBaiDuMap();
		sendCmdGetData();
		sendCmdGetSm();

	}
	private void initBaiDuMap(){
		//获取百度地图资源，加载百度地图
		mapView = (MapView) findViewById(R.id.detail_bmapView); 
		mBaiduMap = mapView.getMap();
		// Taps on points of interest return false and do nothing; a plain map tap opens the full
		// map page only when a validated coordinate exists.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point) {
				if(latLng==null){
					DebugUntil.createInstance().toastStr("无具体的坐标位置");
				}else{
					Intent in = new Intent();
					in.putExtra("lat",lat);
					in.putExtra("lon",lon);
					in.setClass(HouseEsDetailActivity.this, HouseLocationMapActivity.class);
					startThisActivity(in);
				}
				
			}
		});
	}
	private void baiduSearch(){
		// The marker is added 250 ms later instead of straight away; it is placed at latLng, drawn
		// at z-index 9, and the map then animates to centre on it.
		new Handler().postDelayed(new Runnable() {
		    public void run() {
				//构建MarkerOption，用于在地图上添加Marker
					OverlayOptions ooA = new MarkerOptions().position(latLng).icon(markerIcon).zIndex(9);
					//在地图上添加Marker，并显示
					if (mBaiduMap != null) {
						mBaiduMap.addOverlay(ooA);
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
						mBaiduMap.animateMapStatus(u);
					}
		    }
		}, 250);
	}

	private void initObject() {
		// A finger moving up (content scrolling down) slides the back button right and the
		// right-hand panel left by one screen width; moving down reverses both. For example a down
		// at y=500 then a move to y=480 gives deltaY=20, so the first branch runs.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					currentDownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float preY = currentDownY;
					float nowY = event.getY();
					int deltaY = (int) (preY - nowY);
					if (deltaY > 0) {
						if (!IsVisiableRight) {
							IsVisiableRight = true;
							IsVisiableLeft = false;
							ObjectAnimationUtil
									.setAnimationToRight(mImageViewBack);
							ObjectAnimationUtil
									.setAnimationLayoutToLeft(mRightRoot,
											AppConfig.getScreenWidth());
						}
					} else if (deltaY < 0) {
						if (!IsVisiableLeft) {
							IsVisiableLeft = true;
							IsVisiableRight = false;
							ObjectAnimationUtil
									.setAnimationToLeft(mImageViewBack);
							ObjectAnimationUtil
									.setAnimationLayoutToRight(mRightRoot,
											AppConfig.getScreenWidth());
						}
					}

					currentDownY = nowY;
				}

				// Returning false leaves the event to the scroll view, so it still scrolls
				// normally.
				return false;
			}

		});
	}

	/**
	 * 停止播放录音
	 */
	public void stopPlay() {
		// Setting the player to null makes repeated calls, such as the one from onDestroy, do
		// nothing.
		if (mMediaPlayer!=null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.recorder_length:
			// The animation is started before the player is created, so a failed create must put
			// the static icon back.
			if (viewanim == null) {
				viewanim = findViewById(R.id.id_recorder_anim);
			}

			viewanim.setBackgroundResource(R.drawable.play);
			AnimationDrawable drawable = (AnimationDrawable) viewanim
					.getBackground();

			drawable.start();
			// Each tap releases the previous player and streams the clip again from the start,
			// from the server path plus the file name set by the detail response.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = MediaPlayer.create(HouseEsDetailActivity.this, Uri
					.parse(HttpUrl.PATH + mRecordFileName));
			// MediaPlayer.create returns null when the clip cannot be prepared, so the branch ends
			// here without playing.
			if (mMediaPlayer == null) {
				viewanim.setBackgroundResource(R.drawable.adj);
				break;
			}
			mMediaPlayer.setLooping(false);// 不循环播放
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					viewanim.setBackgroundResource(R.drawable.adj);
				}
			});
			break;

		case R.id.es_detail_jisuanqi:
			startThisActivity(new Intent(this, HouseCalActivity.class));
			break;
		case R.id.news_detail_click_tel_id:
			// Returns instead of breaking, so a logged-out tap never reaches super.click.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
				DebugUntil.createInstance().toastStr("登入后才能拨打电话");
				startLoginActivity();
				return;
			}
			if(StringUtil.isEmptyString(mPhoneNum)){
				DebugUntil.createInstance().toastStr("电话号码不能为空");
				break;
			}
			// The flag is only cleared when the launching intent carried an EsfHouseBean under
			// "data"; that record is then marked as called and saved to the local database by its
			// ID.
			AppConfig.isCallPhone= true;
			// Starts the dial straight away through the CALL action rather than opening the
			// dialler.
			Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" +mPhoneNum));
            startActivity(phoneIntent);
			if (mEsfHouseService == null)
				mEsfHouseService = ServiceFactory.getInstance(this)
						.getEsfHouseService();
			Bundle mBundle = getIntent().getExtras();

			EsfHouseBean item = (EsfHouseBean) mBundle.getSerializable("data");
			if (item != null) {
				item.setCall(true);
				mEsfHouseService.update(item, "ID", item.getID());
				AppConfig.isCallPhone= false;
			}
			break;
		case R.id.house_detail_back_id:
			finish();
			break;
		case R.id.house_detail_top_id:
			// Posted so the scroll runs after any pending layout pass.
			new Handler().post(new Runnable() {
				public void run() {
					scrollview.fullScroll(View.FOCUS_UP);
				}
			});
			break;
		case R.id.house_detail_shared_id:
			CustomSharedDialog shared = CustomSharedDialog
					.createDialog(HouseEsDetailActivity.this);
			// Share type 2; the title and text are built from what is shown on screen, so sharing
			// before the detail response arrives sends empty text.
			shared.setShareType(2);
			shared.setNewId(id);
			shared.setTitle("【出售】" + houseTitle.getText().toString());
			shared.setContent("销售价格：" + priceTenThousand.getText().toString() + ",地址："
					+ addressText.getText().toString());
			shared.setUrl("http://share.example/info/esf.aspx?id=" + id);
			shared.setmImagePath(mFace);
			shared.show();
			break;
		case R.id.house_detail_fav_id:
			// Toggles: a favourite is removed, otherwise adding one needs a login and sends the
			// add request.
			if (isFav) {
				sendCmdDeleteFav(id, "Used", mImageViewFav);
			} else {
				if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
					DebugUntil.createInstance().toastStr("赶紧去登入吧！");
					Intent in = new Intent();
					in.setClass(HouseEsDetailActivity.this,
							HouseLoginActivity.class);
					startThisActivity(in);
				} else {
					sendCmdGetFav();
				}
			}
			break;
		case R.id.tv_fullScreen:
			Intent in = new Intent();
			Bundle bu = new Bundle();
			bu.putString("id", Panorama);
			in.putExtras(bu);
			in.setClass(this, FullWebActivity.class);
			startThisActivity(in);
			break;

		case R.id.news_detail_img_click_id:
			// AppConfig.mPicList is shared static state filled by the detail response, so the
			// gallery only opens once pictures have arrived.
			if (AppConfig.mPicList != null && AppConfig.mPicList.size() > 0) {
				Intent in2 = new Intent();
				Bundle bu2 = new Bundle();
				bu2.putString("id", id);
				in2.putExtras(bu2);
				in2.setClass(this, HouseEsImageActivity.class);
				startThisActivity(in2);
			} else
				DebugUntil.createInstance().toastStr("无可用图片！");
			break;
		}
		// Runs for every id, so the base class also sees each click.
		super.click(v);
	}

	private void sendCmdGetFav() {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseFavRequest fr = new HouseFavRequest();
		fr.setKey(id);
		fr.setType("Used");
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		// The tag "fav" routes the reply to the favourite branch of invokeSeccess.
		ap.getPost(HouseSendCode.class, HttpUrl.mAddFav, fr, 1, "fav");
		ap.setAppCallInvoke(this);
	}

	private void sendCmdGetData() {
		// The bottom advert request is sent first, with no loading dialog, then the detail request
		// under the tag "es_detail".
		sendCmdGetButtomGg();
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		art.getRequest(EsfHouseDetailBean.class, HttpUrl.mEsHouse + "?id="
				+ id, "es_detail");
		art.setAppCallInvoke(this);
	}

	private void sendCmdGetSm() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Loads the footer text, which the "sm" branch renders as HTML.
		at.getRequest(SharedBean.class, HttpUrl.mShared + "/" + "detailabout",
				"sm");
		at.setAppCallInvoke(this);
	}

	private void sendCmdGetButtomGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?" + "key="
				+ "used_house_bottom", "buttom_ad");
		at.setAppCallInvoke(this);
	}

	private void initNewsGgg(List<HouseGgBean> list) {
		// Clears earlier adverts first, so a null or empty list leaves the container empty.
		mDetailTjRoot.removeAllViews();
		if (list == null || list.size() <= 0)
			return;
		for (int i = 0; i < list.size(); i++) {
			View v = LayoutInflater.from(HouseEsDetailActivity.this).inflate(
					R.layout.main_gg2_layout, null);

			ImageView img = (ImageView) v.findViewById(R.id.main_gg2_img);
			TextView txt = (TextView) v.findViewById(R.id.main_gg2_txt);
			txt.setText(list.get(i).getTitle());

			HousePropertyApplication.display(HttpUrl.PATH
					+ list.get(i).getBanner(), img, 8,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// Scales the height to fill the screen width while keeping the aspect
							// ratio: a 540x200 banner on a 1080-wide screen gives 1080/540=2.0 and
							// a height of 400.
							int w = loadedImage.getWidth();
							int h = loadedImage.getHeight();

							float ww = AppConfig.getScreenWidth();
							float wa = ww / w;

							float ha = h * wa;
							setViewPagerHeight(view, (int) ha);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			// The fields are joined with line breaks and split back by position.
			// Parts 1 and 2 must parse as integers.
			v.setTag(list.get(i).getParam() + "\n" + list.get(i).getType() + "\n"
					+ list.get(i).getTarget() + "\n" + list.get(i).getID());
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Splits the tag back into param, type, target and ID.
					String[] str = ((String) v.getTag()).split("\n");
					String param = str[0];
					int type = Integer.valueOf(str[1]);
					int Target = Integer.valueOf(str[2]);
					AppConfig.clickAdvartType(HouseEsDetailActivity.this, type,
							Target, param, "", "", str[3]);
				}
			});
			mDetailTjRoot.addView(v);
		}

	}

	/**
	 * Width fills the parent; the left, right and top margins are each 10 times
	 * AppConfig.getScreenDensityDpi(), cut down to an int.
	 */
	private void setViewPagerHeight(View v, int h) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		lp.leftMargin = (int) (AppConfig.getScreenDensityDpi() * 10);
		lp.rightMargin = (int) (AppConfig.getScreenDensityDpi() * 10);
		lp.topMargin = (int) (AppConfig.getScreenDensityDpi() * 10);
		v.setLayoutParams(lp);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		if (data == null)
			return;
		if (type.equals("buttom_ad")) {
			HouseGgData wc = (HouseGgData) data;
			List<HouseGgBean> temp = wc.getData();
			initNewsGgg(temp);
		} else if (type.equals("sm")) {
			SharedBean sm = (SharedBean) data;
			mTextSm.setText(Html.fromHtml(sm.getContent()));
		} else if (type.equals("fav")) {
			HouseSendCode fav = (HouseSendCode) data;
			if (fav != null) {
				if (fav.isState()) {
					DebugUntil.createInstance().toastStr("收藏成功！");
					mImageViewFav.setBackgroundResource(R.drawable.is_fav);
					isFav = true;
				} else
					DebugUntil.createInstance().toastStr("收藏失败！");
			}
		} else if (type.equals("es_detail")) {
			EsfHouseDetailBean esf = (EsfHouseDetailBean) data;
			if (esf != null) {
				// The picture list is also stored in shared AppConfig state for the gallery page
				// and is only handed to the pager when not empty, with the pager's click type set
				// to 2.
				AppConfig.mPicList = esf.getPictures();
				if (AppConfig.mPicList != null && AppConfig.mPicList.size() > 0) {
					List<HouseGgBean> temp = new ArrayList<HouseGgBean>();

					for (String houseGgBean : esf.getPictures()) {
						HouseGgBean pic = new HouseGgBean();
						pic.setBanner(houseGgBean);
						temp.add(pic);
					}
					mImagePagerAdapter.setClickDefault(true);
					mImagePagerAdapter.setClickType(2);
					setViewPagerData(temp);
				}
				Panorama = esf.getPanorama();
				if (!StringUtil.isEmptyString(Panorama)) {
					tv_fullScreen.setVisibility(View.VISIBLE);
				}

				mRecordFileName = esf.getVoice_Url();
				if (!StringUtil.isEmptyString(mRecordFileName)) {

					linear.setVisibility(View.VISIBLE);
					// Rounded value followed by two apostrophes as the seconds mark.
					recorder_time.setText(""
							+ Math.round(esf.getTimeLong() / 1000) + "''");

				}

				// mFace is only used as the image path for sharing.
				mFace = HttpUrl.PATH + esf.getFace();
				String price = esf.getPrice();
				if (!StringUtil.isEmptyString(price)) {
					// price must be a plain integer string. Integer division shows whole units of
					// 10000, e.g. 1250000 gives 125万元 and 15000 gives 1万元.
					int p = Integer.valueOf(price);
					priceLabel.setText("房价：" + (p / 10000) + "万元");
					priceTenThousand.setText((p / 10000) + "万元");
				} else {
					// Without a price both views show 面议.
					priceLabel.setText(price);
					priceTenThousand.setText("面议");
				}
				// Runs after the branch above, so a price of "0" first shows "0万元" in both views
				// and then the label is overwritten with 面议.
				if (StringUtil.isEmptyString(price) || price.equals("0"))
					priceLabel.setText("房价：面议");

				houseTitle.setText(esf.getTitle());

				sizeText.setText(esf.getApartment());
				buildingArea.setText(esf.getAcreage() + "m²");
				taxes.setText(esf.getTaxes());
				layoutDetail.setText(esf.getApartment());
				floor.setText(esf.getFloor());
				buildYear.setText(esf.getDecade());
				decoration.setText(esf.getDecoration());
				orientation.setText(esf.getTurn());
				ownership.setText(esf.getOwnership());
				updateTime.setText(AppConfig.getFormatTime(esf.getUpdate(),
						"yyyy/MM/dd HH:mm"));

				district.setText(esf.getArea());
				matchingText.setText(esf.getMatching());
				communityName.setText(esf.getHouseName());
				propertyType.setText(esf.getProperty());
				phoneNumberText.setText(esf.getPhone());
				// The tag keeps the full phone string so isLoginPhone can restore it after login,
				// once the text has been masked.
				phoneNumberText.setTag(esf.getPhone());
				remarkText.setText(esf.getRemark());
				addressText.setText(esf.getAddress());
				contactName.setText(esf.getContact());
				String phone = esf.getPhone();
				if (!StringUtil.isEmptyString(phone)) {
					// Only the part before the first full-width comma is dialled; for "A，B" the
					// call button shows and dials A.
					if (phone.contains("，")) {
						phone = phone.split("，")[0];
					}
					mPhone.setText("拨打电话：" + phone);
					mPhone.setTag(phone);
					mPhoneNum= phone;
				}

				// Called after the phone views are filled so a logged-out user sees them masked at
				// once.
				isLoginPhone();
				
				String location = esf.getLocation();
				if (!StringUtil.isEmptyString(location)) {
					//校验经纬度信息
					Pattern pat = Pattern
							.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
					Matcher mat = pat.matcher(location);
					
					if (mat.find()) {
						String[] l= location.split(",");
						lon = Double.parseDouble(l[0]);
						lat = Double.parseDouble(l[1]);
						if(lon<=0||lat<=0){
							// 坐标无效时使用默认位置
								lon = 114.934615;
								lat = 25.823833;
						}
					     latLng = new LatLng(lat, lon);
					     baiduSearch();
					}
					
				}else{					
					// The map is only hidden when the location is empty.
					mapView.setVisibility(View.GONE);
				}

			}
		}
	}

	private void isLoginPhone() {
		TextView login = (TextView) findViewById(R.id.es_detail_login_id);
		if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
			// Logged out: shows the login prompt and replaces the last four characters with
			// asterisks, so "13800001234" becomes "1380000****"; text of four characters or fewer
			// is left as it is.
			login.setText(getClickableSpan());
			login.setMovementMethod(LinkMovementMethod.getInstance());
			String temp = phoneNumberText.getText().toString();
			if (!StringUtil.isEmptyString(temp) && temp.length() > 4) {
				temp = temp.substring(0, temp.length() - 4);
				phoneNumberText.setText(temp + "****");
				mPhone.setText("拨打电话：" + temp + "****");
			}
		} else {
			// Logged in: both views are restored from the tag, so the call label shows the whole
			// phone field, including any numbers after a full-width comma.
			String tag = (String) phoneNumberText.getTag();
			if (!StringUtil.isEmptyString(tag))
			{
				phoneNumberText.setText(tag);
				mPhone.setText("拨打电话：" + tag);
			}
			login.setVisibility(View.GONE);
		}
	}

	private void startLoginActivity() {
		Intent login = new Intent();
		login.setClass(HouseEsDetailActivity.this, HouseLoginActivity.class);
		// Uses startActivity directly, unlike the other login paths that go through
		// startThisActivity.
		startActivity(login);
	}

	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			public void onClick(View v) {
				startLoginActivity();
			}
		};
		SpannableString spanableInfo = new SpannableString("需要登录才能查看完整号码");
		// Characters 2 to 4 of the prompt are the word 登录, the only part that opens the login
		// page.
		int start = 2;
		int end = 4;
		spanableInfo.setSpan(new Clickable(l), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		stopPlay();
		// The shared picture list is kept when AppConfig.mIsWebImageView is set and cleared
		// otherwise.
		if (AppConfig.mPicList != null && !AppConfig.mIsWebImageView)
			AppConfig.mPicList.clear();
		mapView.onDestroy();
		super.onDestroy();
		// The marker bitmap is recycled last, after the map and the activity have been torn down.
		markerIcon.recycle();
	}
	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mapView.onResume();
		// Re-checks login on every resume, so returning from the login page reveals or masks the
		// number without a reload.
		isLoginPhone();
		super.onResume();
	}

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private TextView houseTitle, priceLabel, sizeText, buildingArea, taxes,
			layoutDetail;
	private TextView floor, buildYear, decoration, orientation, ownership,
			updateTime;
	private TextView communityName, district, propertyType, addressText,
			remarkText, matchingText, mPhone;
	private TextView contactName, phoneNumberText, priceTenThousand, mTextSm;
	private ImageView mImageViewFav;
	private ScrollviewEdit scrollview;
	private TextView tv_fullScreen;
	/**
	 * The listing id from the intent, the voice file name from the detail response and the full
	 * share image path.
	 */
	private String id, mRecordFileName, mFace;
	/**
	 * Created on the first call tap and kept for later taps.
	 */
	private EsfHouseService mEsfHouseService;
}
