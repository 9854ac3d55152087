package com.caldemex.houseproperty.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import house.server.HouseServer;

/** What the user-area tests share: a fresh user of their own, typing, tapping, waiting. */
final class U {
	private static long next = System.nanoTime() % 100000000L;

	static HouseServer server() {
		return HouseServer.start();
	}

	/** A user of its own in the server's store (password 123456), so tests change nobody else's data. */
	static Map<String, Object> newUser(String name, int gender) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> users = server().collection("User");
		synchronized (users) {
			String mobile = "139" + String.format("%08d", next++ % 100000000L);
			u.put("ID", "u" + mobile);
			u.put("UserName", name);
			u.put("Password", "123456");
			u.put("Mobile", mobile);
			u.put("Email", "");
			u.put("Face", "");
			u.put("Gender", (long) gender);
			u.put("UserType", 1L);
			users.add(u);
		}
		return u;
	}

	/** A copy of a seed record with the given fields and an ID of its own, put first in its collection. */
	static Map<String, Object> copy(String coll, String seedId, Object... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(server().record(coll, seedId));
		r.put("ID", "g" + next++);
		return TestApp.add(coll, r, kv);
	}

	static boolean held(String coll, Map<String, Object> r) {
		List<Map<String, Object>> l = server().collection(coll);
		synchronized (l) {
			return l.contains(r);
		}
	}

	/** The list of a tabbed screen's page, by its fragment's tag (class name and page index). */
	static ListView page(Activity a, String tag) {
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
		return (ListView) f.getView().findViewById(R.id.main_news_listview_id);
	}

	static Map<String, Object> login(String name, int gender) throws Exception {
		Map<String, Object> u = newUser(name, gender);
		TestApp.login((String) u.get("Mobile"), "123456");
		return u;
	}

	static <T extends Activity> T start(Class<T> cls, Intent in) {
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps and waits for the toast that answers it. */
	static void tapUntilToast(Activity a, int id, String expected) throws Exception {
		tapUntilToast(a.findViewById(id), expected);
	}

	static void tapUntilToast(View v, final String expected) throws Exception {
		ShadowToast.reset();
		v.performClick();
		TestApp.until("toast " + expected, () -> expected.equals(toast()));
	}

	/** Waits until the list shows the text. */
	static void until(final ListView l, final String text) throws Exception {
		TestApp.until(text, () -> TestApp.texts(l).contains(text));
	}

	static String shown(Activity a) {
		return TestApp.texts(a.getWindow().getDecorView());
	}

	/** Waits until the screen shows the text. */
	static void until(final Activity a, final String text) throws Exception {
		TestApp.until(text, () -> shown(a).contains(text));
	}

	/** Row i of a list (header rows aside), as the list's adapter makes it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Taps the list's footer, "load more", as at the end of the list. */
	static void more(ListView l) {
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).findViewById(R.id.pull_list_foot_content).performClick();
	}

	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
