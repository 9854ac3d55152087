/*
 * Drives the sale and rent listing screen and holds helpers that other tests reuse. copy plants a
 * fresh record, list opens the screen and waits for rows, and rows, row and tap read or click rows
 * by their rendered text. The tests cover row formatting, opening details, the browse history, the
 * full-screen rent advert, the filter popups and the "more" panel, areas of the chosen city,
 * search, the login-gated buttons and the recommended grids. Records pile up on one server, so
 * titles carry a nanoTime suffix and assertions look for those titles, not for fixed positions.
 */
package com.caldemex.houseproperty.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.zf.ZfHouseBean;
import com.caldemex.houseproperty.ui.activity.HouseCzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsfActivity;
import com.caldemex.houseproperty.ui.activity.HouseFullScreenActivity;
import com.caldemex.houseproperty.ui.activity.HouseSearchResultActivity;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyCzActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyEsActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLlActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import house.server.HouseServer;

/** 二手房、出租房列表：筛选、搜索、推荐、我的、发布入口、浏览记录。 */
public class UsedListTest extends AppTest {
	/** 种子里 seedId 那套房源的一份副本（新 ID、标题 title，定下更新时间，无发布者，不推荐，kv 另改），放在列表最前 */
	static Map<String, Object> copy(String seedId, String title, Object... kv) {
		HouseServer server = HouseServer.start();
		// Copies the seed map so the seed record itself stays as it was.
		Map<String, Object> r = new LinkedHashMap<String, Object>(server.record("Used", seedId));
		// The "c" prefix plus nanoTime gives each copy its own ID.
		r.put("ID", "c" + System.nanoTime());
		r.put("Title", title);
		r.put("Update", "2016-05-20T08:30:00");
		r.put("UserID", "");
		r.put("Recommend", false);
		// kv holds alternating keys and values, applied over the fields set above.
		return TestApp.add("Used", r, kv);
	}

	/** 首页分类条打开的列表（type 0 出售，1 出租），等第一页到来 */
	static HouseEsfActivity list(int type) throws Exception {
		HouseEsfActivity a = Robolectric.buildActivity(HouseEsfActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		final ListView l = (ListView) a.findViewById(R.id.app_listview_id);
		// More than two adapter entries is the test's sign that the first page has arrived.
		TestApp.until("the listings", () -> l.getAdapter().getCount() > 2);
		return a;
	}

	static String rows(Activity a) {
		return TestApp.texts(a.findViewById(R.id.app_listview_id));
	}

	/** 列表里显示 text 的那一行的位置（含表头） */
	static int row(ListView l, String text) {
		// Each row view is built fresh with getView(i, null, l), so rows off screen are searched
		// too. The first match wins; -1 means no row matched.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (TestApp.texts(l.getAdapter().getView(i, null, l)).contains(text))
				return i;
		return -1;
	}

	/** 点标题为 title 的那一行 */
	static void tap(Activity a, String title) {
		ListView l = (ListView) a.findViewById(R.id.app_listview_id);
		int i = row(l, title + "\n");
		// Clicks with a freshly built view of that row and id 0.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, 0);
	}

	@Test
	public void saleListShowsPricesAndTagsAndATapIsRemembered() throws Exception {
		String one = "南门口三房" + System.nanoTime(), two = "南康两室" + System.nanoTime();
		// Copies are added two first, then one.
		copy("2", two);
		copy("1", one);
		final HouseEsfActivity a = list(0);
		String rows = rows(a);
		// Each sale row shows title and rooms, then address, price in 万元, the poster type in
		// brackets and the tags.
		assertTrue(rows, rows.contains(one + " | 三室 | "));
		assertTrue(rows, rows.contains("章贡区南门口路8号 | 125万元 | 【个人】 | 满五唯一 | 学区房"));
		assertTrue(rows, rows.contains(two + " | 二室 | "));
		assertTrue(rows, rows.contains("南康区蓉江路22号 | 68万元 | 【单位】 | 急售"));
		// Monthly rent must not appear in the sale list.
		assertFalse(rows, rows.contains("元/月"));
		// The tap waits until the banner is visible.
		TestApp.until("the banner", () -> a.findViewById(R.id.viewpager_root_id).getVisibility() == View.VISIBLE);
		tap(a, one);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseEsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The sale detail receives the whole bean as the serializable "data" extra.
		assertEquals(one, ((EsfHouseBean) detail.getSerializableExtra("data")).getTitle());
		// 浏览记录：二手房一页
		HouseMyLlActivity history = Robolectric.buildActivity(HouseMyLlActivity.class).setup().get();
		((ViewPager) history.findViewById(R.id.fav_viewpager)).setCurrentItem(1);
		TestApp.until("the browse history", () -> TestApp.texts(history.getWindow().getDecorView()).contains(one));
	}

	@Test
	public void rentListOpensItsFullScreenAdvertAndATapIsRemembered() throws Exception {
		HouseServer server = HouseServer.start();
		String title = "南康合租" + System.nanoTime();
		// Price 25000 is shown in the history as 2.5万元/月, since 25000 / 10000 = 2.5.
		Map<String, Object> room = copy("5", title, "Price", "25000");
		Map<String, Object> full = null;
		for (Map<String, Object> ad : server.collection("Advert"))
			if ("rent_house_full".equals(ad.get("Key")))
				full = ad;
		// The advert keyed rent_house_full gets a picture. The finally block resets Banner whether
		// or not the wait succeeds.
		full.put("Banner", "/img/ad/rent_full.jpg");
		final HouseEsfActivity a;
		try {
			a = list(1);
			// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
			// still returns the advert.
			TestApp.until("the full-screen advert", () -> shadowOf(a).peekNextStartedActivity() != null);
		} finally {
			full.put("Banner", "");
		}
		Intent ad = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseFullScreenActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("/img/ad/rent_full.jpg", ad.getStringExtra("url"));
		String rows = rows(a);
		// Rows from the seed rentals are listed alongside the copy.
		assertTrue(rows, rows.contains("章贡区红旗大道70号 | 1500元/月 | 【个人】 | 近地铁"));
		tap(a, title);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseZfDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The rent detail gets a bean whose ID is the copy's.
		assertEquals(room.get("ID"), ((ZfHouseBean) detail.getSerializableExtra("data")).getID());
		HouseMyLlActivity history = Robolectric.buildActivity(HouseMyLlActivity.class).setup().get();
		((ViewPager) history.findViewById(R.id.fav_viewpager)).setCurrentItem(2);
		TestApp.until("the browse history", () -> TestApp.texts(history.getWindow().getDecorView()).contains(title));
		assertTrue(TestApp.texts(history.getWindow().getDecorView()).contains(" | 2.5万元/月 | "));
	}

	/** 点筛选头，在弹出的列表里选 name，等列表刷新到有 shown（和没有 gone） */
	private void filter(final HouseEsfActivity a, final int header, final String name, final String shown,
			final String gone) throws Exception {
		// One-element array, so the lambda can record the position it found.
		final int[] at = { -1 };
		// Each poll clicks the header again and searches the popup. Only a position above 0 counts
		// as found, which is how the wait copes with options that load late.
		TestApp.until(name, () -> {
			a.findViewById(header).performClick();
			ListView l = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.popu_college_id)
					.getView().findViewById(R.id.app_listview_id);
			at[0] = row(l, name + "\n");
			if (at[0] > 0)
				l.performItemClick(null, at[0], 0);
			return at[0] > 0;
		});
		// The header takes the chosen option's name.
		assertEquals(name, ((TextView) a.findViewById(header)).getText().toString());
		// A null gone checks only that shown is present.
		TestApp.until(shown + " without " + gone, () -> rows(a).contains(shown) && (gone == null || !rows(a).contains(gone)));
	}

	/** 更多：左边选 group，右边选 item，确定；item 为 null 时重置 */
	private void more(HouseEsfActivity a, String group, String item) throws Exception {
		// Header 4 opens the "more" panel, whose left list holds groups and right list their
		// items.
		a.findViewById(R.id.esf_search_title_click_4).performClick();
		View more = a.getSupportFragmentManager().findFragmentById(R.id.popu_all_sort_id).getView();
		final ListView left = (ListView) more.findViewById(R.id.app_listview);
		ListView right = (ListView) more.findViewById(R.id.right_app_listview);
		// Waits until the groups have loaded before picking or resetting.
		TestApp.until("the groups", () -> row(left, group) > 0);
		if (item == null) {
			more.findViewById(R.id.more_select_reset_id).performClick();
			return;
		}
		left.performItemClick(null, row(left, group), 0);
		right.performItemClick(null, row(right, item), 0);
		more.findViewById(R.id.more_select_confirm_id).performClick();
	}

	@Test
	public void filtersNarrowTheList() throws Exception {
		// Writes the dictionary caches the home screen would normally have stored.
		UsedPostTest.dictionaries();
		long n = System.nanoTime();
		// One nanoTime suffix is shared by all five titles: three copies are sales (seeds 3, 2, 1)
		// and two are rentals (seeds 4, 5).
		String big = "滨江" + n, far = "南康" + n, near = "南门口" + n, whole = "整租" + n, shared = "合租" + n;
		copy("3", big);
		copy("2", far);
		copy("1", near);
		copy("4", whole);
		copy("5", shared);
		final HouseEsfActivity a = list(0);
		// Each filter is undone with "全部" or "不限" before the next header is tried, so only one
		// condition narrows the list at a time.
		filter(a, R.id.esf_search_title_click_1, "南康区", far, near);
		filter(a, R.id.esf_search_title_click_1, "全部", near, null);
		filter(a, R.id.esf_search_title_click_2, "100-200万", near, far);
		filter(a, R.id.esf_search_title_click_2, "不限", far, null);
		filter(a, R.id.esf_search_title_click_3, "四室", big, near);
		filter(a, R.id.esf_search_title_click_3, "不限", near, null);
		// 更多：面积 120㎡以上，再按价格从高到低
		more(a, "面积", "120㎡以上");
		// Only the larger copy passes the area filter.
		TestApp.until("the larger homes", () -> rows(a).contains(big) && !rows(a).contains(near));
		// A null item resets the panel before sorting.
		more(a, "面积", null);
		more(a, "排序", "价格从高到低");
		// The big copy must be present, and it must come before the near one when sorted by price
		// from high to low.
		TestApp.until("dearer homes first", () -> rows(a).indexOf(big) >= 0 && rows(a).indexOf(big) < rows(a).indexOf(near));
		// 出租：租金，更多里的装修
		final HouseEsfActivity rent = list(1);
		// The rent list has its own price ranges, and here a finish chosen under "more" narrows
		// it.
		filter(rent, R.id.esf_search_title_click_2, "1000-2000元", whole, shared);
		filter(rent, R.id.esf_search_title_click_2, "不限", shared, null);
		more(rent, "装修", "简装");
		TestApp.until("plain rentals", () -> rows(rent).contains(shared) && !rows(rent).contains(whole));
	}

	@Test
	public void areaFilterOffersTheAreasOfTheChosenCity() throws Exception {
		// The city stays saved in preferences after this test, so the old id and name are restored
		// in finally.
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(); // 选的城市留到别的测试
		String cityId = prefs.getCityId(), cityName = prefs.getCityName();
		try {
			Activity home = TestApp.launch();
			home.findViewById(R.id.main_title_select_city).performClick();
			Activity city = TestApp.next(home);
			ListView cities = (ListView) city.findViewById(R.id.country_lvcountry);
			TestApp.until("the cities", () -> row(cities, "南昌\n") > 0);
			cities.performItemClick(null, row(cities, "南昌\n"), 0);
			HouseEsfActivity a = list(0);
			a.findViewById(R.id.esf_search_title_click_1).performClick();
			ListView areas = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.popu_college_id).getView()
					.findViewById(R.id.app_listview_id);
			TestApp.until("the areas", () -> row(areas, "全部\n") > 0);
			// After choosing that city, the area popup ends with "全部" followed by that city's two
			// districts.
			assertTrue(TestApp.texts(areas), TestApp.texts(areas).endsWith("  - 全部\n  - 东湖区\n  - 西湖区\n"));
		} finally {
			prefs.setCityId(cityId);
			prefs.setCityName(cityName);
		}
	}

	@Test
	public void searchMyAndPostNeedWhatTheyNeed() throws Exception {
		HouseEsfActivity a = list(0);
		a.findViewById(R.id.search_txt_click_id).performClick();
		// An empty search box gives a toast and starts nothing.
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.search_txt_id)).setText("南康");
		a.findViewById(R.id.search_txt_click_id).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(HouseSearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("南康", search.getStringExtra("key"));
		// The sale list (type 0) starts the search with type extra 1.
		assertEquals(1, search.getIntExtra("type", -1));
		// 未登录：我的、发布都去登录
		for (int id : new int[] { R.id.esf_buttom_txt_root_3, R.id.fb_click_id }) {
			a.findViewById(id).performClick();
			assertEquals(HouseLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		TestApp.login();
		// One row per list type: the "my" activity, then the post activity.
		Class<?>[][] expect = { { HouseMyEsActivity.class, HouseEsIssuseActivity.class },
				{ HouseMyCzActivity.class, HouseCzIssuseActivity.class } };
		for (int type = 0; type < 2; type++) {
			// Reuses the sale list for type 0 and opens the rent list for type 1.
			HouseEsfActivity l = type == 0 ? a : list(1);
			l.findViewById(R.id.esf_buttom_txt_root_3).performClick();
			assertEquals(expect[type][0].getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
			l.findViewById(R.id.fb_click_id).performClick();
			Intent post = shadowOf(l).getNextStartedActivity();
			assertEquals(expect[type][1].getName(), post.getComponent().getClassName());
			// Both post forms start with num 1.
			assertEquals(1, post.getIntExtra("num", 0));
		}
	}

	@Test
	public void recommendedGridsComeFromTheListButton() throws Exception {
		for (int type = 0; type < 2; type++) {
			String title = "推荐" + System.nanoTime();
			// Seed 1 for sale and seed 4 for rent, copied as recommended.
			copy(type == 0 ? "1" : "4", title, "Recommend", true);
			HouseEsfActivity l = list(type);
			l.findViewById(R.id.esf_buttom_txt_root_2).performClick();
			final Activity grid = TestApp.next(l);
			final View cells = grid.findViewById(R.id.pull_refresh_gridview);
			TestApp.until("the recommended homes", () -> TestApp.texts(cells).length() > 0);
			String shown = TestApp.texts(cells);
			assertEquals(type == 0 ? "二手房推荐" : "出租房推荐", ((TextView) grid.findViewById(R.id.title_content)).getText());
			assertTrue(shown, shown.contains(title + (type == 0 ? " | 三室 | 章贡区 | 125万元 | 98m²" : " | 一室 | 章贡区 | 1500元/月 | 45m²")));
			// A seed title that is not recommended must stay out of the grid.
			assertFalse(shown, shown.contains("滨江四房"));
			// The inner grid of the pull-to-refresh wrapper takes the click on cell 0.
			AdapterView<?> g = (AdapterView<?>) ((PullToRefreshGridView) cells).getRefreshableView();
			g.performItemClick(null, 0, 0);
			Intent detail = shadowOf(grid).getNextStartedActivity();
			assertEquals((type == 0 ? HouseEsDetailActivity.class : HouseZfDetailActivity.class).getName(),
					detail.getComponent().getClassName());
			// The grid passes an "id" extra to the detail.
			assertTrue(detail.hasExtra("id"));
		}
	}
}
