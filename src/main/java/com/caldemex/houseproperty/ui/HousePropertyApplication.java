/*
 * Application-wide setup and shared static state. onCreate stores the instance and configures the
 * Universal Image Loader singleton. It then initializes Testin, the Baidu map SDK, ShareSDK and
 * JPush, and starts Baidu location last. Every static display helper goes through mImageLoader, so
 * they work only after init has run. Location fixes reach MyLocationListenner, which writes lat,
 * lot and mLocal into static fields and passes the district to the last getLocalAddress callback
 * that was set.
 */
package com.caldemex.houseproperty.ui;

import android.app.Application;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.util.CrashHandler;
import com.testin.agent.TestinAgent;

import java.io.File;

public class HousePropertyApplication extends Application {
	/**
	 * Set at the start of onCreate; getInstance returns null before that.
	 */
	private static HousePropertyApplication mHousePropertyApplication;
	public static ImageLoader mImageLoader;
	public static LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	public static boolean isApp;
	/**
	 * Latitude and longitude of the last successful fix; both stay 0.0 until one arrives.
	 */
	public static double lat;
	public static double lot;
	public static String mLocal;
	public static boolean isActive = true;
	public static boolean isLoadingEnd;
	public CrashHandler mCrashHandler;
	public static boolean isFlashC = false;
	// 本地闪存自动更新
	public static boolean isFlashQ = false;

	@Override
	public void onCreate() {
		// Assigned first so that code reached from init and the SDK setup below can already call
		// getInstance.
		mHousePropertyApplication = this;
		init();
		super.onCreate();
		TestinAgent.init(this, "YOUR_TESTIN_APP_KEY");
		// 百度地图初始化
		SDKInitializer.initialize(this);

		// 初始化第三方分享
		ShareSDK.initSDK(this);
		// 推送
		JPushInterface.init(this);

		// Location starts only after SDKInitializer and the other SDKs have been initialized.
		initLocation();
	}

	private void initLocation() {
		// 定位初始化
		mLocationClient = new LocationClient(this);
		// The listener is registered before setLocationOption calls start, so the first result is
		// delivered to it.
		mLocationClient.registerLocationListener(myListener);
		// 开启定位

		setLocationOption();
	}

	public static HousePropertyApplication getInstance() {
		return mHousePropertyApplication;
	}

	/**
	 * Memory cache is a 2 MiB LRU (2 * 1024 * 1024 = 2,097,152 bytes) that keeps one size per
	 * image; disk cache is 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	private void init() {
		// 图片加载初始化配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSize(3)
				.diskCacheSize(50 * 1024 * 1024).build();
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(config);

	}

	/**
	 * @Description: 设置用户默认头像
	 */
	public static void displayUserDefalue(String url, ImageView img) {

		// A fade of 0 ms makes the image appear at once. The same placeholder covers loading,
		// failure and an empty URI. Images are cached on disk only.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.my_account_center_bg_1)
				.showImageOnFail(R.drawable.my_account_center_bg_1)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.my_account_center_bg_1)
				.displayer(new FadeInBitmapDisplayer(0)).cacheInMemory(false)
				.cacheOnDisk(true)
				.build();
		
		mImageLoader.displayImage(url, img,displayImageOptions);
	}
	
	/**
	 * @Description: 图片加载
	 */
	public static void display(String url, ImageView img, int round) {

		// round is the corner radius passed to RoundedBitmapDisplayer. Images are cached on disk
		// but not in memory, so each display decodes again from disk.
		DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.my_account_center_bg_1)
				.showImageOnFail(R.drawable.my_account_center_bg_1)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.my_account_center_bg_1)
				.displayer(new FadeInBitmapDisplayer(300))
				.displayer(new RoundedBitmapDisplayer(round)).cacheInMemory(false)
				.cacheOnDisc(true).build();
		
		mImageLoader.displayImage(url, img, displayImageOptionsRound);
	}

	/**
	 * @Description: 图片加载
	 */
	public static void display(String url, ImageView img, int round,ImageLoadingListener listener) {

		DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.my_account_center_bg_1)
				.showImageOnFail(R.drawable.my_account_center_bg_1)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.my_account_center_bg_1)
				.displayer(new FadeInBitmapDisplayer(300))
				.displayer(new RoundedBitmapDisplayer(round)).cacheInMemory(false)
				.cacheOnDisc(true).build();
		
		// Same options as the three-argument display, with listener receiving the loading
		// callbacks for this request.
		mImageLoader.displayImage(url, img, displayImageOptionsRound, listener);
	}

	/**
	 * @Description: 资讯图片加载
	 */
	public static void display(String url, ImageView img,
			ImageLoadingListener listener) {

		// Square-cornered version: it fades in over 300 ms with no rounding, and listener gets the
		// loading callbacks.
		DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.my_account_center_bg_1)
				.showImageOnFail(R.drawable.my_account_center_bg_1)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.my_account_center_bg_1)
				.displayer(new FadeInBitmapDisplayer(300)).cacheInMemory(false)
				.cacheOnDisc(true).build();
		mImageLoader.displayImage(url, img, displayImageOptionsRound, listener);
	}

	/**
	 * @Description: 获取广告图片资源
	 */
	public static void displayAdvert(String url, ImageView img,
			ImageLoadingListener listener) {

		// No loading placeholder is set, so the view keeps whatever it showed until the image
		// arrives; failure and an empty URI both show the advert default.
		DisplayImageOptions displayImageOptionsRound = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.advert_all_default_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.advert_all_default_bg)
				.displayer(new FadeInBitmapDisplayer(300)).cacheInMemory(false)
				.cacheOnDisk(true).build();
		mImageLoader.displayImage(url, img, displayImageOptionsRound, listener);
	}

	/**
	 * 获取图片的缓存路径
	 */
	public static String getImageUrl(String imageUri) {
		// Looks up the disk-cache file keyed by imageUri and returns its path.
		File file = mImageLoader.getDiskCache().get(imageUri);
		return file.getPath();
	}

	/**
	 * 获取文件缓存file
	 */
	public static File getCacheFile(String imageUri) {
		// Returns null before init has created the loader, so callers must allow for a null
		// result.
		if (mImageLoader != null)
			return mImageLoader.getDiskCache().get(imageUri);
		else
			return null;
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// On a null location the callback gets an empty district and 0,0. The client is not
			// stopped, so requests go on at the scan span.
			if (location == null) {
				if (mLocalAddress != null)
					mLocalAddress.address("", 0, 0);
				return;
			}

			// The static coordinates are updated before the callback runs, so a callback that
			// reads lat and lot sees the new fix.
			lat = location.getLatitude();
			lot = location.getLongitude();
			if (mLocalAddress != null)
				mLocalAddress.address(location.getDistrict(),
						location.getLatitude(), location.getLongitude());
			mLocal = location.getAddrStr();
			// Stops after the first successful fix. For example, with the 3000 ms scan span, a fix
			// on the second request ends the scanning about 3 s after start.
			mLocationClient.stop();
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * There is only one static callback slot: each setGetLocalAddress call replaces the previous
	 * one, and passing null stops the notifications.
	 */
	public static interface getLocalAddress {
		public void address(String add, double lat, double lot);
	}

	public static getLocalAddress mLocalAddress;

	public static void setGetLocalAddress(getLocalAddress add) {
		mLocalAddress = add;
	}

	/**
	 * Asks for GPS, Baidu bd09ll latitude/longitude, full address data so getDistrict and
	 * getAddrStr can be filled, up to 10 POIs within 100 m, and a 3000 ms interval with the cache
	 * turned off.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setPriority(1);
		option.setScanSpan(3000);
		option.setPoiNumber(10);
		option.setPoiDistance(100);
		option.disableCache(true);

		mLocationClient.setLocOption(option);
		// Starting the client begins the requests; results arrive in myListener.onReceiveLocation.
		mLocationClient.start();
	}

}
