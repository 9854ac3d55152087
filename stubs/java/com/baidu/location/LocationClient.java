// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, no registry serves
// it): once started, reports on the main thread what Android's LocationManager last knew (the
// newest last-known fix over all its providers), or null when it knows none or may not be
// asked, and asks again every scan span until stopped.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mRequest = new Runnable() {
		@Override
		public void run() {
			BDLocation location = lastKnownLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.scanSpan >= 1000)
				mHandler.postDelayed(this, mOption.scanSpan);
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mRequest);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mRequest);
	}

	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return null;
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			if (!mOption.openGps && LocationManager.GPS_PROVIDER.equals(provider))
				continue;
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			} catch (SecurityException e) {
				// 没有定位权限：当作没有定位结果
			}
		}
		return best == null ? null : new BDLocation(best);
	}
}
