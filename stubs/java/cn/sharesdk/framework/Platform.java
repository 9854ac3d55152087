// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, no registry serves it): a third-party
// platform by name, with its PlatformDb. Signing in (authorize) reaches no outside service: it
// makes up an account for this platform, stores it in the PlatformDb and then calls back
// onComplete on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final String mName;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;

	protected Platform(Context context, String name) {
		mName = name;
		mDb = new PlatformDb(context, name);
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public void removeAccount() {
		mDb.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void authorize() {
		mDb.makeUpAccount();
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", mDb.getUserId());
		res.put("nickname", mName + "用户");
		final PlatformActionListener listener = mListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
				}
			});
		}
	}
}
