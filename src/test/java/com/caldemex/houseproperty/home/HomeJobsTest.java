/*
 * Checks the home screen under Robolectric: its adverts, recommended listings and paged news feed,
 * what its rows, cells, tabs, buttons and adverts open, points claimed for advert taps, and the
 * exit on a second back press. The package-level helpers are shared with CitySearchJobsTest.
 * `feed` waits until the home screen has loaded, `list` reaches a list inside a pull-to-refresh
 * wrapper, `tap` clicks a row by its text, `opened` describes the last started screen and `count`
 * counts server records. Tests that seed or change records restore them in finally blocks.
 */
package com.caldemex.houseproperty.home;

import static com.caldemex.houseproperty.TestApp.add;
import static com.caldemex.houseproperty.TestApp.remove;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.MainActivity;
import com.caldemex.houseproperty.util.ExitApplication;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import house.server.HouseServer;

/** The home screen: its feed, what its rows, cells, tabs and buttons open, and the advert taps. */
public class HomeJobsTest extends AppTest {

	/** The home screen as the splash opens it, once its feed has come from the server. */
	static MainActivity home() throws Exception {
		// The "click" extra set to false is how the splash opens the home screen.
		return feed(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("click", false)).setup()).get();
	}

	/** Waits for the feed of the home screen the controller runs. */
	static ActivityController<MainActivity> feed(ActivityController<MainActivity> c) throws Exception {
		final MainActivity home = c.get();
		// The feed is in once the news list has more than its two pull rows, the top advert text
		// and the rental block are visible, and the bottom advert list has rows.
		TestApp.until("the home feed", () -> list(home, R.id.main_news_listview_id).getAdapter().getCount() > 2
				&& home.findViewById(R.id.main_top_advert_txt_root_id).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.main_recommend_zf_root_id).getVisibility() == View.VISIBLE
				&& list(home, R.id.main_buttom_listview_id).getAdapter().getCount() > 0);
		return c;
	}

	static AdapterView<?> list(Activity a, int id) {
		View v = a.findViewById(id);
		// Pull-to-refresh views wrap the real list; any other view is returned as it is.
		return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
	}

	/** Taps the row of the list that shows the text. */
	static void tap(AdapterView<?> rows, String text) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Each row's view is built fresh from the adapter to read its text, and that view is
			// passed to the click.
			View row = rows.getAdapter().getView(i, null, rows);
			if (TestApp.texts(row).contains(text)) {
				rows.performItemClick(row, i, 0);
				return;
			}
		}
		// Fails with every row's text, so a missing row shows what was there.
		throw new AssertionError(text + " not in " + TestApp.texts(rows));
	}

	/** The screen the activity opened last: its class, and "id" and "type" extras when it has them. */
	static String opened(Activity a) {
		// Takes the next started intent off the queue, so each call reports a new screen; with
		// none, it returns "nothing".
		Intent in = shadowOf(a).getNextStartedActivity();
		// Intents with no component, such as a browser link, are shown as action and data.
		// Otherwise the pattern keeps only the class's simple name, adding the "id" string extra
		// and the "type" int extra when present.
		return in == null ? "nothing" : in.getComponent() == null ? in.getAction() + " " + in.getData()
				: in.getComponent().getClassName().replaceAll(".*\\.", "") + (in.hasExtra("id") ? " id=" + in.getStringExtra("id") : "")
						+ (in.hasExtra("type") ? " type=" + in.getIntExtra("type", -1) : "");
	}

	/**
	 * Comparing with `String.valueOf` on both sides lets 1 and "1" match, and a missing field
	 * matches only the value "null".
	 */
	static int count(String coll, String field, Object value) {
		List<Map<String, Object>> l = HouseServer.start().collection(coll);
		int n = 0;
		// Locks the list while counting, as the tests lock it when changing it.
		synchronized (l) {
			for (Map<String, Object> r : l)
				if (String.valueOf(value).equals(String.valueOf(r.get(field))))
					n++;
		}
		return n;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void feedShowsTheAdvertsNewsAndListingsAndPagesThroughTheNews() throws Exception {
		final MainActivity home = home();
		String shown = TestApp.texts(home.getWindow().getDecorView());
		// Two top adverts in all, with the first one selected.
		assertEquals("2", text(home, R.id.main_ad_top_num_txt));
		assertEquals("1", text(home, R.id.main_ad_top_num_txt_select));
		((ViewPager) home.findViewById(R.id.main_view_pager)).setCurrentItem(1);
		TestApp.until("the second advert", () -> "2".equals(text(home, R.id.main_ad_top_num_txt_select)));
		assertEquals("五月楼市成交回升", text(home, R.id.main_ad_title_id));
		assertTrue(shown, shown.contains("精选二手房") && shown.contains("阳光花园样板间图集") && shown.contains("章贡区整租一室"));
		assertTrue(shown, shown.contains("125万元") && shown.contains("1500元/月"));
		final AdapterView<?> news = list(home, R.id.main_news_listview_id);
		// 推荐的前三条资讯；加载更多：每页十条，去掉已推荐的接在后面，不足十条翻页结束，之后打开资讯页
		List<String> recommended = new ArrayList<String>(), all = new ArrayList<String>();
		// Walks the news in server order, collecting every id and the first three recommended ids.
		for (Map<String, Object> r : HouseServer.start().collection("News")) {
			if (Boolean.TRUE.equals(r.get("Recommend")) && recommended.size() < 3)
				recommended.add((String) r.get("ID"));
			all.add((String) r.get("ID"));
		}
		// Three recommended rows plus the pull header and footer.
		assertEquals(3 + 2, news.getAdapter().getCount());
		for (int page = 0; ; page++) {
			// Page p covers ids 10p to 10p+10, clipped to the list's end. For example, with 23
			// news the third page is ids 20 to 22.
			final List<String> ids = all.subList(Math.min(all.size(), page * 10), Math.min(all.size(), page * 10 + 10));
			final int rows = news.getAdapter().getCount();
			home.findViewById(R.id.pull_list_foot_content).performClick();
			int fresh = 0;
			// Recommended items already shown are not added again, so the rows grow by the page's
			// other items only.
			for (String id : ids)
				fresh += recommended.contains(id) ? 0 : 1;
			final int want = rows + fresh;
			TestApp.until("news page " + (page + 1), () -> news.getAdapter().getCount() == want
					&& !"正在加载...".equals(text(home, R.id.pull_list_foot_tip)));
			// A page shorter than ten is the last one.
			if (ids.size() < 10)
				break;
		}
		assertTrue(TestApp.texts(news), TestApp.texts(news).contains("我眼中的南康楼市"));
		assertEquals("点击查看更多", text(home, R.id.pull_list_foot_tip));
		// With paging over, the footer opens the news screen instead of loading.
		home.findViewById(R.id.pull_list_foot_content).performClick();
		assertEquals("HouseZxActivity type=4", opened(home));
		// 下拉刷新：服务器上新加的广告出现
		Map<String, Object> ad = add("Advert", "ID", "a-home", "Key", "home_banner", "Title", "刷新后的新广告",
				"Banner", "/img/ad/x.jpg", "Type", 10, "Target", 0, "Param", "");
		try {
			((PullToRefreshBase<?>) home.findViewById(R.id.pull_refresh_scrollview)).pull(true);
			TestApp.until("the new advert", () -> TestApp.texts(list(home, R.id.main_buttom_listview_id)).contains("刷新后的新广告"));
			// The bottom advert list now has two rows.
			assertEquals(2, list(home, R.id.main_buttom_listview_id).getAdapter().getCount());
		} finally {
			remove("Advert", ad);
		}
	}

	/** Taps "load more" until the news rows reach the count. */
	private static void more(final MainActivity home, final int rows) throws Exception {
		home.findViewById(R.id.pull_list_foot_content).performClick();
		// The count is the news rows plus the pull header and footer.
		TestApp.until(rows + " news rows", () -> list(home, R.id.main_news_listview_id).getAdapter().getCount() == rows + 2
				&& !"正在加载...".equals(text(home, R.id.pull_list_foot_tip)));
	}

	@Test
	public void newsPagesShowWithoutRecommendedNewsAndPastFiftyRowsTheNewsScreenOpens() throws Exception {
		List<Map<String, Object>> all = HouseServer.start().collection("News"), recommended = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> added = new ArrayList<Map<String, Object>>();
		// `put` returns the old value, so this clears every recommended flag while remembering
		// which records had it, and restores them afterwards.
		synchronized (all) {
			for (Map<String, Object> r : all)
				if (Boolean.TRUE.equals(r.put("Recommend", false)))
					recommended.add(r);
		}
		try {
			// Sixty extra items make enough pages to pass fifty rows.
			for (int i = 0; i < 60; i++)
				added.add(add("News", "ID", "n-many-" + i, "Recommend", false, "Type", 0, "State", 1, "Title", "第" + i + "条",
						"Description", "", "Face", "", "Intime", "2016-06-01T08:00:00", "CommentCount", 0));
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			more(home, 10);
			// The first page already holds item 59.
			assertTrue(TestApp.texts(list(home, R.id.main_news_listview_id)).contains("第59条"));
			// 每页十条；显示满五十条后的那一页仍接上，再点打开资讯页
			for (int rows = 20; rows <= 60; rows += 10)
				more(home, rows);
			// With sixty rows shown, the next footer tap opens the news screen.
			home.findViewById(R.id.pull_list_foot_content).performClick();
			assertEquals("HouseZxActivity type=4", opened(home));
		} finally {
			for (Map<String, Object> r : added)
				remove("News", r);
			for (Map<String, Object> r : recommended)
				r.put("Recommend", true);
		}
	}

	@Test
	public void rowsCellsAndMoreButtonsOpenTheirScreens() throws Exception {
		MainActivity home = home();
		AdapterView<?> news = list(home, R.id.main_news_listview_id);
		tap(news, "赣州楼市五月成交量回升");
		assertEquals("HouseZxDetailActivity id=1", opened(home));
		tap(news, "阳光花园样板间图集");
		assertEquals("HouseZxTwDetailActivity id=2", opened(home));
		tap(list(home, R.id.pull_refresh_esf_gridview), "南康两室急售");
		assertEquals("HouseEsDetailActivity id=2", opened(home));
		tap(list(home, R.id.pull_refresh_zf_gridview), "章贡区整租一室");
		assertEquals("HouseZfDetailActivity id=4", opened(home));
		home.findViewById(R.id.recommend_esf_more_click_id).performClick();
		assertEquals("HouseEsfRecommendActivity type=0", opened(home));
		home.findViewById(R.id.recommend_zf_more_click_id).performClick();
		assertEquals("HouseEsfRecommendActivity type=1", opened(home));
	}

	@Test
	public void tabsAndTitleButtonsOpenTheModulesAndBackTwiceExits() throws Exception {
		MainActivity home = home();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.mRadioGroup_content);
		String[] want = { "HouseEsfActivity type=2", "HouseEsfActivity type=0", "HouseEsfActivity type=1",
				"HouseZxActivity type=4", "HouseKftMainActivity type=0", "HouseJjActivity type=3",
				"HouseLoginActivity", "HouseQzActivity type=6", "HouseNlActivity id=http://mall.example type=4",
				"HouseNlActivity id=http://hd.example type=2", "HouseYzActivity type=0", "HouseCalActivity type=0" };
		// Twelve tabs. Tab 6 opens login while logged out and the lottery once logged in, as
		// checked below.
		for (int i = 0; i < 12; i++) {
			((ViewGroup) tabs.getChildAt(i)).getChildAt(0).performClick();
			assertEquals(want[i], opened(home));
		}
		home.findViewById(R.id.main_top_search_id).performClick();
		assertEquals("HouseSearchActivity type=8", opened(home));
		home.findViewById(R.id.main_title_select_city).performClick();
		assertEquals("HouseCityActivity", opened(home));
		home.findViewById(R.id.main_top_jj_id).performClick();
		assertEquals("HouseNlActivity id=http://mall.example type=1", opened(home));
		home.findViewById(R.id.main_top_zx_id).performClick();
		assertEquals("HouseZxActivity type=4", opened(home));
		TestApp.login();
		((ViewGroup) tabs.getChildAt(6)).getChildAt(0).performClick();
		assertEquals("HouseLotteryActivity", opened(home));
		// Zeroing the time of the last back press makes the next one count as the first, which
		// only warns.
		ExitApplication.beforeTime = 0;
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		home.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Clears the recorded kill so it does not leak into later tests.
		ShadowProcess.clearKilledProcesses();
	}

	@Test
	public void advertTapsOpenWhatTheyNameAndClaimThePoints() throws Exception {
		TestApp.login();
		final MainActivity home = home();
		// Points are counted as Integral records with this remark, so the checks compare against
		// the count before any tap.
		final int before = count("Integral", "Remark", "浏览广告");
		((ViewGroup) home.findViewById(R.id.main_view_pager)).getChildAt(0).performClick();
		assertEquals("HouseNewDetailActivity id=1", opened(home));
		TestApp.until("the advert points", () -> count("Integral", "Remark", "浏览广告") == before + 1);
		Map<String, Object> news = add("Advert", "ID", "a-news", "Key", "home_banner", "Title", "图集广告", "Banner", "/b.jpg",
				"Type", 4, "Target", 0, "Param", "2");
		Map<String, Object> web = add("Advert", "ID", "a-web", "Key", "home_banner", "Title", "站内网页", "Banner", "/b.jpg",
				"Type", 0, "Target", 0, "Param", "http://localhost/p.html");
		Map<String, Object> out = add("Advert", "ID", "a-out", "Key", "home_banner", "Title", "站外网页", "Banner", "/b.jpg",
				"Type", 0, "Target", 1, "Param", "http://localhost/q.html");
		Map<String, Object> bad = add("Advert", "ID", "a-bad", "Key", "home_banner", "Title", "坏地址", "Banner", "/b.jpg",
				"Type", 0, "Target", 1, "Param", "localhost/q.html");
		// After the refresh the bottom list holds five rows, the four added here and the existing
		// one.
		try {
			((PullToRefreshBase<?>) home.findViewById(R.id.pull_refresh_scrollview)).pull(true);
			final AdapterView<?> ads = list(home, R.id.main_buttom_listview_id);
			TestApp.until("the new adverts", () -> ads.getAdapter().getCount() == 5);
			tap(ads, "坏地址");
			assertEquals("nothing", opened(home));
			// A web advert whose address has no scheme opens nothing and shows this toast.
			assertEquals("网页地址不合法！", ShadowToast.getTextOfLatestToast());
			tap(ads, "站外网页");
			// Target 1 sends the address to an outside browser as a VIEW intent; target 0 opens it
			// in the app's own web screen.
			assertEquals("android.intent.action.VIEW http://localhost/q.html", opened(home));
			tap(ads, "站内网页");
			assertEquals("HouseNlActivity id=http://localhost/p.html", opened(home));
			tap(ads, "精选二手房");
			assertEquals("HouseEsDetailActivity id=1", opened(home));
			tap(ads, "图集广告");
			// The picture-news screen starts later than the others, so this waits with peek, which
			// leaves the intent for `opened`.
			TestApp.until("the picture news", () -> shadowOf(home).peekNextStartedActivity() != null);
			assertEquals("HouseZxTwDetailActivity id=2", opened(home));
			// The count is expected to rise to five above where it started.
			TestApp.until("the points of the other adverts", () -> count("Integral", "Remark", "浏览广告") == before + 5);
		} finally {
			for (Map<String, Object> r : new Map[] { news, web, out, bad })
				remove("Advert", r);
		}
	}
}
