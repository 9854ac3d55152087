/*
 * Drives the news, home-furnishing, search and history screens under Robolectric against a
 * HouseServer started before each test, and checks which rows the screens list and which detail
 * screen and extras a tapped row launches. Each test opens a screen with open or TestApp.rotated
 * and waits for server data through the TestApp.until-based helpers. It then taps a tab or a row
 * and takes the intent the activity queued by way of started. The static helpers at the bottom are
 * package-wide, and WebPageTest imports open and started, so any change to how they wait or tap
 * affects those tests too.
 */
package com.caldemex.houseproperty.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.HouseFullScreenActivity;
import com.caldemex.houseproperty.ui.activity.HouseJjActivity;
import com.caldemex.houseproperty.ui.activity.HouseJjNewsActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxSearchActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxTwDetailActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLlActivity;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import house.server.HouseServer;

/** Property news, home furnishing, search and the browsing history. */
public class NewsListTest extends AppTest {
	/**
	 * Backend shared by all the tests here; its collections are the lists the server answers from,
	 * so a test that adds records removes them in a finally block.
	 */
	HouseServer server;

	/**
	 * Runs before every test method, so each test reaches a started server through this field.
	 */
	@Before
	public void start() {
		server = HouseServer.start();
	}

	@Test
	public void propertyNewsShowsEachGroupAndOpensPictureArticlesInTheirScreen() throws Exception {
		HouseZxActivity a = TestApp.rotated(HouseZxActivity.class, new Intent().putExtra("type", 4));
		tapTab(a, "楼市动态");
		ListView list = page(a, "HouseChildZxFragment1");
		// Waits for the picture article first, so the check below runs on a filled list rather
		// than an empty one.
		TestApp.until("the group's news", () -> TestApp.texts(list).contains("阳光花园样板间图集"));
		String rows = TestApp.texts(list);
		// Iterates over a copy of the server's News list, which other code changes under
		// synchronized blocks; each title is the assertion message, and the expected value is
		// whether GroupID equals "1": a record with GroupID "1" must be listed, and any other must
		// not.
		for (Map<String, Object> n : new java.util.ArrayList<Map<String, Object>>(server.collection("News")))
			assertEquals(n.get("Title") + "", "1".equals(n.get("GroupID")), rows.contains(n.get("Title") + ""));
		// The picture article (id 2) opens HouseZxTwDetailActivity with a "section >> tab" title,
		// while the plain article tapped next (id 1) opens HouseZxDetailActivity.
		tapRow(list, "阳光花园样板间图集");
		Intent in = started(a, HouseZxTwDetailActivity.class);
		assertEquals("2", in.getStringExtra("id"));
		assertEquals("房产资讯 >> 楼市动态", in.getStringExtra("title"));
		tapRow(list, "赣州楼市五月成交量回升");
		assertEquals("1", started(a, HouseZxDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void newsGroupAdvertOpensItsTabAndTheBannerOpensItsArticle() throws Exception {
		// An id extra of "2" selects pager index 2, whose fragment carries the tag
		// HouseChildZxFragment2.
		HouseZxActivity a = open(HouseZxActivity.class, new Intent().putExtra("id", "2").putExtra("face", ""));
		// The fragment may not exist yet, so the wait checks the tag before page() is called,
		// since page() dereferences the fragment found under that tag.
		TestApp.until("the group's news", () -> a.getSupportFragmentManager().findFragmentByTag("HouseChildZxFragment2") != null
				&& TestApp.texts(page(a, "HouseChildZxFragment2")).contains("公积金贷款额度调整"));
		assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.fc_news_viewpager)).getCurrentItem());
		a.findViewById(R.id.title_pic_id).performClick(); // news_banner: a News advert of article 2
		assertEquals("2", started(a, HouseZxTwDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void fullScreenAdvertsOpenWhenTheirSlotHasAPicture() throws Exception {
		List<Map<String, Object>> ads = server.collection("Advert");
		// Both adverts go to the front of the shared Advert list under its monitor and are removed
		// in finally, so later tests never see them even when an assertion fails.
		Map<String, Object> zx = fullScreen("house_news_full"), jj = fullScreen("home_news_full");
		synchronized (ads) {
			ads.add(0, zx);
			ads.add(0, jj);
		}
		try {
			// Each screen must queue HouseFullScreenActivity with the advert's Title as the title
			// extra and its Banner as the url extra.
			Intent in = started(open(HouseZxActivity.class, new Intent().putExtra("type", 4)), HouseFullScreenActivity.class);
			assertEquals("house_news_full", in.getStringExtra("title"));
			assertEquals("/img/ad/full.jpg", in.getStringExtra("url"));
			in = started(open(HouseJjActivity.class, new Intent().putExtra("type", 3)), HouseFullScreenActivity.class);
			assertEquals("home_news_full", in.getStringExtra("title"));
		} finally {
			synchronized (ads) {
				ads.remove(zx);
				ads.remove(jj);
			}
		}
	}

	/**
	 * Builds an Advert record for one slot key; ID gets System.nanoTime() appended, so ads.remove,
	 * which matches maps by their contents, removes only this map and no other record.
	 */
	private static Map<String, Object> fullScreen(String key) {
		Map<String, Object> ad = new LinkedHashMap<String, Object>();
		// Flat key and value pairs, put into the map two at a time by the loop below.
		String[] kv = { "ID", key + System.nanoTime(), "Key", key, "Title", key, "Banner", "/img/ad/full.jpg", "Param", "" };
		for (int i = 0; i < kv.length; i += 2)
			ad.put(kv[i], kv[i + 1]);
		ad.put("Type", 10L);
		ad.put("Target", 0L);
		return ad;
	}

	@Test
	public void homeFurnishingShowsCategoriesRecommendedAndMoreNews() throws Exception {
		// Keeps the ActivityController instead of calling open(), so the same activity can be
		// paused and resumed after a city is picked.
		ActivityController<HouseJjActivity> screen = Robolectric.buildActivity(HouseJjActivity.class,
				new Intent().putExtra("type", 3)).setup();
		HouseJjActivity a = screen.get();
		waitText(a, "家居风水");
		waitText(a, "小户型收纳技巧");
		String shown = shown(a);
		// The category grid must show 装修攻略 and must not show the property-news tab name 楼市动态.
		assertTrue(shown, shown.contains("装修攻略") && !shown.contains("楼市动态"));
		assertTrue(shown, shown.contains("小户型收纳技巧") && shown.contains("客厅配色指南"));
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) a.findViewById(R.id.pull_refresh_scrollview);
		scroll.pull(false);
		waitText(a, "北欧风装修图集");
		ListView list = (ListView) a.findViewById(R.id.main_news_listview_id);
		// Counts a title by splitting on it: one occurrence gives two parts, so length - 1 is 1,
		// and loading more rows must not repeat the earlier row.
		assertEquals(1, TestApp.texts(list).split("小户型收纳技巧", -1).length - 1);
		tapRow(list, "北欧风装修图集");
		Intent in = started(a, HouseZxTwDetailActivity.class);
		assertEquals("6", in.getStringExtra("id"));
		// The home-furnishing detail is opened with type 1; the search and history test expects
		// the same value for this article.
		assertEquals(1, in.getIntExtra("type", 0));
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(); // kept from test to test
		// Saved here and restored in finally, so the tests that follow start from the same city.
		String cityName = prefs.getCityName(), cityId = prefs.getCityId();
		try {
			a.findViewById(R.id.main_title_select_city).performClick();
			Activity city = TestApp.next(a);
			tapRow((ListView) city.findViewById(R.id.country_lvcountry), "吉安");
			// Pausing and resuming the kept activity is what the assertions below rely on to show
			// the newly chosen city 吉安.
			screen.pause().resume();
			assertEquals("吉安", ((TextView) a.findViewById(R.id.main_center_city_id)).getText().toString());
			waitText(a, "客厅配色指南");
		} finally {
			prefs.setCityName(cityName);
			prefs.setCityId(cityId);
		}
	}

	@Test
	public void homeCategoryShowsItsNews() throws Exception {
		HouseJjNewsActivity a = category(open(HouseJjActivity.class, new Intent().putExtra("type", 3)));
		// Page 1 of the category screen holds the 家居风水 news: 客厅配色指南 is listed there and 小户型收纳技巧 is
		// not.
		TestApp.until("the category's news", () -> TestApp.texts(page(a, "HouseChildZxFragment1")).contains("客厅配色指南"));
		assertEquals("家居风水", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
		assertFalse(TestApp.texts(page(a, "HouseChildZxFragment1")).contains("小户型收纳技巧"));
		// Switching to 装修攻略 shows pager page 0, and its article carries the breadcrumb title 家居资讯
		// >> 装修攻略.
		tapTab(a, "装修攻略");
		tapRow(page(a, "HouseChildZxFragment0"), "北欧风装修图集");
		Intent in = started(a, HouseZxTwDetailActivity.class);
		assertEquals(1, in.getIntExtra("type", 0));
		assertEquals("家居资讯 >> 装修攻略", in.getStringExtra("title"));
	}

	@Test
	public void searchFromPropertyNewsFindsOnlyPropertyArticles() throws Exception {
		HouseZxActivity zx = open(HouseZxActivity.class, new Intent().putExtra("type", 4));
		((EditText) zx.findViewById(R.id.main_top_search_id)).setText("图集");
		zx.findViewById(R.id.click_txt_search_id).performClick();
		// TestApp.next gives the activity that zx started from its search button.
		HouseZxSearchActivity a = TestApp.next(zx);
		waitText(a, "阳光花园样板间图集");
		// A search started from HouseZxActivity is titled 房产资讯搜索 and leaves out 北欧风装修图集, even
		// though that title also contains 图集.
		assertTrue(shown(a).contains("房产资讯搜索"));
		assertFalse(shown(a).contains("北欧风装修图集"));
		tapRow((ListView) a.findViewById(R.id.news_listview_id), "阳光花园样板间图集");
		assertEquals("2", started(a, HouseZxTwDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void searchBoxesRefuseEmptyTextAndSayWhenNothingIsFound() throws Exception {
		HouseZxActivity zx = open(HouseZxActivity.class, new Intent().putExtra("type", 4));
		// With an empty box the click must show a toast and start no activity.
		zx.findViewById(R.id.click_txt_search_id).performClick();
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(zx).getNextStartedActivity());
		HouseZxSearchActivity a = open(HouseZxSearchActivity.class, new Intent().putExtra("type", true).putExtra("key", ""));
		a.findViewById(R.id.click_txt_search_id).performClick();
		// The exact text is compared: this toast has no full-width exclamation mark, unlike the
		// one from HouseZxActivity.
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.main_top_search_id)).setText("无此内容" + System.nanoTime());
		// The nanoTime suffix gives a query that no stored article contains, so the screen must
		// answer with the 无可用数据 toast.
		a.findViewById(R.id.click_txt_search_id).performClick();
		TestApp.until("the empty answer", () -> "无可用数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void historyListsTheArticlesReadAndOpensThemAgain() throws Exception {
		HouseZxActivity zx = open(HouseZxActivity.class, new Intent().putExtra("type", 4));
		tapTab(zx, "楼市动态");
		// Opening the article here is what puts it into the history that HouseMyLlActivity shows
		// on its 房产资讯 tab, page HouseZxLlFragment3.
		tapRow(page(zx, "HouseChildZxFragment1"), "阳光花园样板间图集");
		HouseMyLlActivity a = open(HouseMyLlActivity.class, new Intent());
		tapTab(a, "房产资讯");
		ListView list = page(a, "HouseZxLlFragment3");
		TestApp.until("the history", () -> TestApp.texts(list).contains("阳光花园样板间图集"));
		tapRow(list, "阳光花园样板间图集");
		assertEquals("2", started(a, HouseZxTwDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void homeFurnishingSearchAndHistoryOpenArticlesAsHomeFurnishing() throws Exception {
		HouseJjActivity jj = open(HouseJjActivity.class, new Intent().putExtra("type", 3));
		HouseJjNewsActivity news = category(jj);
		tapTab(news, "装修攻略");
		// Reading 北欧风装修图集 from a category stores it for the 家居资讯 history tab (HouseZxLlFragment4);
		// from search and from history it must open with type 1, as it does from the
		// home-furnishing list.
		tapRow(page(news, "HouseChildZxFragment0"), "北欧风装修图集");
		jj.findViewById(R.id.house_jj_search_id).performClick();
		HouseZxSearchActivity a = TestApp.next(jj);
		((EditText) a.findViewById(R.id.main_top_search_id)).setText("图集");
		a.findViewById(R.id.click_txt_search_id).performClick();
		tapRow((ListView) a.findViewById(R.id.news_listview_id), "北欧风装修图集");
		assertEquals(1, started(a, HouseZxTwDetailActivity.class).getIntExtra("type", 0));
		HouseMyLlActivity ll = open(HouseMyLlActivity.class, new Intent());
		tapTab(ll, "家居资讯");
		tapRow(page(ll, "HouseZxLlFragment4"), "北欧风装修图集");
		assertEquals(1, started(ll, HouseZxTwDetailActivity.class).getIntExtra("type", 0));
	}

	// ---- helpers shared with the other tests of this package

	/** Taps the 家居风水 category of the home-furnishing screen, as its user does, and opens its news. */
	static HouseJjNewsActivity category(HouseJjActivity jj) throws Exception {
		// Waits for the grid to be filled, because find returns null until the label exists, and
		// tap(null) would then throw.
		waitText(jj, "家居风水");
		tap(find(jj.findViewById(R.id.jj_gridview_root_id), "家居风水"));
		return TestApp.next(jj);
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views and listeners
	 * exist; no controller is kept, so the activity can't be paused later.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent in) {
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	static String shown(Activity a) {
		// Searches the texts of the whole window (the decor view), not only one list.
		return TestApp.texts(a.getWindow().getDecorView());
	}

	static void waitText(Activity a, String text) throws Exception {
		TestApp.until(text, () -> shown(a).contains(text));
	}

	/** Waits until the activity has started the given screen, and takes its intent. */
	static Intent started(Activity a, Class<?> cls) throws Exception {
		// Peeks so that a queued intent stays in place while the wait runs; once the wanted class
		// is next, getNextStartedActivity removes it, so a later started() call sees the intent
		// after it.
		TestApp.until(cls.getSimpleName(), () -> {
			Intent in = shadowOf(a).peekNextStartedActivity();
			return in != null && in.getComponent().getClassName().equals(cls.getName());
		});
		return shadowOf(a).getNextStartedActivity();
	}

	/** The list of a pager page, by the tag FragmentViewPagerAdapter gives its fragment. */
	static ListView page(FragmentActivity a, String tag) {
		// Throws a NullPointerException when no fragment has this tag yet, which is why the
		// group-advert test checks the tag first.
		return (ListView) a.getSupportFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.main_news_listview_id);
	}

	/** The first view whose text holds this text, at any depth. */
	static View find(View v, String text) {
		// Depth-first, parent before children; EditText and Button subclass TextView, so they can
		// match too.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return v;
		// The loop condition checks instanceof on each pass, so a view that is not a group loops
		// zero times.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Taps the view, or the nearest of its parents that listens for taps. */
	static void tap(View v) {
		// Climbs until a view has a click listener, so a tapped label reaches the grid cell that
		// handles it; if no view up to the root has a listener, the cast or the next call fails.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	static void tapTab(Activity a, String name) throws Exception {
		waitText(a, name);
		// Looks only inside mRadioGroup_content, so a list row with the same text is not clicked.
		find(a.findViewById(R.id.mRadioGroup_content), name).performClick();
		TestApp.until("the tab", () -> true);
	}

	/** Waits for the row showing this title and taps it. */
	static void tapRow(ListView list, String title) throws Exception {
		// Rebuilds each row with getView(i, null, list), because a ListView holds child views only
		// for the rows on screen; if no adapter row holds the title, the method returns without
		// clicking.
		TestApp.until(title, () -> TestApp.texts(list).contains(title));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (TestApp.texts(row).contains(title)) {
				list.performItemClick(row, i, 0);
				return;
			}
		}
	}
}
