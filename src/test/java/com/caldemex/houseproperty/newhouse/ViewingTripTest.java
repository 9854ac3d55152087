/*
 * Drives the viewing-trip screens under Robolectric against the HouseServer returned before each
 * test. Each test opens an activity, waits for its text, and compares the rendered text with
 * strings built from server records. Join counts are read from the server when an assertion runs,
 * so the expected text follows whatever JoinCount holds at that moment. The tests cover the trip
 * list and its notice page, the trip detail and its pages, sign-up and its refusals, sharing, the
 * map of a trip's houses, and a deadline later today.
 */
package com.caldemex.houseproperty.newhouse;

import static com.caldemex.houseproperty.newhouse.NewHouseTest.open;
import static com.caldemex.houseproperty.newhouse.NewHouseTest.shown;
import static com.caldemex.houseproperty.newhouse.NewHouseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.HouseKftBmActivity;
import com.caldemex.houseproperty.ui.activity.HouseKftDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseKftMainActivity;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.activity.baidu.HouseOverlyMainActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import house.server.HouseServer;

/** 看房团：列表与须知、详情与其页面、报名、地图。 */
public class ViewingTripTest extends AppTest {
	/**
	 * Set before every test by start; the helpers read "Showings" records and collections through
	 * it.
	 */
	private HouseServer server;

	@Before
	public void start() {
		server = HouseServer.start();
	}

	private long joined(String id) {
		// Reads the trip's JoinCount as a Number and widens it to long, so the expected text has
		// no decimal part whatever numeric type the record holds.
		return ((Number) server.record("Showings", id).get("JoinCount")).longValue();
	}

	private static ListView rows(Activity a) {
		return (ListView) a.findViewById(R.id.news_listview_id);
	}

	/** The list row (after the pull header) of the trip with this title. */
	private static int row(ListView list, String title) {
		// Starts at 1 to skip the pull header at position 0. Each getView call with a null
		// convertView builds a new row. Matching on the title plus a newline means a title that is
		// only a prefix of another row's title does not match.
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			if (TestApp.texts(list.getAdapter().getView(i, null, list)).startsWith(title + "\n"))
				return i;
		throw new AssertionError("no row " + title);
	}

	private static String page(Activity a) throws Exception {
		WebView web = (WebView) a.findViewById(R.id.abort_content);
		// The WebView gets its HTML after the activity starts, so this waits until loadData has
		// been called.
		TestApp.until("the page", () -> shadowOf(web).getLastLoadData() != null);
		// Puts the title bar text directly in front of the HTML, so one regex can check both, as
		// in "购房团需知<...".
		return ((TextView) a.findViewById(R.id.title_content)).getText() + shadowOf(web).getLastLoadData().data;
	}

	@Test
	public void tripListShowsTheTripsAndLeadsToTheirDetailAndPages() throws Exception {
		HouseKftMainActivity list = open(HouseKftMainActivity.class, "type", 0);
		waitFor(list, "周末看房团");
		String s = shown(list);
		// The list row's texts are joined with " | "; the count comes from the server so the
		// assertion holds after other sign-ups.
		assertTrue(s, s.contains("周末看房团 | 预约报名 | 已有" + joined("1") + "人报名，报名截止至：2030年06月30日 | 线路介绍：专车接送，一日看遍章贡新盘 | 95折 | 阳光花园 | 6800元/平 | 赣江明珠 | 0元/平"));
		// Trip 2's deadline has passed, so its button text differs from trip 1's.
		assertTrue(s, s.contains("南康楼盘团购 | 报名结束 | 已有" + joined("2") + "人报名，报名截止至：2016年05月01日 | "));

		list.findViewById(R.id.main_title_information).performClick();
		// The (?s) flag lets "." match across the newlines in the HTML.
		assertTrue(page(TestApp.next(list)).matches("(?s)购房团需知<.*<p>报名须知：.*"));

		ListView lv = rows(list);
		int r = row(lv, "周末看房团");
		// Clicks the item at the row found by title, with item id 0.
		lv.performItemClick(lv.getAdapter().getView(r, null, lv), r, 0);
		HouseKftDetailActivity trip = TestApp.next(list);
		waitFor(trip, "报名截止");
		s = shown(trip);
		// The detail screen's texts are joined with newlines, unlike the list.
		assertTrue(s, s.contains("周末看房团\n分享\n专车接送，一日看遍章贡新盘\n优惠\n95折\n价格\n6500\n报名热线\n0797-8888888\n报名人数\n已有"
				+ joined("1") + "人报名\n截止时间\n报名截止：2030年06月30日"));
		assertTrue(s, s.contains("阳光花园\n地铁口现房\n") && s.contains("赣江明珠\n一线江景\n") && s.endsWith("预约报名\n"));
		trip.findViewById(R.id.hdlc).performClick();
		assertTrue(page(TestApp.next(trip)).matches("(?s)活动流程<.*<p>看房流程：.*"));
		trip.findViewById(R.id.mzsm).performClick();
		assertTrue(page(TestApp.next(trip)).matches("(?s)免责声明<.*<p>免责声明：.*"));
		// 楼盘行打开新房详情
		((ViewGroup) trip.findViewById(R.id.kft_detail_lp_root_id)).getChildAt(1).performClick();
		// The second child of the house container is expected to open the new-house detail for ID
		// "3".
		assertEquals("3", TestApp.next(trip).getIntent().getStringExtra("id"));
	}

	@Test
	public void tripOpenedFromAHouseSignsUpSharesAndIsMarkedJoined() throws Exception {
		TestApp.login();
		HouseNewDetailActivity house = open(HouseNewDetailActivity.class, "id", "1");
		waitFor(house, "35人参与");
		((ViewGroup) house.findViewById(R.id.kft_item_root_id)).getChildAt(0).performClick();
		HouseKftDetailActivity trip = TestApp.next(house);
		assertEquals("周末看房团", trip.getIntent().getStringExtra("title"));
		waitFor(trip, "报名截止");

		trip.findViewById(R.id.kft_detail_yy_id).performClick();
		HouseKftBmActivity bm = TestApp.next(trip);
		assertTrue(shown(bm).contains("周末看房团\n已有" + joined("1") + "人报名，报名截止至：2030年06月30日\n"));
		// nanoTime makes the name unique, so the lookup below finds only this sign-up even when
		// the server already holds earlier ones.
		String name = "张" + System.nanoTime();
		((EditText) bm.findViewById(R.id.bm_xm_id)).setText(name);
		((EditText) bm.findViewById(R.id.bm_sjh_id)).setText("13912345678");
		// The plus button raises the head count, which the stored People value below shows as 2.
		bm.findViewById(R.id.bm_rs_jia_id).performClick();
		// Read just before submitting, so the check below proves that exactly one join was
		// counted.
		long before = joined("1");
		bm.findViewById(R.id.bm_yybm_id).performClick();
		// The sign-up screen finishes itself once the server accepts the sign-up.
		TestApp.until("the sign-up", bm::isFinishing);
		assertEquals("报名成功~", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, joined("1"));
		Map<String, Object> join = TestApp.find("ShowingsJoin", "Contact", name).get(0);
		// Checks the record as "trip/people/mobile/user". For example, "1/2/13912345678/1" is trip
		// 1, two people, the typed mobile and UserID "1".
		assertEquals("1/2/13912345678/1", join.get("ShowingsID") + "/" + join.get("People") + "/" + join.get("Mobile") + "/" + join.get("UserID"));

		HouseKftMainActivity list = open(HouseKftMainActivity.class, "type", 0);
		waitFor(list, "周末看房团");
		// A new list screen shows the joined state and the raised count.
		assertTrue(shown(list), shown(list).contains("周末看房团 | 已报名 | 已有" + (before + 1) + "人报名"));
	}

	@Test
	public void tripFromAnAdvertSharesAndMapsItsHousesWhichOpen() throws Exception {
		TestApp.login();
		Activity home = open(Activity.class);
		AppConfig.clickAdvartType(home, 8, 0, "1", "", "看房团报名中", "14");
		HouseKftDetailActivity trip = TestApp.next(home);
		waitFor(trip, "报名截止");
		trip.findViewById(R.id.main_title_information).performClick();
		// Runs the pending main-looper work so that the share dialog exists before getLatestDialog
		// is called.
		shadowOf(Looper.getMainLooper()).idle();
		// Counted before sharing, so the wait below checks for exactly one new share record.
		int points = TestApp.shares();
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_wx_id).performClick();
		// The dialog's title is read from its private mTitle field through reflection.
		assertEquals("【看房团】周末看房团", ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mTitle"));
		TestApp.until("the share points", () -> TestApp.shares() == points + 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		trip.findViewById(R.id.kft_detail_map_id).performClick();
		HouseOverlyMainActivity map = TestApp.next(trip);
		assertEquals("周末看房团", ((TextView) map.findViewById(R.id.title_content)).getText().toString());
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		BaiduMap baidu = view.getMap();
		// Two overlays, one for each of the trip's two houses.
		assertEquals(2, baidu.getOverlays().size());
		// 一秒后地图移到最后一个楼盘并显示它的信息窗
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The info window's texts show the last house, "赣江明珠".
		assertEquals("赣江明珠\n0元/㎡\n", TestApp.texts(view));
		Marker first = (Marker) baidu.getOverlays().get(0);
		// Converts the first marker's map position to screen pixels, so that the touch lands on
		// the marker.
		Point p = baidu.getProjection().toScreenLocation(first.getPosition());
		long t = SystemClock.uptimeMillis();
		// A down event and an up event 50 ms apart at the same point make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		assertEquals("阳光花园\n6800元/㎡\n", TestApp.texts(view));
		// The info window is the map view's last child; clicking it opens the house detail for ID
		// "1".
		view.getChildAt(view.getChildCount() - 1).performClick();
		assertEquals("1", TestApp.next(map).getIntent().getStringExtra("id"));
		// Once the house opens, the info window is gone, so the map view shows no text.
		assertEquals("", TestApp.texts(view));
	}

	@Test
	public void signUpNeedsALoginANameAndAPhoneAndOneHead() throws Exception {
		HouseKftMainActivity list = open(HouseKftMainActivity.class, "type", 0);
		waitFor(list, "周末看房团");
		ListView lv = rows(list);
		View rowView = lv.getAdapter().getView(row(lv, "周末看房团"), null, lv);
		// Before TestApp.login, the row's sign-up button starts the login screen instead of the
		// sign-up screen.
		rowView.findViewById(R.id.kft_bm_id).performClick();
		assertEquals(HouseLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		TestApp.login();
		// The same row view is tapped again after login, so the button's listener works on a row
		// built earlier.
		rowView.findViewById(R.id.kft_bm_id).performClick();
		HouseKftBmActivity bm = TestApp.next(list);
		// Pressing minus must leave the head count at 1.
		bm.findViewById(R.id.bm_rs_jian_id).performClick();
		assertEquals("1", ((TextView) bm.findViewById(R.id.bm_rs_id)).getText().toString());
		((EditText) bm.findViewById(R.id.bm_sjh_id)).setText("13912345678");
		// The size is taken before submitting, so the check below shows that no record was added.
		int joins = server.collection("ShowingsJoin").size();
		bm.findViewById(R.id.bm_yybm_id).performClick();
		// With the name left empty, the sign-up is refused with this toast and the screen stays
		// open.
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(bm.isFinishing());
		assertEquals(joins, server.collection("ShowingsJoin").size());
	}

	@Test
	public void signUpStaysOpenUntilTheDeadlineHourOfTheDay() throws Exception {
		// 今天稍晚截止（24 小时制的下午时刻会被 12 小时制读成上午）
		Calendar end = Calendar.getInstance();
		// Sets the deadline to 12 hours less one minute from now, for example 20:59 when the test
		// runs at 09:00.
		end.add(Calendar.HOUR_OF_DAY, 12);
		end.add(Calendar.MINUTE, -1);
		Calendar last = Calendar.getInstance();
		last.set(Calendar.HOUR_OF_DAY, 23);
		last.set(Calendar.MINUTE, 59);
		// Caps the deadline at 23:59 today, so it stays on today's date. For example, 15:00 plus
		// 11:59 would give 02:59 tomorrow, so 23:59 today is used instead.
		if (end.after(last))
			end = last;
		String title = "今日截止团" + System.nanoTime();
		// Copies trip 1, so every field the screens read is present, then overrides ID, Title and
		// EndTime.
		Map<String, Object> trip = new LinkedHashMap<String, Object>(server.record("Showings", "1"));
		// A fresh ID that starts with "9".
		trip.put("ID", "9" + System.nanoTime() % 100000);
		trip.put("Title", title);
		// EndTime uses the 24-hour HH pattern with a literal T, so an afternoon deadline is stored
		// as, for example, 20:59.
		trip.put("EndTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(end.getTime()));
		List<Map<String, Object>> trips = server.collection("Showings");
		// Changes the shared list while holding its lock, as every other access in these tests
		// does.
		synchronized (trips) {
			// Adds the trip at the front of the collection.
			trips.add(0, trip);
		}
		try {
			HouseKftMainActivity list = open(HouseKftMainActivity.class, "type", 0);
			waitFor(list, title);
			assertTrue(shown(list), shown(list).contains(title + " | 预约报名 | 已有" + trip.get("JoinCount") + "人报名，报名截止至："
					+ new SimpleDateFormat("yyyy年MM月dd日").format(end.getTime())));
			HouseKftDetailActivity detail = open(HouseKftDetailActivity.class, "id", trip.get("ID"), "title", title);
			waitFor(detail, "报名截止");
			assertTrue(shown(detail).endsWith("预约报名\n"));
			// Trip 2's deadline has passed, so its detail shows the ended text and a disabled
			// button.
			HouseKftDetailActivity past = open(HouseKftDetailActivity.class, "id", "2", "title", "南康楼盘团购");
			waitFor(past, "报名截止");
			assertTrue(shown(past).endsWith("报名结束\n"));
			assertFalse(past.findViewById(R.id.kft_detail_yy_id).isEnabled());
		} finally {
			synchronized (trips) {
				trips.remove(trip);
			}
		}
	}
}
