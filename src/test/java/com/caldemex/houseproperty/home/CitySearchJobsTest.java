/*
 * Checks choosing a city, from the home screen and from the home-furnishing screen, and searching
 * new, second-hand and rented homes under Robolectric. It reuses HomeJobsTest's `list`, `tap`,
 * `opened` and `text`. Local helpers pick a city, wait for the reloaded feed, strip pull rows,
 * choose a price bracket or tab, and run a search to its result screen. Tests seed records with
 * `TestApp.add` and remove them in finally blocks. One test restores the saved city preferences
 * afterwards.
 */
package com.caldemex.houseproperty.home;

import static com.caldemex.houseproperty.TestApp.add;
import static com.caldemex.houseproperty.TestApp.remove;
import static com.caldemex.houseproperty.home.HomeJobsTest.list;
import static com.caldemex.houseproperty.home.HomeJobsTest.opened;
import static com.caldemex.houseproperty.home.HomeJobsTest.tap;
import static com.caldemex.houseproperty.home.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.HouseCityActivity;
import com.caldemex.houseproperty.ui.activity.HouseJjActivity;
import com.caldemex.houseproperty.ui.activity.HouseSearchActivity;
import com.caldemex.houseproperty.ui.activity.HouseSearchResultActivity;
import com.caldemex.houseproperty.ui.activity.MainActivity;
import com.caldemex.houseproperty.ui.custorm.sectionlist.SortListMainActivity;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Choosing the city, and searching new, second-hand and rented homes. */
public class CitySearchJobsTest extends AppTest {

	/** Picks the city in the list the city screen shows (the current city first), and closes it. */
	private static void pickCity(HouseCityActivity city, String name) throws Exception {
		// Waits for more than three rows, so the cities have loaded past the fixed rows, then taps
		// the named city; the screen must finish on that tap.
		final AdapterView<?> rows = list(city, R.id.country_lvcountry);
		TestApp.until("the cities", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 3);
		tap(rows, name);
		assertTrue(city.isFinishing());
	}

	/** The home screen's news rows, after a change of city reloaded them. */
	private static String reloaded(final MainActivity home, final String title) throws Exception {
		final AdapterView<?> news = list(home, R.id.main_news_listview_id);
		// Waits until the given title shows, which proves the feed was refetched for the new city,
		// then returns the rows at that moment.
		TestApp.until("the home feed of the new city", () -> TestApp.texts(news).contains(title));
		return TestApp.texts(news);
	}

	/** The news rows of a list, without its pull header and footer. */
	private static List<String> rows(AdapterView<?> list) {
		// `texts` gives one row per line; rows with the refresh, see-more or loading labels belong
		// to the pull header and footer and are dropped.
		List<String> rows = new ArrayList<String>(Arrays.asList(TestApp.texts(list).split("\n")));
		rows.removeIf(row -> row.contains("刷新") || row.contains("查看更多") || row.contains("加载"));
		return rows;
	}

	@Test
	public void choosingACityRenamesTheTitleAndReloadsTheHomeFeed() throws Exception {
		// a news item of each city: 章贡区 (赣州) and 东湖区 (南昌)
		Map<String, Object> local = add("News", "ID", "n-gz", "GroupID", "1", "Recommend", false, "Type", 0, "State", 1,
				"Title", "赣州本地新闻", "Description", "", "Face", "", "Intime", "2016-06-02T08:00:00", "CommentCount", 0,
				"Area_ID", "360702");
		// Marked as recommended, so it is among the feed's first rows once the city changes.
		Map<String, Object> fresh = add("News", "ID", "n-city", "GroupID", "1", "Recommend", true, "Type", 0, "State", 1,
				"Title", "南昌楼市新闻", "Description", "", "Face", "", "Intime", "2016-06-01T08:00:00", "CommentCount", 0,
				"Area_ID", "360102");
		try {
			ActivityController<MainActivity> c = HomeJobsTest.feed(Robolectric.buildActivity(MainActivity.class).setup());
			MainActivity home = c.get();
			final AdapterView<?> news = list(home, R.id.main_news_listview_id);
			// The recommended rows shown before any page is loaded.
			final List<String> recommended = rows(news);
			home.findViewById(R.id.pull_list_foot_content).performClick();
			TestApp.until("the first news page", () -> rows(news).toString().contains("赣州本地新闻"));
			// The first page minus the recommended rows and the Ganzhou item is what a first page
			// should still contain after the switch to Nanchang.
			final List<String> page = rows(news);
			page.removeAll(recommended);
			page.removeIf(row -> row.contains("赣州本地新闻"));
			// On first start the city id is "-1" until the app has picked one; choosing a city
			// before then would race with that.
			TestApp.until("the city of the first start", () -> !"-1".equals(SharedPreferencesUtil.getInstance().getCityId()));
			home.findViewById(R.id.main_title_select_city).performClick();
			HouseCityActivity city = TestApp.next(home);
			assertEquals("区域选择", text(city, R.id.title_content));
			AdapterView<?> rows = list(city, R.id.country_lvcountry);
			// Six rows: the three cities plus three other rows. The comparison below drops the
			// rows that contain the refresh label first.
			TestApp.until("the cities", () -> rows.getAdapter().getCount() == 3 + 3);
			assertEquals("  - 当前城市 | 赣州\n  - G | 赣州\n  - J | 吉安\n  - N | 南昌\n", TestApp.texts(rows).replaceAll("  - [^\n]*刷新[^\n]*\n", ""));
			((EditText) city.findViewById(R.id.filter_edit)).setText("nan");
			// The filter "nan" leaves two rows besides the two that are subtracted, and Nanchang
			// is among them.
			assertEquals(1 + 1, rows.getAdapter().getCount() - 2);
			assertTrue(TestApp.texts(rows), TestApp.texts(rows).contains("南昌"));
			((EditText) city.findViewById(R.id.filter_edit)).setText("吉");
			assertTrue(TestApp.texts(rows), TestApp.texts(rows).contains("吉安") && !TestApp.texts(rows).contains("南昌"));
			((EditText) city.findViewById(R.id.filter_edit)).setText("");
			View bar = city.findViewById(R.id.sidrbar);
			// Touches the side bar at 13.5/27 of its height, the middle of the 14th of 27 equal
			// bands; the letter dialog must show "N".
			bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5,
					bar.getHeight() * 13.5f / 27, 0));
			assertEquals("N", text(city, R.id.dialog));
			pickCity(city, "南昌");
			assertEquals("3601", SharedPreferencesUtil.getInstance().getCityId());
			// Pausing and resuming the home screen is the return from the city screen; the new
			// name and feed are checked after it.
			c.pause().resume();
			assertEquals("南昌", text(home, R.id.main_center_city_id));
			String shown = reloaded(home, "南昌楼市新闻");
			assertTrue(shown, !shown.contains("赣州本地新闻"));
			// 换城市后“加载更多”又从第一页开始
			home.findViewById(R.id.pull_list_foot_content).performClick();
			TestApp.until("the first news page again", () -> rows(news).containsAll(page));
		} finally {
			remove("News", local);
			remove("News", fresh);
		}
	}

	@Test
	public void cityChosenFromTheHomeFurnishingScreenReloadsTheHomeFeedToo() throws Exception {
		ActivityController<MainActivity> c = HomeJobsTest.feed(Robolectric.buildActivity(MainActivity.class).setup());
		((ViewGroup) ((ViewGroup) c.get().findViewById(R.id.mRadioGroup_content)).getChildAt(5)).getChildAt(0).performClick();
		c.pause();
		ActivityController<HouseJjActivity> jj = Robolectric.buildActivity(HouseJjActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup();
		jj.get().findViewById(R.id.main_title_select_city).performClick();
		jj.pause();
		// Added after the city screen opened, so only a reload after the return can show it.
		Map<String, Object> fresh = add("News", "ID", "n-jj", "GroupID", "1", "Recommend", true, "Type", 0, "State", 1,
				"Title", "吉安楼市新闻", "Description", "", "Face", "", "Intime", "2016-06-01T08:00:00", "CommentCount", 0);
		try {
			pickCity(TestApp.<HouseCityActivity>next(jj.get()), "吉安");
			// The home-furnishing screen is resumed and left again before the home screen resumes,
			// as on the way back.
			jj.resume().pause();
			c.resume();
			assertEquals("吉安", text(c.get(), R.id.main_center_city_id));
			reloaded(c.get(), "吉安楼市新闻");
			TestApp.until("the adverts", () -> list(c.get(), R.id.main_buttom_listview_id).getAdapter().getCount() > 0);
		} finally {
			remove("News", fresh);
		}
	}

	/** Picks the row of the price brackets' dialog with the given label. */
	private static void price(Activity search, String label) {
		// Opens the price brackets' dialog, taps the labelled row, and expects the label to show
		// on the form.
		search.findViewById(R.id.search_jg_root_id).performClick();
		AdapterView<?> brackets = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.popu_list_id);
		tap(brackets, label);
		assertEquals(label, text(search, R.id.search_jg_id));
	}

	/**
	 * Each tab is a group whose first child takes the click.
	 */
	private static void tab(Activity search, int i) {
		((ViewGroup) ((ViewGroup) search.findViewById(R.id.mRadioGroup_content)).getChildAt(i)).getChildAt(0).performClick();
	}

	@Test
	public void searchFromHomeFindsNewHousesByKeywordAreaAndPriceAndOpensThem() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.main_top_search_id).performClick();
		HouseSearchActivity search = TestApp.next(home);
		assertEquals("搜索", text(search, R.id.title_content));
		// The tab views have their index as id; tab 0 is the default when no "index" extra is
		// given.
		assertTrue(search.findViewById(0).isSelected());
		assertEquals("楼盘/开发商/地址", ((TextView) search.findViewById(R.id.search_key_id)).getHint().toString());
		search.findViewById(R.id.search_bt_id).performClick();
		// An empty keyword only shows this toast and opens no screen.
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("nothing", opened(search));
		search.findViewById(R.id.search_qy_root_id).performClick();
		// The area picker is started for a result; it is built from that intent and its result is
		// passed back by hand, since Robolectric does not deliver it.
		ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
		final SortListMainActivity areas = Robolectric.buildActivity(SortListMainActivity.class, asked.intent).setup().get();
		TestApp.until("the areas", () -> list(areas, R.id.subListView).getAdapter() != null
				&& list(areas, R.id.subListView).getAdapter().getCount() > 0);
		tap(list(areas, R.id.listView), "赣州");
		tap(list(areas, R.id.subListView), "章贡区");
		assertTrue(areas.isFinishing());
		shadowOf(search).receiveResult(asked.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
		assertEquals("章贡区", text(search, R.id.search_qy_id));
		price(search, "5000-8000");
		((EditText) search.findViewById(R.id.search_key_id)).setText("阳光");
		search.findViewById(R.id.search_bt_id).performClick();
		final HouseSearchResultActivity result = TestApp.next(search);
		assertEquals("新房搜索", text(result, R.id.title_content));
		final AdapterView<?> rows = list(result, R.id.news_listview_id);
		TestApp.until("the houses found", () -> rows.getAdapter().getCount() > 2);
		tap(rows, "阳光花园");
		// The row opens the new-house detail screen with the record's id.
		assertEquals("HouseNewDetailActivity id=1", opened(result));
	}

	/** The result screen for what the search form sends on the given tab. */
	private static HouseSearchResultActivity results(HouseSearchActivity search, int tab, String price, String key) throws Exception {
		// Switches the tab first, so the chosen price belongs to that tab's brackets.
		tab(search, tab);
		// With a null price no bracket is picked, and the form sends whatever price it holds after
		// the tab switch.
		if (price != null)
			price(search, price);
		((EditText) search.findViewById(R.id.search_key_id)).setText(key);
		search.findViewById(R.id.search_bt_id).performClick();
		return TestApp.next(search);
	}

	@Test
	public void eachTabSearchesItsHomesWithItsOwnPriceBrackets() throws Exception {
		// The "index" extra picks the starting tab, here 2, and that tab's view is selected.
		Intent in = new Intent().putExtra("index", 2);
		HouseSearchActivity search = Robolectric.buildActivity(HouseSearchActivity.class, in).setup().get();
		assertTrue(search.findViewById(2).isSelected());
		// Priced at 1500, this new house falls inside the under-2000 bracket.
		Map<String, Object> cheap = add("House", "ID", "h-cheap", "Name", "低价楼盘", "Title", "", "Area", "章贡区", "Area_ID", "360702",
				"Price", "1500", "Status", "在售", "Face", "", "Location", "114.9,25.8", "Address", "低价路1号");
		try {
			HouseSearchResultActivity r = results(search, 0, "2000以下", "低价");
			// The price extra is "lower，upper" with a full-width comma; "2000以下" gives 1 to 2000.
			assertEquals("1，2000", r.getIntent().getStringExtra("price"));
			final AdapterView<?> houses = list(r, R.id.news_listview_id);
			TestApp.until("the cheap house", () -> TestApp.texts(houses).contains("低价楼盘"));
			r = results(search, 1, "15万以下", "南康");
			// 15万 is 150000, so the bracket is sent as 1 to 150000.
			assertEquals("1，150000", r.getIntent().getStringExtra("price"));
			TestApp.until("nothing found", () -> "无可用数据".equals(ShadowToast.getTextOfLatestToast()));
			r = results(search, 2, "1000以上", "章贡");
			assertEquals("租房搜索", text(r, R.id.title_content));
			final AdapterView<?> rent = list(r, R.id.news_listview_id);
			TestApp.until("the flat to let", () -> TestApp.texts(rent).contains("章贡区整租一室"));
			assertTrue(TestApp.texts(rent), TestApp.texts(rent).contains("1500元/月"));
			tap(rent, "章贡区整租一室");
			assertEquals("HouseZfDetailActivity id=4", opened(r));
			// 换标签后，上一个标签的价格不再带入
			r = results(search, 1, null, "南康");
			// No bracket was chosen on this tab, so the price sent is empty even though the
			// previous tab had one.
			assertEquals("", r.getIntent().getStringExtra("price"));
			assertEquals("二手房搜索", text(r, R.id.title_content));
			final AdapterView<?> used = list(r, R.id.news_listview_id);
			TestApp.until("the flat for sale", () -> TestApp.texts(used).contains("南康两室急售"));
			tap(used, "南康两室急售");
			assertEquals("HouseEsDetailActivity id=2", opened(r));
		} finally {
			remove("House", cheap);
		}
	}

	@Test
	public void choosingNanchangListsNanchangsHomes() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the first-start city is set, so the saved values below are real ones.
		TestApp.until("the city of the first start", () -> !"-1".equals(SharedPreferencesUtil.getInstance().getCityId()));
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(); // 选的城市留到别的测试
		String cityId = prefs.getCityId(), cityName = prefs.getCityName();
		try {
			home.findViewById(R.id.main_title_select_city).performClick();
			pickCity(TestApp.next(home), "南昌");
			// Tab 1 of the home screen opens the second-hand listing, which must show only
			// Nanchang's flats.
			tab(home, 1);
			final Activity used = TestApp.next(home);
			final AdapterView<?> rows = list(used, R.id.app_listview_id);
			TestApp.until("Nanchang's flat", () -> TestApp.texts(rows).contains("东湖区精装两室"));
			assertTrue(TestApp.texts(rows), !TestApp.texts(rows).contains("南门口精装三房"));
		} finally {
			// Puts the saved city back.
			prefs.setCityId(cityId);
			prefs.setCityName(cityName);
		}
	}

	@Test
	public void searchByTheTypedRoomsFindsTheHomesWithThem() throws Exception {
		HouseSearchActivity search = Robolectric.buildActivity(HouseSearchActivity.class, new Intent().putExtra("index", 1)).setup().get();
		((EditText) search.findViewById(R.id.search_hx_id)).setText("二室");
		final AdapterView<?> used = list(results(search, 1, null, "南康"), R.id.news_listview_id);
		TestApp.until("the two-room flat", () -> TestApp.texts(used).contains("南康两室急售"));
		((EditText) search.findViewById(R.id.search_hx_id)).setText("四室");
		// Tab 0 searches new houses; "四室" matches the house with four-room flats.
		final AdapterView<?> houses = list(results(search, 0, null, "江南"), R.id.news_listview_id);
		TestApp.until("the house with four-room flats", () -> TestApp.texts(houses).contains("江南御府"));
	}
}
