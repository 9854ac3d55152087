package com.caldemex.houseproperty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import house.server.HouseServer;

/** What the tests share: the server stand-in, waiting for the app's answers, following its screens. */
public final class TestApp {
	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Starts the server stand-in once per test JVM. */
	public static void server() {
		HouseServer.start();
	}

	/** Puts a record made of key/value pairs at the head of a collection of the server's store. */
	public static Map<String, Object> add(String coll, Object... kv) {
		return add(coll, new LinkedHashMap<String, Object>(), kv);
	}

	/** Sets the key/value pairs on record r and puts it at the head of a collection of the server's store. */
	public static Map<String, Object> add(String coll, Map<String, Object> r, Object... kv) {
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		List<Map<String, Object>> l = HouseServer.start().collection(coll);
		synchronized (l) {
			l.add(0, r);
		}
		return r;
	}

	/** The records of a server collection whose fields equal the given values (field, value, ...). */
	public static List<Map<String, Object>> find(String coll, String... kv) {
		List<Map<String, Object>> l = HouseServer.start().collection(coll), out = new ArrayList<Map<String, Object>>();
		synchronized (l) {
			for (Map<String, Object> r : l) {
				boolean all = true;
				for (int i = 0; i < kv.length; i += 2)
					all &= kv[i + 1].equals(String.valueOf(r.get(kv[i])));
				if (all)
					out.add(r);
			}
		}
		return out;
	}

	/** How many share points user 1 has. */
	public static int shares() {
		return find("Integral", "UserID", "1", "Remark", "分享").size();
	}

	/** Takes a record that a test added out of its collection again. */
	public static void remove(String coll, Map<String, Object> r) {
		List<Map<String, Object>> l = HouseServer.start().collection(coll);
		synchronized (l) {
			l.remove(r);
		}
	}

	/** Runs the main looper, where Volley and the app's threads post their answers, until the condition holds. */
	public static void until(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the app as Android does, from the launcher activity the manifest names, and follows
	 * the splash (or, on a first run, the guide and its start button) to the home screen, filled
	 * from the server.
	 */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, launcher.activityInfo.name);
		final Activity first = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launcher.activityInfo.name), main).setup().get();
		View start = first.findViewById(R.id.main_first_start_app_click_id);
		if (start != null) {
			((ViewPager) first.findViewById(R.id.viewpager)).setCurrentItem(3);
			start.performClick();
		}
		until("the home screen to open", () -> shadowOf(first).peekNextStartedActivity() != null);
		final Activity home = next(first);
		until("the home screen's adverts, news and listings", () ->
				home.findViewById(R.id.main_top_advert_txt_root_id).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.main_recommend_esf_root_id).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.main_recommend_zf_root_id).getVisibility() == View.VISIBLE);
		return home;
	}

	/** Opens the screen and turns the device: Android re-creates the activity and the fragments it held. */
	public static <T extends Activity> T rotated(Class<T> cls, Intent in) throws InterruptedException {
		ActivityController<T> c = Robolectric.buildActivity(cls, in).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		return c.recreate().get();
	}

	/** Waits until no reply has come for 400 ms. */
	public static void settle() throws InterruptedException {
		for (int quiet = 0, i = 0; quiet < 4 && i < 50; i++) {
			Thread.sleep(100);
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs out as the personal centre does: SharedPreferencesUtil keeps its preferences from test to test. */
	public static void logout() {
		SharedPreferencesUtil.getInstance().setIsLogin(false);
		SharedPreferencesUtil.getInstance().setUserId("0");
	}

	/** Logs in through the login screen with a user of the server's seed (13800000001/123456). */
	public static void login() throws Exception {
		login("13800000001", "123456");
	}

	public static void login(String name, String password) throws Exception {
		server();
		final Activity login = Robolectric.buildActivity(HouseLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.information_login_edittext_name_id)).setText(name);
		((EditText) login.findViewById(R.id.information_login_edittext_ps_id)).setText(password);
		login.findViewById(R.id.user_login_comfirm_id).performClick();
		until("the login", () -> SharedPreferencesUtil.getInstance().getIsLogin());
	}

	/** Starts the activity that the given one asked for, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The texts a screen shows, one line per text and per list row. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		texts(view, out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0)
				out.append(text).append('\n');
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				StringBuilder row = new StringBuilder();
				texts(adapter.getView(i, null, list), row);
				if (row.length() > 0)
					out.append("  - ").append(row.toString().trim().replace("\n", " | ")).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				texts(group.getChildAt(i), out);
		}
	}
}
