/*
 * Drives the home screen and two article screens under Robolectric and checks what they show and
 * which screens they start. The tests cover the two side menus, the share sheet and its points, an
 * opened push, the article font size, the picture viewer and the distance shown once a location
 * fix is taken. Each test builds fresh activities and clicks real view ids. Results are checked
 * against the in-process HouseServer's records or the shared preferences, using HomeJobsTest's
 * helpers for texts, lists, record counts and the screen last started.
 */
package com.caldemex.houseproperty.home;

import static com.caldemex.houseproperty.home.HomeJobsTest.count;
import static com.caldemex.houseproperty.home.HomeJobsTest.list;
import static com.caldemex.houseproperty.home.HomeJobsTest.opened;
import static com.caldemex.houseproperty.home.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.jpush.android.api.JPushInterface;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseSearchResultActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxTwDetailActivity;
import com.caldemex.houseproperty.ui.activity.MainActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import house.server.HouseServer;

/** The side menus, the share sheet, a push opened, the font size and the location fix. */
public class MenuJobsTest extends AppTest {

	/**
	 * Runs every task queued on the main looper, so that dialogs, toasts and replies posted by a
	 * click exist before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void leftMenuOpensItsScreensClearsTheCacheAndSwitchesPushOff() throws Exception {
		// A file of 3 * 1024 * 1024 = 3145728 bytes in the cache directory sets a known floor for
		// the size line. The regex below accepts "3.00m" up to "3.99m", so other cached files may
		// add to it.
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.jpg");
		FileOutputStream out = new FileOutputStream(junk);
		out.write(new byte[3 * 1024 * 1024]);
		out.close();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.main_title_personal).performClick();
		assertEquals("当前版本：1.0.0", text(home, R.id.left_version_id));
		assertTrue(text(home, R.id.delete_cache_txt_id), text(home, R.id.delete_cache_txt_id).matches("3\\.\\d\\dm"));
		home.findViewById(R.id.left_abort_id).performClick();
		assertEquals("HouseAbortActivity", opened(home));
		home.findViewById(R.id.left_idea_id).performClick();
		assertEquals("IdeaBackActivity", opened(home));
		home.findViewById(R.id.delete_cache_id).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定清理缓存信息", shadowOf(ask).getTitle().toString());
		// In this dialog the negative button is the one that clears the cache. Once it has run,
		// the size line reads "0.00m" and a second dialog reports the result.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.until("the cache cleared", () -> "0.00m".equals(text(home, R.id.delete_cache_txt_id)));
		assertEquals("删除成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(junk.exists());
		// The push flag starts out true, and one click on the side switch stores it as false.
		assertTrue(SharedPreferencesUtil.getInstance().getJpush());
		home.findViewById(R.id.sidebutton).performClick();
		assertFalse(SharedPreferencesUtil.getInstance().getJpush());
	}

	/**
	 * Right menu ids in the same order as the screen names in want2. Both arrays hold 13 entries
	 * and are walked together by index.
	 */
	private static final int[] RIGHT = { R.id.user_head_icon, R.id.user_go, R.id.user_jifen, R.id.user_news, R.id.user_esf,
			R.id.user_czf, R.id.user_QzZp, R.id.right_tg_click_id, R.id.right_my_tz_click_id, R.id.right_fav_click_id,
			R.id.right_my_cj_click_id, R.id.right_lx_click_id, R.id.right_ll_click_id };

	@Test
	public void rightMenuAsksForLoginThenShowsTheUserCountsAndScreens() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.main_title_information).performClick();
		assertEquals("未登录", text(home, R.id.user_name));
		assertEquals(View.GONE, home.findViewById(R.id.linear).getVisibility());
		// While logged out, every entry, the head icon included, leads to the login screen.
		for (int id : RIGHT) {
			home.findViewById(id).performClick();
			assertEquals("HouseLoginActivity", opened(home));
		}
		TestApp.login();
		final MainActivity in = Robolectric.buildActivity(MainActivity.class).setup().get();
		long points = 0, unread = 0;
		// The expected counts come from the server's records for user "1". Points are the sum of
		// its Integral amounts, so amounts 10 and 5 give "积分: 15". Unread is the number of its
		// Message records whose IsRead is false.
		for (Map<String, Object> r : HouseServer.start().collection("Integral"))
			points += "1".equals(r.get("UserID")) ? ((Number) r.get("Amount")).longValue() : 0;
		for (Map<String, Object> r : HouseServer.start().collection("Message"))
			unread += "1".equals(r.get("UserID")) && Boolean.FALSE.equals(r.get("IsRead")) ? 1 : 0;
		final String want = "消息 : " + unread;
		TestApp.until("the counts from the server", () -> want.equals(text(in, R.id.user_news)));
		assertEquals("积分: " + points, text(in, R.id.user_jifen));
		assertEquals("张三", text(in, R.id.user_name));
		assertEquals(View.VISIBLE, in.findViewById(R.id.linear).getVisibility());
		// The head icon and user_go both open the personal screen, so that name is listed twice.
		String[] want2 = { "HousePersonalActivity", "HousePersonalActivity", "HouseUserJFMainActivity",
				"HouseInformationActivity", "HouseMyEsfActivity", "HouseMyCzfActivity", "HouseMyQzZpActivity",
				"HouseMyTgActivity", "HouseMyTzActivity", "HouseMyFavActivity", "HouseMyLotteryActivity",
				"HouseMyLxActivity", "HouseMyLlActivity" };
		for (int i = 0; i < RIGHT.length; i++) {
			in.findViewById(RIGHT[i]).performClick();
			assertEquals(want2[i], opened(in));
		}
	}

	@Test
	public void eachShareButtonSharesTheAppAndClaimsItsPointsAndCancelClaimsNone() throws Exception {
		TestApp.login();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestApp.until("the share text", () -> AppConfig.mShared != null);
		final int before = count("Integral", "Remark", "分享");
		int[] buttons = { R.id.shared_cancal_id, R.id.share_main_id, R.id.shared_qq_id, R.id.shared_wx_id, R.id.shared_xl_id,
				R.id.shared_tx_id, R.id.shared_msg_id };
		// The sheet is reopened for each button. Cancel (index 0) and share_main_id (index 1) show
		// no toast. Each of the five buttons from index 2 on shows success and claims one share
		// record, so five records are expected in all.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(R.id.left_shared_id).performClick();
			idle();
			Dialog sheet = ShadowDialog.getLatestDialog();
			assertTrue(sheet.isShowing());
			sheet.findViewById(buttons[i]).performClick();
			idle();
			assertEquals(i > 1 ? "分享成功" : null, ShadowToast.getTextOfLatestToast());
		}
		// After the count reaches before + 5, a short pause and one more idle give any late claim
		// time to land. The exact equality then also rules out a sixth record.
		TestApp.until("the share points", () -> count("Integral", "Remark", "分享") >= before + 5);
		Thread.sleep(300);
		idle();
		assertEquals(before + 5, count("Integral", "Remark", "分享"));
	}

	@Test
	public void anOpenedPushOpensTheScreenItsTypeAndKeyName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast names the app's own package and uses its package name as category. Its
		// extra is a JSON object whose Type and Key choose the screen and the id passed to it.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":\"Rent\",\"Key\":\"4\"}"));
		idle();
		Intent in = shadowOf(app).getNextStartedActivity();
		assertEquals("com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity", in.getComponent().getClassName());
		assertEquals("4", in.getStringExtra("id"));
		// The screen is started from a receiver, not an activity, and Android requires
		// FLAG_ACTIVITY_NEW_TASK for that.
		assertTrue((in.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/**
	 * Searches the view tree depth first and returns the data last loaded into the first WebView
	 * it meets. Returns null when the tree holds no WebView.
	 */
	private static String article(View root) {
		if (root instanceof WebView)
			return shadowOf((WebView) root).getLastLoadData().data;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			String s = article(((ViewGroup) root).getChildAt(i));
			if (s != null)
				return s;
		}
		return null;
	}

	@Test
	public void fontSizeChosenIsStoredAndAppliedToTheArticle() throws Exception {
		Intent open = new Intent().putExtra("id", "1");
		final HouseZxDetailActivity a = Robolectric.buildActivity(HouseZxDetailActivity.class, open).setup().get();
		TestApp.until("the article", () -> article(a.getWindow().getDecorView()) != null);
		// The size first stored is the middle choice, which renders the article at 16px.
		assertTrue(article(a.getWindow().getDecorView()).startsWith("<style>body{font-size:16px;"));
		a.findViewById(R.id.house_detail_zt_id).performClick();
		idle();
		Dialog font = ShadowDialog.getLatestDialog();
		assertTrue(((CheckBox) font.findViewById(R.id.font_center_size_check_id)).isChecked());
		font.findViewById(R.id.font_big_size_id).performClick();
		assertFalse(((CheckBox) font.findViewById(R.id.font_center_size_check_id)).isChecked());
		// Confirming stores size 2 and reloads the open article at 28px. A second screen built
		// from the same intent reads the stored size back.
		font.findViewById(R.id.font_comfirm_id).performClick();
		assertEquals(2, SharedPreferencesUtil.getInstance().getTextSize());
		assertTrue(article(a.getWindow().getDecorView()).startsWith("<style>body{font-size:28px;"));
		final HouseZxDetailActivity again = Robolectric.buildActivity(HouseZxDetailActivity.class, open).setup().get();
		TestApp.until("the article again", () -> article(again.getWindow().getDecorView()) != null);
		assertTrue(article(again.getWindow().getDecorView()).startsWith("<style>body{font-size:28px;"));
	}

	@Test
	public void tappedPictureOfASetOpensTheViewerAtThatPicture() throws Exception {
		final HouseZxTwDetailActivity a = Robolectric.buildActivity(HouseZxTwDetailActivity.class,
				new Intent().putExtra("id", "2")).setup().get();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.main_view_pager);
		TestApp.until("the pictures", () -> pager.getAdapter().getCount() > 1);
		// Page 2 is made current, and its view is taken from the adapter and clicked. The viewer
		// is expected to open with pos 0.
		pager.setCurrentItem(2);
		((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals("com.caldemex.houseproperty.ui.activity.HouseEsImageActivity", viewer.getComponent().getClassName());
		assertEquals(0, viewer.getIntExtra("pos", -1));
	}

	@Test
	public void locationFixAtStartGivesTheDistancesInLists() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted and a last known GPS fix is planted, so the app
		// can read a position at start.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.831);
		here.setLongitude(114.935);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		try {
			// lat and lot are static fields of the application. Once lat leaves 0 the fix has been
			// taken, and lot is then compared with a tolerance of 1e-9.
			TestApp.until("the location fix", () -> HousePropertyApplication.lat != 0);
			assertEquals(114.935, HousePropertyApplication.lot, 1e-9);
			Intent search = new Intent().putExtra("key", "阳光").putExtra("type", 0).putExtra("area", "").putExtra("price", "")
					.putExtra("property", "");
			HouseSearchResultActivity r = Robolectric.buildActivity(HouseSearchResultActivity.class, search).setup().get();
			final AdapterView<?> rows = list(r, R.id.news_listview_id);
			TestApp.until("the houses", () -> TestApp.texts(rows).contains("阳光花园"));
			assertTrue(TestApp.texts(rows), TestApp.texts(rows).contains("0.00千米"));
		} finally {
			// The static coordinates are reset even when the test fails. Otherwise later tests
			// would start with a fix already in place.
			HousePropertyApplication.lat = HousePropertyApplication.lot = 0;
		}
	}
}
