/*
 * Checks the sale and rent detail screens as reached from the listing, using records copied on the
 * test server so each test owns a uniquely titled house. open goes from the list to a row tap and
 * builds whichever detail activity was started from its intent. It then waits until the title, the
 * description and the bottom advert row are filled. The sale test walks voice playback, the login
 * gates, share, calculator, panorama, the gallery save, favourites and contact history. The rent
 * test covers its advert, the map tap and which number is dialled.
 */
package com.caldemex.houseproperty.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.FullWebActivity;
import com.caldemex.houseproperty.ui.activity.HouseCalActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsImageActivity;
import com.caldemex.houseproperty.ui.activity.HouseKftDetailActivity;
import com.caldemex.houseproperty.ui.activity.baidu.HouseLocationMapActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLxActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.share.CustomSharedDialog;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

import house.server.HouseServer;

/** 出售、出租详情和图集，从列表点进来；联系记录。 */
public class UsedDetailTest extends AppTest {
	private HouseServer server;

	@Before
	public void start() {
		// Server handle the sale test uses to edit the advert and to read favourites.
		server = HouseServer.start();
	}

	/** 从列表点 title 那一行打开详情，等详情到来 */
	private ActivityController<? extends Activity> open(int type, String title, int name) throws Exception {
		// list waits until the first page of the chosen type is on screen.
		Activity list = UsedListTest.list(type);
		UsedListTest.tap(list, title);
		Intent in = shadowOf(list).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(in.getComponent().getClassName()), in).setup();
		final Activity d = c.get();
		// name is the id of the title view, which differs between the sale and rent layouts.
		TestApp.until("the detail", () -> title.equals(((TextView) d.findViewById(name)).getText().toString())
				&& ((TextView) d.findViewById(R.id.es_detail_sm_id)).getText().length() > 0
				&& ((ViewGroup) d.findViewById(R.id.house_news_detail_tj_id)).getChildCount() > 0);
		// One more second for any work still posted after the three fields appeared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return c;
	}

	private static String shown(Activity a) {
		// The whole window's text, as TestApp.texts renders it.
		return TestApp.texts(a.getWindow().getDecorView());
	}

	private static void assertShows(Activity a, String... texts) {
		String shown = shown(a);
		// Requiring a newline after each expected text means a value only matches where a shown
		// text ends.
		for (String t : texts)
			assertTrue(t + " in " + shown, shown.contains(t + "\n"));
	}

	/** 登录后拨打电话：拨的号码，联系记录第 page 页有这条 */
	private void callIsRemembered(ActivityController<? extends Activity> c, String title, String number, int page)
			throws Exception {
		TestApp.login();
		// Pause and resume on the same controller lets the already open detail screen notice the
		// login.
		c.pause().resume();
		Activity d = c.get();
		d.findViewById(R.id.news_detail_click_tel_id).performClick();
		// After login the call intent carries the unmasked number in a tel: URI.
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
		// page picks the contact history tab: the sale test passes 1 and the rent test passes 2.
		final Activity calls = Robolectric.buildActivity(HouseMyLxActivity.class).setup().get();
		((ViewPager) calls.findViewById(R.id.fav_viewpager)).setCurrentItem(page);
		TestApp.until("the contact history", () -> shown(calls).contains(title));
	}

	@Test
	public void saleDetailWithItsActionsAndGallery() throws Exception {
		// 一套带录音和全景的房源
		String title = "南门口三房带录音" + System.nanoTime();
		// Seed "1" copied with a voice clip 12000 ms long, a panorama link and a set update time.
		Map<String, Object> r = UsedListTest.copy("1", title, "Voice_Url", "/upload/voice/s.aac", "TimeLong", 12000L, "Panorama",
				"http://pano.example/s", "Update", "2016-05-20T15:06:00");
		// 底部广告的网址带连字符
		Map<String, Object> guide = server.record("Advert", "11");
		// The old Param is kept so the finally block can put it back even if opening the detail
		// fails.
		Object guidePage = guide.get("Param");
		guide.put("Param", "http://used-guide.example/guide.html");
		ActivityController<? extends Activity> c;
		try {
			c = open(0, title, R.id.es_detail_name_id);
		} finally {
			guide.put("Param", guidePage);
		}
		Activity d = c.get();
		// While logged out, the phone number is shown masked with four asterisks.
		assertShows(d, "房价：125万元", "98m²", "满五唯一，税费少", "5/18", "2008", "精装", "南", "商品房", "2016/05/20 15:06",
				"章贡区", "学校,医院", "南门口小区", "住宅", "拎包入住", "章贡区南门口路8号", "张先生", "12''", "1380000****",
				"拨打电话：1380000****", "需要登录才能查看完整号码", "免责声明：房源信息由发布者提供，请核实后交易。", "二手房交易指南");
		// One overlay on the map marks the house.
		assertEquals(1, ((MapView) d.findViewById(R.id.detail_bmapView)).getMap().getOverlays().size());
		((ViewGroup) d.findViewById(R.id.house_news_detail_tj_id)).getChildAt(0).performClick();
		// The first advert row opens a page with the advert's address in the "id" extra.
		assertEquals("http://used-guide.example/guide.html", shadowOf(d).getNextStartedActivity().getStringExtra("id"));
		// 录音打不开时动画停着；能打开就从服务器播放，放完动画停下
		View anim = d.findViewById(R.id.id_recorder_anim);
		// No media info is registered yet, so the clip cannot open and the animation keeps the adj
		// background.
		d.findViewById(R.id.recorder_length).performClick();
		assertEquals(R.drawable.adj, shadowOf(anim.getBackground()).getCreatedFromResId());
		// Registering a 12000 ms clip at HttpUrl.PATH plus the record's voice path lets the next
		// click play from the server address.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HttpUrl.PATH + "/upload/voice/s.aac"),
				new ShadowMediaPlayer.MediaInfo(12000, 0));
		d.findViewById(R.id.recorder_length).performClick();
		assertEquals(R.drawable.play, shadowOf(anim.getBackground()).getCreatedFromResId());
		// Thirteen seconds is past the 12-second clip, so playback completes and the animation
		// goes back to adj.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertEquals(R.drawable.adj, shadowOf(anim.getBackground()).getCreatedFromResId());
		// 未登录：收藏、拨打都去登录
		d.findViewById(R.id.house_detail_fav_id).performClick();
		assertEquals("赶紧去登入吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(HouseLoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		d.findViewById(R.id.news_detail_click_tel_id).performClick();
		assertEquals("登入后才能拨打电话", ShadowToast.getTextOfLatestToast());
		assertEquals(HouseLoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// 分享、计算器、全景
		d.findViewById(R.id.house_detail_shared_id).performClick();
		// Sharing shows a CustomSharedDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomSharedDialog && ShadowDialog.getLatestDialog().isShowing());
		d.findViewById(R.id.es_detail_jisuanqi).performClick();
		assertEquals(HouseCalActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		d.findViewById(R.id.tv_fullScreen).performClick();
		Intent pano = shadowOf(d).getNextStartedActivity();
		assertEquals(FullWebActivity.class.getName(), pano.getComponent().getClassName());
		// The panorama link travels in the "id" extra.
		assertEquals("http://pano.example/s", pano.getStringExtra("id"));
		// 图集：第 1/2 张，图到了可以保存
		d.findViewById(R.id.news_detail_img_click_id).performClick();
		final Activity gallery = TestApp.next(d);
		assertTrue(gallery instanceof HouseEsImageActivity);
		// "1/2" means the first of the record's two pictures is shown.
		assertEquals("1/2", ((TextView) gallery.findViewById(R.id.house_es_img_num_id)).getText().toString());
		TestApp.until("a picture", () -> gallery.findViewById(R.id.img_detail_download_id).getVisibility() == View.VISIBLE);
		// External storage is marked mounted so the save can write a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		gallery.findViewById(R.id.img_detail_download_id).performClick();
		TestApp.until("the picture saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存在"));
		// 登录后：号码完整，收藏与取消，拨打记入联系记录
		callIsRemembered(c, title, "13800000001", 1);
		assertShows(d, "13800000001", "拨打电话：13800000001");
		assertEquals(View.GONE, d.findViewById(R.id.es_detail_login_id).getVisibility());
		d.findViewById(R.id.house_detail_fav_id).performClick();
		TestApp.until("the favourite", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A favourite is stored with the house's ID as its Key, and removing it drops that entry.
		assertTrue(server.collection("Favorite").stream().anyMatch(f -> r.get("ID").equals(f.get("Key"))));
		d.findViewById(R.id.house_detail_fav_id).performClick();
		TestApp.until("the favourite removed", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.collection("Favorite").stream().anyMatch(f -> r.get("ID").equals(f.get("Key"))));
		// 没填面积的房源，价格照样折成万元
		String bare = "南门口三房无面积" + System.nanoTime();
		// A copy with an empty Acreage, opened through the same list tap.
		UsedListTest.copy("1", bare, "Acreage", "");
		assertEquals("125万元", ((TextView) open(0, bare, R.id.es_detail_name_id).get().findViewById(R.id.es_detail_price_1_id))
				.getText().toString());
	}

	@Test
	public void rentDetailAndItsCall() throws Exception {
		String title = "章贡区整租一室" + System.nanoTime();
		// Seed "4" is a rental.
		UsedListTest.copy("4", title, "Update", "2016-05-20T15:06:00");
		ActivityController<? extends Activity> c = open(1, title, R.id.zf_detail_name_id);
		Activity d = c.get();
		// Two numbers are shown separated by a full-width comma, and the second is masked while
		// logged out.
		assertShows(d, "租金：1500元/月", "45m²", "整租", "押一付三", "一室", "2010", "6/18", "精装", "2016/05/20 15:06", "阳光小区",
				"章贡区", "住宅", "章贡区红旗大道70号", "公交,超市", "张先生", "南", "13800000001，0797-800****",
				"需要登录才能查看完整号码", "周末看房团报名");
		assertEquals(1, ((MapView) d.findViewById(R.id.detail_bmapView)).getMap().getOverlays().size());
		// 底部广告：周末看房团报名
		((ViewGroup) d.findViewById(R.id.house_news_detail_tj_id)).getChildAt(0).performClick();
		Intent trip = shadowOf(d).getNextStartedActivity();
		// Class name and extra are joined into one string, so a failure shows both.
		assertEquals(HouseKftDetailActivity.class.getName() + " 1", trip.getComponent().getClassName() + " " + trip.getStringExtra("id"));
		// 点地图看位置
		View map = d.findViewById(R.id.detail_bmapView);
		// A down/up pair at (1,1) counts as a tap on the map.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		Intent where = shadowOf(d).getNextStartedActivity();
		assertEquals(HouseLocationMapActivity.class.getName(), where.getComponent().getClassName());
		// The coordinates come from the copied record and are compared to within 1e-9.
		assertEquals(25.8311, where.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(114.9352, where.getDoubleExtra("lon", 0), 1e-9);
		// 两个号码时拨第一个
		callIsRemembered(c, title, "13800000001", 2);
	}
}
