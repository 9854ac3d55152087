/*
 * Robolectric tests of the job section. They start its activities, let the CV and vacancy lists
 * fill from HouseServer data, and then search, page, refresh and tap those lists. They check the
 * detail screens, the browsing history, the adverts, favourites and share points. Tests that add
 * or edit server records undo the change in a finally block, so later tests see the same
 * collections. The static helpers list, rows, tap, text and record are also imported by
 * JobPostTest.
 */
package com.caldemex.houseproperty.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.ui.activity.HouseFullScreenActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyFavActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLlActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import house.server.HouseServer;

/** 求职招聘：列表、搜索、详情、浏览记录、广告、收藏与分享。 */
public class JobListsTest extends AppTest {

	/**
	 * Seeds 21 CVs whose names share one search word, so a search fills more than one page. The
	 * first page shows 20 rows, the list footer loads the 21st, and a pull-down refresh reloads
	 * only the first 20.
	 */
	@Test
	public void theTabOpensOnVacanciesAndPagesAndSearchesTheCvs() throws Exception {
		HouseServer server = HouseServer.start();
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		// Indices run from 1 to 21, so exactly one CV spills onto the second page. Life "2" is
		// what the rows render as 工作经验：2年.
		for (int i = 1; i <= 21; i++)
			added.add(record("ID", "pg" + i, "JobName", "翻页求职" + i, "Name", "求职者" + i, "Life", "2",
					"Intime", "2016-04-01T08:00:00", "State", 1L, "Number", 0L));
		// The shared collection is locked while it is changed, as every other change to server
		// collections in these tests is.
		synchronized (server.collection("Jobs")) {
			server.collection("Jobs").addAll(added);
		}
		try {
			Activity home = TestApp.launch();
			// The eighth entry (index 7) of the home screen's channel strip opens the job section,
			// and its child 0 is the view that takes the click.
			LinearLayout strip = (LinearLayout) home.findViewById(R.id.mRadioGroup_content);
			((LinearLayout) strip.getChildAt(7)).getChildAt(0).performClick();
			final Activity qz = TestApp.next(home);
			assertTrue(qz instanceof HouseQzActivity);
			// The section opens on pager page 1, the vacancy page; page 0 holds the CVs.
			assertEquals(1, ((ViewPager) qz.findViewById(R.id.news_viewpager)).getCurrentItem());
			final ListView offers = list(qz, "HouseChildQzFragment1");
			Map<String, Object> offer = server.record("Offer", "202");
			// A vacancy row joins JobName, company Name and head count with " | ". It shows only
			// the date of the posting, while the detail screen shows the time as well.
			TestApp.until("the vacancies", () -> TestApp.texts(offers).contains(offer.get("JobName") + " | "
					+ offer.get("Name") + " | 招聘人数：" + offer.get("Number") + "人 | 2016-05-15"));

			final ListView cvs = list(qz, "HouseChildQzFragment0");
			TestApp.until("the CVs", () -> rows(cvs) > 0);
			// Switches the visible page to the CVs, so the search box acts on that list.
			qz.findViewById(R.id.news_txt_one_root_id).performClick();
			((EditText) qz.findViewById(R.id.main_top_search_id)).setText("翻页求职");
			qz.findViewById(R.id.click_txt_search_id).performClick();
			// Splitting on the search word gives one piece more than there are matches. So 21
			// pieces with rows == 20 means all 20 rows are seeded CVs.
			TestApp.until("the first page of the search", () -> rows(cvs) == 20 && TestApp.texts(cvs).split("翻页求职").length == 21);
			assertTrue(TestApp.texts(cvs).contains("翻页求职1 | 求职者1 | 工作经验：2年 | 2016-04-01"));
			// The footer asks for the next page. The one seeded CV left over gives 21 rows and 22
			// pieces.
			cvs.findViewById(R.id.pull_list_foot_content).performClick();
			TestApp.until("the second page", () -> rows(cvs) == 21 && TestApp.texts(cvs).split("翻页求职").length == 22);
			assertTrue(TestApp.texts(cvs).contains("翻页求职21 | 求职者21"));
			cvs.setSelection(0); // 下拉刷新：第一页取代已有的行
			// A synthetic drag at x=50 from y=10 down to y=450, one event every 100 ms: down, two
			// moves, up. Selecting row 0 first brings the list to its top, where a downward drag
			// counts as a pull.
			long t = SystemClock.uptimeMillis();
			int[] action = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
			for (int k = 0; k < 4; k++)
				cvs.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * k, action[k], 50, new int[] { 10, 250, 450, 450 }[k], 0));
			// Only the first page of 20 remains after the refresh, so the 21st row is gone.
			TestApp.until("the refresh", () -> rows(cvs) == 20);
			// 搜索只作用于当前页：招聘列表不变
			assertTrue(TestApp.texts(offers).contains((String) offer.get("JobName")));
		} finally {
			// Runs even when an assertion failed, so the 21 seeded CVs do not leak into later
			// tests.
			synchronized (server.collection("Jobs")) {
				server.collection("Jobs").removeAll(added);
			}
		}
	}

	@Test
	public void rowsOpenTheirDetailsAndAreKeptInTheHistory() throws Exception {
		TestApp.server();
		Activity qz = TestApp.rotated(HouseQzActivity.class, new Intent());
		ListView offers = list(qz, "HouseChildQzFragment1"), cvs = list(qz, "HouseChildQzFragment0");
		TestApp.until("both lists", () -> rows(offers) > 0 && rows(cvs) > 0);
		// tap returns the ID of the bean in the tapped row, and that ID then selects the server
		// record the detail screen is compared with.
		String offerId = tap(offers, "物业管理员");
		Activity zp = TestApp.next(qz);
		assertTrue(zp instanceof HouseZpDetailActivity);
		Map<String, Object> o = HouseServer.start().record("Offer", offerId);
		TestApp.until("the vacancy", () -> text(zp, R.id.zp_detail_title_id).equals(o.get("JobName")));
		assertEquals(o.get("Name"), text(zp, R.id.zp_detail_gongsi_id));
		assertEquals(o.get("Scale"), text(zp, R.id.zp_detail_2_id));
		assertEquals(o.get("Contact"), text(zp, R.id.zp_detail_7_id));
		assertEquals(o.get("Tel"), text(zp, R.id.zp_detail_8_id));
		assertEquals("2016-05-15 09:00:00", text(zp, R.id.house_zx_detail_time_id));

		String cvId = tap(cvs, "置业顾问");
		Activity cv = TestApp.next(qz);
		assertTrue(cv instanceof HouseQzDetailActivity);
		Map<String, Object> c = HouseServer.start().record("Jobs", cvId);
		TestApp.until("the CV", () -> text(cv, R.id.qz_detail_title_id).equals(c.get("JobName")));
		assertEquals(c.get("Tel"), text(cv, R.id.qz_detail_2_id));
		assertEquals("面议", text(cv, R.id.qz_detail_4_id)); // 无期望薪资
		assertEquals(c.get("Education"), text(cv, R.id.qz_detail_6_id));
		// Graduation is stored as a date-time string. The screen shows its first ten characters
		// (the yyyy-MM-dd part) with dashes turned into slashes.
		assertEquals(((String) c.get("Graduation")).substring(0, 10).replace('-', '/'), text(cv, R.id.qz_detail_9_id));

		// 浏览记录：求职与招聘两页各自列出看过的条目，点开仍是同一条
		Activity ll = Robolectric.buildActivity(HouseMyLlActivity.class).setup().get();
		// Moving the pager to page 5 and then page 6 creates both history fragments before list
		// looks them up by tag. Page 5 holds the seen CVs and page 6 the seen vacancies.
		ViewPager pager = (ViewPager) ll.findViewById(R.id.fav_viewpager);
		pager.setCurrentItem(5);
		pager.setCurrentItem(6);
		ListView seenCvs = list(ll, "HouseChildQzLlFragment5"), seenOffers = list(ll, "HouseChildQzLlFragment6");
		TestApp.until("the history", () -> TestApp.texts(seenOffers).contains("物业管理员")
				&& TestApp.texts(seenCvs).contains("置业顾问"));
		// Each history page holds only its own kind, so the CV must not appear among the seen
		// vacancies.
		assertFalse(TestApp.texts(seenOffers).contains("置业顾问"));
		tap(seenOffers, "物业管理员");
		// Opening an item from the history starts the same detail activity with the same id extra
		// as the original tap.
		Intent again = shadowOf(ll).getNextStartedActivity();
		assertEquals(HouseZpDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(offerId, again.getExtras().getString("id"));
	}

	@Test
	public void theSectionsAdvertsOpenTheFullScreenAdAndTheAdvertisedCv() throws Exception {
		HouseServer server = HouseServer.start();
		// Advert 23's Banner is swapped only while the section starts, so the full-screen intent
		// can be checked for that url. The finally block restores the old value even if the wait
		// fails.
		Map<String, Object> full = server.record("Advert", "23");
		Object banner = full.get("Banner");
		full.put("Banner", "/img/ad/jobfull.jpg");
		Activity qz;
		try {
			qz = Robolectric.buildActivity(HouseQzActivity.class).setup().get();
			// peek leaves the intent queued, so getNextStartedActivity below can still take it.
			TestApp.until("the full-screen advert", () -> shadowOf(qz).peekNextStartedActivity() != null);
		} finally {
			full.put("Banner", banner);
		}
		Intent ad = shadowOf(qz).getNextStartedActivity();
		assertEquals(HouseFullScreenActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("/img/ad/jobfull.jpg", ad.getStringExtra("url"));
		assertEquals("23", ad.getStringExtra("adId"));

		// Advert 22 backs the top banner: its Param is passed as the CV id when title_pic_id is
		// clicked.
		Map<String, Object> top = server.record("Advert", "22");
		ViewPager pager = (ViewPager) qz.findViewById(R.id.main_view_pager);
		TestApp.until("the banner", () -> pager.getAdapter().getCount() > 0);
		qz.findViewById(R.id.title_pic_id).performClick();
		Intent cv = shadowOf(qz).getNextStartedActivity();
		assertEquals(HouseQzDetailActivity.class.getName(), cv.getComponent().getClassName());
		assertEquals(top.get("Param"), cv.getExtras().getString("id"));
	}

	@Test
	public void aFavouriteNeedsLoginAndIsAddedListedAndRemoved() throws Exception {
		HouseServer server = HouseServer.start();
		// While logged out, the heart shows the login toast and starts the login activity.
		SharedPreferencesUtil.getInstance().setIsLogin(false);
		Activity zp = detail(HouseZpDetailActivity.class, "202");
		zp.findViewById(R.id.house_detail_fav_id).performClick();
		assertEquals("赶紧去登入吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(HouseLoginActivity.class.getName(), shadowOf(zp).getNextStartedActivity().getComponent()
				.getClassName());

		TestApp.login();
		// Clears any favourite of user 1 on offer 202 left by earlier runs. The heart toggles, so
		// the first tap must add rather than remove.
		synchronized (server.collection("Favorite")) {
			server.collection("Favorite").removeIf(f -> "1".equals(f.get("UserID")) && "202".equals(f.get("Key")));
		}
		zp = detail(HouseZpDetailActivity.class, "202");
		zp.findViewById(R.id.house_detail_fav_id).performClick();
		TestApp.until("the favourite", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(favourite("Offer", "202"));

		Activity fav = Robolectric.buildActivity(HouseMyFavActivity.class).setup().get();
		ViewPager pager = (ViewPager) fav.findViewById(R.id.fav_viewpager);
		pager.setCurrentItem(5);
		// Page 5 of the favourites pager lists saved vacancies.
		ListView offers = list(fav, "HouseMyFavFragment5");
		TestApp.until("the favourites", () -> TestApp.texts(offers).contains("物业管理员"));

		// 再次打开：已收藏，点一下取消
		Activity again = detail(HouseZpDetailActivity.class, "202");
		View heart = again.findViewById(R.id.house_detail_fav_id);
		// The heart's background resource shows the saved state. Waiting for is_fav makes sure
		// that state was loaded, so the next tap removes the favourite instead of adding it again.
		TestApp.until("the saved favourite", () -> shadowOf(heart.getBackground()).getCreatedFromResId() == R.drawable.is_fav);
		heart.performClick();
		TestApp.until("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(favourite("Offer", "202"));
	}

	@Test
	public void sharingACvEarnsSharePoints() throws Exception {
		TestApp.server();
		TestApp.login();
		// Share points are read before the detail opens, and they must rise by exactly one.
		int before = TestApp.shares();
		Activity cv = detail(HouseQzDetailActivity.class, "101");
		cv.findViewById(R.id.house_detail_sh_id).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // 面板在显示后才接上点击
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_wx_id).performClick();
		TestApp.until("the share points", () -> TestApp.shares() == before + 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers

	static Activity detail(Class<? extends Activity> cls, String id) throws Exception {
		// Returns only after both the title and es_detail_sm_id show text, so callers act on a
		// loaded detail. The title view id differs between the CV screen and the vacancy screen.
		final Activity a = Robolectric.buildActivity(cls, new Intent().putExtra("id", id)).setup().get();
		int title = cls == HouseQzDetailActivity.class ? R.id.qz_detail_title_id : R.id.zp_detail_title_id;
		TestApp.until("the detail", () -> text(a, title).length() > 0 && text(a, R.id.es_detail_sm_id).length() > 0);
		return a;
	}

	/** The list of the pager page that holds the fragment added under this tag (its class and index). */
	static ListView list(Activity a, String page) {
		// Tags combine the fragment class and its page index, e.g. HouseChildQzFragment0 for the
		// CV page. The fragment's view must already exist, otherwise this throws a
		// NullPointerException.
		return (ListView) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(page).getView()
				.findViewById(R.id.main_news_listview_id);
	}

	/**
	 * Counts only data rows, because the adapter count includes header and footer views. A list
	 * with no adapter yet counts as 0, so wait conditions can poll it before loading.
	 */
	static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount()
				- l.getFooterViewsCount();
	}

	/** Taps the row showing the text (as a user does) and returns the ID of its item. */
	static String tap(ListView l, String shown) {
		// Scans only data positions and renders each row afresh through getView, so rows off
		// screen are checked too. The first row that matches wins.
		for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++)
			if (TestApp.texts(l.getAdapter().getView(i, null, l)).contains(shown)) {
				Object item = l.getAdapter().getItem(i);
				// performItemClick takes the adapter position i, headers included, which is the
				// position the item listener receives.
				l.performItemClick(l.getAdapter().getView(i, null, l), i, 0);
				// The cast ties this helper to lists whose items are HouseQzBean.
				return ((HouseQzBean) item).getID();
			}
		// The failure message lists every shown text, to show what the list held instead.
		throw new AssertionError("no row " + shown + " in\n" + TestApp.texts(l));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Map<String, Object> record(Object... kv) {
		// Reads alternating key and value arguments in order. A repeated key keeps its later
		// value, and an odd count throws ArrayIndexOutOfBoundsException.
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static boolean favourite(String type, String key) {
		// A favourite matches on user "1", the UserID that posts made after TestApp.login carry,
		// plus the item type and key.
		return !TestApp.find("Favorite", "UserID", "1", "Type", type, "Key", key).isEmpty();
	}
}
