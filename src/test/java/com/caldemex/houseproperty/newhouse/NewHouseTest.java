/*
 * Robolectric tests of the new-house section. They open its list, detail and linked activities
 * with extras, wait for the screens to render HouseServer data, and compare what is shown with the
 * server collections. houses() computes the expected list contents from the House collection,
 * filtered to Area_IDs starting with 3607, so records a test adds change both sides alike. add()
 * registers each added record in added, and the @After method takes them off the server. The
 * static helpers open, shown and waitFor are visible to the rest of the package.
 */
package com.caldemex.houseproperty.newhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.ui.activity.HouseDtActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsImageActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsfActivity;
import com.caldemex.houseproperty.ui.activity.HouseFullScreenActivity;
import com.caldemex.houseproperty.ui.activity.HouseHxActivity;
import com.caldemex.houseproperty.ui.activity.HouseHxDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseImageActivity;
import com.caldemex.houseproperty.ui.activity.HouseKftDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.activity.HousePanoramaActivity;
import com.caldemex.houseproperty.ui.activity.HousePanoramaWebViewActivity;
import com.caldemex.houseproperty.ui.activity.HouseSearchResultActivity;
import com.caldemex.houseproperty.ui.activity.baidu.HouseLocationMapActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLlActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLxActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.SerializeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import house.server.HouseServer;

/** 新房：列表与筛选、详情及其各页、收藏、电话与联系记录、分享、全屏广告。 */
public class NewHouseTest extends AppTest {
	private HouseServer server;
	/**
	 * Pairs of a collection name and a record, removed after each test.
	 */
	private final List<Object[]> added = new ArrayList<Object[]>();

	@Before
	public void start() {
		server = HouseServer.start();
	}

	@After
	public void removeAdded() {
		// Each removal holds that collection's lock, and it runs even when the test failed.
		for (Object[] a : added)
			synchronized (server.collection((String) a[0])) {
				server.collection((String) a[0]).remove(a[1]);
			}
	}

	/** Starts an activity with the given extras (name, value pairs), as its callers do. */
	static <T extends Activity> T open(Class<T> cls, Object... extras) {
		TestApp.server();
		Intent in = new Intent();
		Bundle bu = new Bundle();
		// Integer values are put as ints, and any other value must be Serializable or the cast
		// throws.
		for (int i = 0; i < extras.length; i += 2)
			if (extras[i + 1] instanceof Integer)
				bu.putInt((String) extras[i], (Integer) extras[i + 1]);
			else
				bu.putSerializable((String) extras[i], (Serializable) extras[i + 1]);
		in.putExtras(bu);
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	static String shown(Activity a) {
		// All texts of the window as TestApp.texts renders them. Tests only look for substrings in
		// it.
		return TestApp.texts(a.getWindow().getDecorView());
	}

	static void waitFor(Activity a, String text) throws Exception {
		TestApp.until(text, () -> shown(a).contains(text));
	}

	/** A record added to the server for this test (removed after it): a copy of another with a new ID and the given fields. */
	private Map<String, Object> add(String coll, String copyOf, Object... kv) {
		// Copies the source record, so the original stays unchanged. For a positive nanoTime the
		// new ID lies between 90000 and 98999.
		Map<String, Object> r = new LinkedHashMap<String, Object>(server.record(coll, copyOf));
		r.put("ID", String.valueOf(90000 + System.nanoTime() % 9000));
		TestApp.add(coll, r, kv);
		added.add(new Object[] { coll, r });
		return r;
	}

	/** The names of the new houses the server holds of the default city (赣州, 3607) that match, in its order. */
	private List<String> houses(Predicate<Map<String, Object>> p) {
		List<String> l = new ArrayList<String>();
		synchronized (server.collection("House")) {
			// Keeps the collection's order, which the list is expected to match. Area_ID 360702
			// passes the 3607 prefix test.
			for (Map<String, Object> h : server.collection("House"))
				if (p.test(h) && String.valueOf(h.get("Area_ID")).startsWith("3607"))
					l.add((String) h.get("Name"));
		}
		return l;
	}

	/** The house names a list shows, one per row. */
	private static List<String> names(ListView lv) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Rows without a title view, such as headers or footers, are skipped, so only house
			// names are collected.
			if (row.findViewById(R.id.news_item_title_id) != null)
				l.add(((TextView) row.findViewById(R.id.news_item_title_id)).getText().toString());
		}
		return l;
	}

	private static void showsHouses(ListView lv, List<String> expected) throws Exception {
		// Waits for the shown names to equal the expected ones, in the same order.
		TestApp.until("the rows " + expected, () -> names(lv).equals(expected));
	}

	private static void tapRow(AdapterView<?> lv, int position) {
		// position is the adapter position, headers included. The new-house list has a header, so
		// house index 2 is position 3.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
	}

	private static void tap(View v) {
		// A real down and up pair at the view's centre, 50 ms apart, for views such as the map
		// that respond to touches rather than to performClick.
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() / 2, y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static boolean tagged(Map<String, Object> h, String tag) {
		// Tag must hold a List, otherwise the cast throws.
		return ((List<?>) h.get("Tag")).contains(tag);
	}

	@Test
	public void newHouseListShowsItsModesAndSearches() throws Exception {
		HouseEsfActivity list = open(HouseEsfActivity.class, "type", 2);
		ListView lv = (ListView) list.findViewById(R.id.app_listview_id);
		showsHouses(lv, houses(h -> true));
		String s = shown(list);
		assertTrue(s, s.contains("阳光花园 | 章贡区 | ") && s.contains(" | 章贡区红旗大道66号 | 6800元/m² | 在售\n"));
		assertTrue(s, s.contains(" | 章贡区滨江大道1号 | 待定 | 即将开盘\n"));
		// Bottom tabs 2 and 3 show the houses tagged "1" and "2", and tab 1 shows them all again.
		list.findViewById(R.id.esf_buttom_txt_root_2).performClick();
		showsHouses(lv, houses(h -> tagged(h, "1")));
		list.findViewById(R.id.esf_buttom_txt_root_3).performClick();
		showsHouses(lv, houses(h -> tagged(h, "2")));
		list.findViewById(R.id.esf_buttom_txt_root_1).performClick();
		showsHouses(lv, houses(h -> true));

		list.findViewById(R.id.search_txt_click_id).performClick();
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) list.findViewById(R.id.search_txt_id)).setText("江南");
		list.findViewById(R.id.search_txt_click_id).performClick();
		HouseSearchResultActivity found = TestApp.next(list);
		ListView flv = (ListView) found.findViewById(R.id.news_listview_id);
		showsHouses(flv, Arrays.asList("江南御府"));
		// Position 1 is the first search result after the header, and its id extra is "2".
		tapRow(flv, 1);
		assertEquals("2", TestApp.next(found).getIntent().getStringExtra("id"));

		// Position 3 is houses() index 2 because of the header. The detail receives the whole
		// NewHouseBean in the data extra.
		tapRow(lv, 3);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(HouseNewDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(houses(h -> true).get(2), ((NewHouseBean) detail
				.getSerializableExtra("data")).getName());
	}

	@Test
	@Config(qualifiers = "h1200dp") // 屏幕够高，列表行才排得出来
	public void aRowWithoutStatusShowsNoStatusChipInARecycledView() throws Exception {
		// The added house has an empty Status and the tag "2", so it shows only on tab 3.
		add("House", "2", "Name", "滨河小区1号", "Status", "", "Tag", Arrays.asList("2"));
		HouseEsfActivity list = open(HouseEsfActivity.class, "type", 2);
		ListView lv = (ListView) list.findViewById(R.id.app_listview_id);
		// Tab 2 binds row views first, then tab 3 rebinds the same views. The added house's row
		// must lose the status chip that the earlier binding set.
		list.findViewById(R.id.esf_buttom_txt_root_2).performClick();
		showsHouses(lv, houses(h -> tagged(h, "1")));
		list.findViewById(R.id.esf_buttom_txt_root_3).performClick();
		showsHouses(lv, houses(h -> tagged(h, "2")));
		// Running pending tasks lets the list lay out its child views before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		// 第一行的视图刚才显示的是阳光花园（在售）
		View row = lv.getChildAt(1);
		assertEquals("滨河小区1号", ((TextView) row.findViewById(R.id.news_item_title_id)).getText().toString());
		assertEquals(0, ((ViewGroup) row.findViewById(R.id.tag_group)).getChildCount());
	}

	@Test
	public void filtersNarrowTheNewHouseList() throws Exception {
		// 首页启动时缓存的物业类型
		EsfDictionaryBean shop = new EsfDictionaryBean(), home = new EsfDictionaryBean();
		shop.setID("2");
		shop.setName("商铺");
		home.setID("1");
		home.setName("住宅");
		// Writes two property types to Property.dat in the cache directory, which the type popup
		// reads.
		new SerializeUtil<List<EsfDictionaryBean>>().writeDataToFile(new ArrayList<EsfDictionaryBean>(Arrays.asList(home, shop)),
				RuntimeEnvironment.getApplication().getCacheDir() + "/Property.dat");
		// Area_ID 360721 keeps the 3607 prefix, so houses() still includes the added shop.
		add("House", "3", "Name", "商铺楼盘" + System.nanoTime(), "PropertyType", "商铺", "Area_ID", "360721", "Area", "赣县区");
		HouseEsfActivity list = open(HouseEsfActivity.class, "type", 2);
		ListView lv = (ListView) list.findViewById(R.id.app_listview_id);
		showsHouses(lv, houses(h -> true));

		list.findViewById(R.id.esf_search_title_click_3).performClick();
		ListView popup = (ListView) list.getSupportFragmentManager().findFragmentById(R.id.popu_college_id).getView()
				.findViewById(R.id.app_listview_id);
		// Waits for the five type entries; position 3 is 商铺 and position 1 is 不限.
		TestApp.until("the types", () -> popup.getAdapter().getCount() == 5);
		tapRow(popup, 3); // 商铺
		showsHouses(lv, houses(h -> "商铺".equals(h.get("PropertyType"))));
		list.findViewById(R.id.esf_search_title_click_3).performClick();
		tapRow(popup, 1); // 不限
		showsHouses(lv, houses(h -> true));

		list.findViewById(R.id.esf_search_title_click_4).performClick();
		View more = list.getSupportFragmentManager().findFragmentById(R.id.popu_all_sort_id).getView();
		ListView groups = (ListView) more.findViewById(R.id.app_listview), items = (ListView) more.findViewById(R.id.right_app_listview);
		assertTrue(TestApp.texts(groups).endsWith("  - 装修\n  - 开盘\n  - 排序\n"));
		// Group 1 with item 2 filters on Decor_ID "2" once confirmed, and reset brings back the
		// whole list.
		tapRow(groups, 1);
		tapRow(items, 2); // 毛坯
		more.findViewById(R.id.more_select_confirm_id).performClick();
		showsHouses(lv, houses(h -> "2".equals(h.get("Decor_ID"))));
		more.findViewById(R.id.more_select_reset_id).performClick();
		showsHouses(lv, houses(h -> true));

		list.findViewById(R.id.esf_search_title_click_1).performClick();
		// The area popup reuses the same list view with six entries. The area and price filters
		// combine, e.g. area 360702 together with Price_ID "3".
		TestApp.until("the areas", () -> popup.getAdapter().getCount() == 6);
		tapRow(popup, 2); // 章贡区
		showsHouses(lv, houses(h -> "360702".equals(h.get("Area_ID"))));
		assertEquals("章贡区", ((TextView) list.findViewById(R.id.esf_search_title_click_1)).getText().toString());
		list.findViewById(R.id.esf_search_title_click_2).performClick();
		tapRow(popup, 3); // 6000-8000
		showsHouses(lv, houses(h -> "360702".equals(h.get("Area_ID")) && "3".equals(h.get("Price_ID"))));
	}

	@Test
	public void detailShowsTheHouseItsPlansNewsTripsAndBanner() throws Exception {
		// An added advert of Type 0 whose Param is a web address. Clicking its banner passes that
		// address as the id extra.
		add("Advert", "13", "Title", "楼盘网页", "Type", 0L, "Param", "http://www.example.com/new-house");
		HouseNewDetailActivity d = open(HouseNewDetailActivity.class, "id", "1", "statu", "在售");
		ViewGroup banners = (ViewGroup) d.findViewById(R.id.house_news_detail_tj_id);
		// Waits for the last plan's text and for two banner children before reading the screen.
		TestApp.until("the plans and banners", () -> shown(d).contains("大面宽") && banners.getChildCount() == 2);
		String s = shown(d);
		// Each part is checked on its own, so a failure names the missing part and prints the
		// whole screen text.
		for (String part : new String[] { "阳光花园\n【在售】\n价格：6800元/m²(均价)\n开发商电话：0797-8888888\n", "停车位\n地下车库/1:1.2\n",
				"楼盘动态（点击查看更多）\n2016年05月20日\n五号楼封顶\n", "三室两厅\nA户型\n120m²\n南北通透\n两室两厅\nB户型\n89m²\n紧凑实用\n四室两厅\nC户型\n143m²\n大面宽\n",
				"看房团\n周末看房团\n35人参与\n活动时间：2030-06-01\n", "楼盘官网\nhttp://www.example.com/yangguang\n",
				"户型\n两室、三室\n", "总户数\n1200\n" })
			assertTrue(part + "\n---\n" + s, s.contains(part));
		// The first map overlay is the house marker, placed at the stored coordinates to within
		// 1e-9.
		Marker mark = (Marker) ((MapView) d.findViewById(R.id.detail_bmapView)).getMap().getOverlays().get(0);
		assertEquals(25.831, mark.getPosition().latitude, 1e-9);
		assertEquals(114.935, mark.getPosition().longitude, 1e-9);

		((ViewGroup) d.findViewById(R.id.house_news_detail_js_id)).getChildAt(1).performClick();
		assertEquals("两室两厅 89m²\n\nB户型\n\n紧凑实用", TestApp.next(d).getIntent().getStringExtra("data"));
		assertEquals("楼盘网页\n周末看房团\n", TestApp.texts(banners));
		banners.getChildAt(0).performClick();
		assertEquals("http://www.example.com/new-house", shadowOf(d).getNextStartedActivity().getStringExtra("id"));
		banners.getChildAt(1).performClick();
		Intent trip = shadowOf(d).getNextStartedActivity();
		// The second banner opens the viewing-trip detail with id "1".
		assertEquals(HouseKftDetailActivity.class.getName() + "/1", trip.getComponent().getClassName() + "/" + trip.getStringExtra("id"));
	}

	@Test
	public void favouriteNeedsALoginThenAddsAndRemoves() throws Exception {
		HouseNewDetailActivity d = open(HouseNewDetailActivity.class, "id", "3");
		waitFor(d, "赣江明珠");
		d.findViewById(R.id.house_detail_fav_id).performClick();
		assertEquals("赶紧去登入吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(HouseLoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		TestApp.login();
		HouseNewDetailActivity in = open(HouseNewDetailActivity.class, "id", "3");
		waitFor(in, "赣江明珠");
		// The house starts as no favourite of user 1, so the first tap adds it and the second
		// removes it.
		assertNull(favourite());
		in.findViewById(R.id.house_detail_fav_id).performClick();
		TestApp.until("the favourite", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(favourite());
		in.findViewById(R.id.house_detail_fav_id).performClick();
		TestApp.until("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(favourite());
	}

	private Map<String, Object> favourite() {
		synchronized (server.collection("Favorite")) {
			for (Map<String, Object> f : server.collection("Favorite"))
				if ("1".equals(f.get("UserID")) && "3".equals(f.get("Key")) && "House".equals(f.get("Type")))
					return f;
		}
		return null;
	}

	@Test
	public void callingTheSalesLineListsTheHouseInContactHistory() throws Exception {
		List<String> all = houses(h -> true);
		// The +1 turns an index in houses() into a list position, because position 0 is the
		// header.
		int called = all.indexOf("江南御府") + 1, viewed = all.indexOf("赣江明珠") + 1;
		HouseEsfActivity list = open(HouseEsfActivity.class, "type", 2);
		ListView lv = (ListView) list.findViewById(R.id.app_listview_id);
		showsHouses(lv, all);
		// Opening both details puts both houses into the viewing history.
		tapRow(lv, viewed);
		tapRow(lv, called);
		// 再次从刷新后的列表打开已浏览过的楼盘，然后拨打售楼电话
		HouseEsfActivity again = open(HouseEsfActivity.class, "type", 2);
		ListView lv2 = (ListView) again.findViewById(R.id.app_listview_id);
		showsHouses(lv2, all);
		tapRow(lv2, called);
		HouseNewDetailActivity d = TestApp.next(again);
		waitFor(d, "开发商电话：0797-6666666");
		d.findViewById(R.id.news_detail_click_tel_id).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		// The call intent carries ACTION_CALL and a tel: URI with the developer's number.
		assertEquals(Intent.ACTION_CALL + " tel:0797-6666666", call.getAction() + " " + call.getData());

		HouseMyLlActivity ll = open(HouseMyLlActivity.class);
		// The viewing history lists both houses, while the contact history lists only the called
		// one.
		TestApp.until("the viewed houses", () -> shown(ll).contains("赣江明珠") && shown(ll).contains("江南御府"));
		HouseMyLxActivity lx = open(HouseMyLxActivity.class);
		waitFor(lx, "江南御府");
		assertFalse(shown(lx).contains("赣江明珠"));

		// 没有电话、坐标和动态的楼盘
		Map<String, Object> bare = add("House", "3", "Name", "无电话楼盘", "Tel", "", "Location", "", "WebSite", "");
		HouseNewDetailActivity b = open(HouseNewDetailActivity.class, "id", bare.get("ID"));
		waitFor(b, "无电话楼盘");
		b.findViewById(R.id.news_detail_click_tel_id).performClick();
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		tap(b.findViewById(R.id.detail_bmapView));
		assertEquals("无具体的坐标位置", ShadowToast.getTextOfLatestToast());
		// The same queued intent at the head before and after the site click shows that the empty
		// WebSite started nothing.
		Intent last = shadowOf(b).peekNextStartedActivity();
		b.findViewById(R.id.news_detail_lpgw_id).performClick();
		assertTrue(last == shadowOf(b).peekNextStartedActivity());
		TestApp.until("the news row disabled by the empty news reply", () -> !b.findViewById(R.id.news_detail_dt_root_id).isEnabled());
	}

	@Test
	public void sharingAHouseEarnsSharePoints() throws Exception {
		TestApp.login();
		HouseNewDetailActivity d = open(HouseNewDetailActivity.class, "id", "1");
		waitFor(d, "开发商电话");
		d.findViewById(R.id.house_detail_shared_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The points are read after the share panel shows and before the QQ button is clicked.
		int points = TestApp.shares();
		ShadowDialog.getLatestDialog().findViewById(R.id.shared_qq_id).performClick();
		// After the click, the latest dialog holds the share title, content and url in its fields,
		// which are read by reflection.
		Object dialog = ShadowDialog.getLatestDialog();
		assertEquals("阳光花园|销售电话：0797-8888888，转8001,认筹享95折|http://app.housing.example/info/xf.aspx?id=1",
				ReflectionHelpers.getField(dialog, "mTitle") + "|" + ReflectionHelpers.getField(dialog, "mContent") + "|"
						+ ReflectionHelpers.getField(dialog, "mUrl"));
		TestApp.until("the share points", () -> TestApp.shares() == points + 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailLinksOpenTheSiteCommunityAndMap() throws Exception {
		HouseNewDetailActivity d = open(HouseNewDetailActivity.class, "id", "1");
		waitFor(d, "开发商电话");
		d.findViewById(R.id.news_detail_lpgw_id).performClick();
		Intent site = shadowOf(d).getNextStartedActivity();
		// The site button passes the site address as id, type 3 and the house name as title.
		assertEquals("http://www.example.com/yangguang 3 阳光花园", site.getStringExtra("id") + " " + site.getIntExtra("type", 0) + " "
				+ site.getStringExtra("title"));
		d.findViewById(R.id.new_detail_yz_id).performClick();
		Intent yz = shadowOf(d).getNextStartedActivity();
		assertEquals("1 阳光花园业主社区", yz.getStringExtra("houseId") + " " + yz.getStringExtra("title"));
		// A touch on the small map opens the location map with a marker at the same coordinates,
		// compared as exact doubles.
		tap(d.findViewById(R.id.detail_bmapView));
		HouseLocationMapActivity map = TestApp.next(d);
		Marker mark = (Marker) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		assertEquals("25.831,114.935", mark.getPosition().latitude + "," + mark.getPosition().longitude);
	}

	@Test
	public void floorPlansNewsAndPhotosOfAHouse() throws Exception {
		HouseNewDetailActivity d = open(HouseNewDetailActivity.class, "id", "1");
		waitFor(d, "五号楼封顶");
		d.findViewById(R.id.news_detail_hx_root_ids).performClick();
		HouseHxActivity hx = TestApp.next(d);
		waitFor(hx, "三室两厅 | A户型 | 120m²\n  - 两室两厅 | B户型 | 89m²\n  - 四室两厅 | C户型 | 143m²\n");
		ListView hl = (ListView) hx.findViewById(R.id.news_listview_id);
		// Position 2 is plan B, the second plan after the header.
		tapRow(hl, 2);
		HouseHxDetailActivity plan = TestApp.next(hx);
		assertTrue(shown(plan).contains("两室两厅 89m²\nB户型\n"));
		// The photo tap puts the plan image into the static AppConfig.mPicList and opens the
		// viewer with type 1.
		plan.findViewById(R.id.photoview).performClick();
		assertEquals(1, TestApp.next(plan).getIntent().getIntExtra("type", 0));
		assertEquals(Arrays.asList("/img/hx2.jpg"), AppConfig.mPicList);

		d.findViewById(R.id.news_detail_dt_root_id).performClick();
		HouseDtActivity dt = TestApp.next(d);
		waitFor(dt, "2016年05月20日 | 五号楼封顶\n  - 2016年04月10日 | 样板间开放\n");

		// Two added albums: one with a Link and one with an empty Face. The grid lists them ahead
		// of the house's own albums.
		add("Photo", "1", "Name", "网页全景", "Link", "/pano/1.html");
		Map<String, Object> none = add("Photo", "1", "Name", "空相册", "Face", "");
		d.findViewById(R.id.news_detail_img_click_id).performClick();
		HouseImageActivity img = TestApp.next(d);
		waitFor(img, "实景图 | 共2张");
		AdapterView<?> grid = (AdapterView<?>) img.findViewById(R.id.xc_gridview_id);
		String s = shown(img);
		assertTrue(s, s.contains("  - 空相册 | 共2张\n  - 网页全景 | 共2张\n  - 实景图 | 共2张\n  - 效果图 | 共1张\n  - 全景看房 | 共1张\n"));
		// Grid position 0 is the empty album, which only toasts. Position 1 is the linked album,
		// which opens a web view on HttpUrl.PATH plus the link.
		tapRow(grid, 0);
		assertEquals("无可用图！", ShadowToast.getTextOfLatestToast());
		tapRow(grid, 1);
		HousePanoramaWebViewActivity pw = TestApp.next(img);
		assertEquals(HttpUrl.PATH + "/pano/1.html", pw.getIntent().getStringExtra("id"));
		// Position 2 opens the photo gallery with xcid "1" and lpid "1", and position 4 opens the
		// panorama, whose camera must get set.
		tapRow(grid, 2);
		Intent gallery = shadowOf(img).getNextStartedActivity();
		assertEquals(HouseEsImageActivity.class.getName() + " 1 1", gallery.getComponent().getClassName() + " "
				+ gallery.getStringExtra("xcid") + " " + gallery.getStringExtra("lpid"));
		tapRow(grid, 4);
		HousePanoramaActivity pano = TestApp.next(img);
		TestApp.until("the panorama", () -> pano.getCamera() != null);
		// Opening the panorama on the empty album toasts instead and leaves the camera null.
		HousePanoramaActivity empty = open(HousePanoramaActivity.class, "lpid", "1", "xcid", none.get("ID"));
		TestApp.until("no pictures", () -> "无可用图片".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(empty.getCamera());
	}

	@Test
	public void fullScreenAdvertOfTheNewHouseListOpensItsTarget() throws Exception {
		// A copy of advert 6 with Type 1 and Param "2", which makes a full-screen advert pointing
		// at house 2.
		add("Advert", "6", "Banner", "/img/ad/full.jpg", "Type", 1L, "Param", "2", "Title", "江南御府开盘");
		HouseEsfActivity list = open(HouseEsfActivity.class, "type", 2);
		TestApp.until("the advert", () -> shadowOf(list).peekNextStartedActivity() != null);
		HouseFullScreenActivity ad = TestApp.next(list);
		// Tapping the advert image opens the house detail, and then the advert activity finishes.
		ad.findViewById(R.id.welcom_img_id).performClick();
		Intent house = shadowOf(ad).getNextStartedActivity();
		assertEquals(HouseNewDetailActivity.class.getName() + " 2", house.getComponent().getClassName() + " " + house.getStringExtra("id"));
		TestApp.until("the advert to close", ad::isFinishing);
	}

	@Test
	public void sortOfTheMorePopupOrdersTheNewHouses() throws Exception {
		HouseEsfActivity list = open(HouseEsfActivity.class, "type", 2);
		ListView lv = (ListView) list.findViewById(R.id.app_listview_id);
		showsHouses(lv, houses(h -> true));
		list.findViewById(R.id.esf_search_title_click_4).performClick();
		View more = list.getSupportFragmentManager().findFragmentById(R.id.popu_all_sort_id).getView();
		// Group 3 is the sort and item 2 is the lowest price first. The expected order is written
		// out in full.
		tapRow((ListView) more.findViewById(R.id.app_listview), 3); // 排序
		tapRow((ListView) more.findViewById(R.id.right_app_listview), 2); // 价格最低
		more.findViewById(R.id.more_select_confirm_id).performClick();
		showsHouses(lv, Arrays.asList("赣江明珠", "江南御府", "阳光花园"));
	}
}
