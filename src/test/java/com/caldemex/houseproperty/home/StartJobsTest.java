/*
 * Checks the app's start-up under Robolectric: the splash and the advert it caches, the guide
 * pages, the return from the background, the files written on first start and the update check.
 * Tests steer the app by changing the in-process HouseServer's records or the shared preferences.
 * They put these back in finally blocks so that later tests see the usual data. Waits go through
 * TestApp.until, whose condition is checked while the app's timers and replies run.
 */
package com.caldemex.houseproperty.home;

import static com.caldemex.houseproperty.home.HomeJobsTest.opened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseYdActivity;
import com.caldemex.houseproperty.ui.activity.MainActivity;
import com.caldemex.houseproperty.ui.activity.WelComeActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import house.server.HouseServer;

/** The splash, the guide, the data of the first start and the update check. */
public class StartJobsTest extends AppTest {

	/** The app after its first start: the guide passed, the city known. */
	private static void started() {
		SharedPreferencesUtil.getInstance().setFirstStart(true);
		SharedPreferencesUtil.getInstance().setCityId("3607");
		SharedPreferencesUtil.getInstance().setCityName("赣州");
	}

	@Test
	public void splashCachesTheAdvertThatATapOnTheNextSplashOpens() throws Exception {
		started();
		TestApp.login();
		// The daily login count is read before any splash runs, because starts add to it.
		final int daily = HomeJobsTest.count("Integral", "Remark", "每日登录");
		// The splash fetches this advert under Key "loading". Its Type 2 and Param "2" are what
		// the later tap turns into HouseEsDetailActivity with id 2.
		Map<String, Object> ad = TestApp.add("Advert", "ID", "a-wel", "Key", "loading", "Title", "开屏广告",
				"Banner", "/img/ad/wel.jpg", "Type", 2, "Target", 0, "Param", "2");
		try {
			final WelComeActivity first = Robolectric.buildActivity(WelComeActivity.class).setup().get();
			// The splash starts the home screen only after its 4 s. peek leaves the intent queued
			// for the get on the next line.
			TestApp.until("the splash's 4 s", () -> shadowOf(first).peekNextStartedActivity() != null);
			Intent main = shadowOf(first).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			// Without a tap, the home screen gets click false and the banner path is stored for
			// the next splash to show.
			assertFalse(main.getBooleanExtra("click", true));
			assertTrue(first.isFinishing());
			assertEquals("/img/ad/wel.jpg", SharedPreferencesUtil.getInstance().getWelPic());
			WelComeActivity next = Robolectric.buildActivity(WelComeActivity.class).setup().get();
			next.findViewById(R.id.welcom_img_id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			main = shadowOf(next).getNextStartedActivity();
			assertTrue(main.getBooleanExtra("click", false));
			MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			assertEquals("HouseEsDetailActivity id=2", opened(home));
			// The count is expected to end exactly two records above the one read before the two
			// splashes ran.
			TestApp.until("the points of each start", () -> HomeJobsTest.count("Integral", "Remark", "每日登录") == daily + 2);
		} finally {
			TestApp.remove("Advert", ad);
		}
	}

	@Test
	public void failedRequestsOpenTheHomeScreenOnceAndLeaveTheGuideToItsStartButton() throws Exception {
		// 服务器读不了广告和城市：两个请求都答 500
		List<Map<String, Object>> ads = HouseServer.start().collection("Advert"), cities = HouseServer.start().collection("Area");
		ads.add(0, null);
		cities.add(0, null);
		try {
			started();
			WelComeActivity splash = Robolectric.buildActivity(WelComeActivity.class).setup().get();
			TestApp.until("the splash's 4 s", () -> shadowOf(splash).peekNextStartedActivity() != null);
			// The first home screen intent is consumed. One second later no second one has been
			// started, so the failed requests open the home screen only once.
			shadowOf(splash).getNextStartedActivity();
			seconds(1);
			assertNull(shadowOf(splash).getNextStartedActivity());
			// With first start false and city "-1", the splash runs as the guide. Five seconds
			// later it has neither started a screen nor finished.
			SharedPreferencesUtil.getInstance().setFirstStart(false);
			SharedPreferencesUtil.getInstance().setCityId("-1");
			WelComeActivity guide = Robolectric.buildActivity(WelComeActivity.class).setup().get();
			seconds(5);
			assertNull(shadowOf(guide).getNextStartedActivity());
			assertFalse(guide.isFinishing());
		} finally {
			// The null entries are removed by value, and started() restores the preferences that
			// this test changed.
			ads.remove(null);
			cities.remove(null);
			started();
		}
	}

	/** Lets the app's timers and replies run for this many seconds. */
	private static void seconds(int n) throws Exception {
		// The end time is computed in long. As an int product, n * 1000 would overflow for n above
		// 2147483.
		long end = System.currentTimeMillis() + n * 1000L;
		TestApp.until(n + " s", () -> System.currentTimeMillis() > end);
	}

	@Test
	public void guideFromTheLeftMenuShowsFourPagesWhoseDotFollowsThePageAndStartOnTheLast() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.main_title_personal).performClick();
		home.findViewById(R.id.left_yd_id).performClick();
		HouseYdActivity guide = TestApp.next(home);
		assertEquals("新手引导", HomeJobsTest.text(guide, R.id.title_content));
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.main_pointer);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pages.getAdapter().getCount());
		// The looper is idled once so that the first page and its dots are set before any page
		// change.
		shadowOf(Looper.getMainLooper()).idle();
		// Pages 3 and 1 are visited in turn. On each, dot i must use the black drawable only when
		// i equals the page. The start button is visible only on the last page, index 3, and
		// INVISIBLE rather than GONE on the others.
		for (int page : new int[] { 3, 1 }) {
			pages.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 4; i++)
				assertEquals(i == page ? R.drawable.main_pointer_black : R.drawable.main_pointer_white,
						shadowOf(((ViewGroup) dots.getChildAt(i)).getChildAt(0).getBackground()).getCreatedFromResId());
			assertEquals(page == 3 ? View.VISIBLE : View.INVISIBLE,
					guide.findViewById(R.id.main_first_start_app_click_id).getVisibility());
		}
		guide.findViewById(R.id.main_title_personal).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void comingBackFromTheBackgroundShowsTheSplashOnceMore() throws Exception {
		started();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo app = am.getRunningAppProcesses().get(0);
		// The single running process is marked as cached, so stopping the home screen counts as
		// going to the background and clears isActive.
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(app));
		home.pause().stop();
		assertFalse(HousePropertyApplication.isActive);
		// On return the home screen starts the splash with flag 1. That splash finishes after its
		// 4 s without starting any screen, and isActive is true again.
		home.restart().start().resume();
		final WelComeActivity splash = TestApp.next(home.get());
		assertEquals(1, splash.getIntent().getIntExtra("flag", 0));
		TestApp.until("the splash's 4 s", () -> splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(HousePropertyApplication.isActive);
	}

	@Test
	public void firstStartWritesTheCityAndTheDictionariesTheFormsRead() throws Exception {
		final MainActivity home = HomeJobsTest.home();
		final File cache = home.getCacheDir();
		// All five .dat files must exist in the cache directory before any of them is read.
		TestApp.until("the dictionaries and cities", () -> new File(cache, "Leasemode.dat").exists() && new File(cache, "Property.dat").exists()
				&& new File(cache, "Apartment.dat").exists() && new File(cache, "Scale.dat").exists() && new File(cache, "city.dat").exists());
		List<Map<String, Object>> dictionary = HouseServer.start().collection("Dictionary");
		// For each key, the names read back from its file must match, in order, the names of the
		// server's Dictionary records with that Key.
		for (String key : new String[] { "Property", "Apartment", "Scale", "Leasemode" }) {
			List<String> want = new ArrayList<String>(), got = new ArrayList<String>();
			for (Map<String, Object> d : dictionary)
				if (key.equals(d.get("Key")))
					want.add((String) d.get("Name"));
			for (EsfDictionaryBean d : new SerializeUtil<List<EsfDictionaryBean>>().readyDataToFile(cache + "/" + key + ".dat"))
				got.add(d.getName());
			assertEquals(key, want, got);
		}
		List<String> cities = new ArrayList<String>();
		// Each city is joined as its Cname followed by its name, so the check covers both fields
		// and their order.
		for (CityNameBean c : new SerializeUtil<List<CityNameBean>>().readyDataToFile(cache + "/city.dat"))
			cities.add(c.getCname() + c.getName());
		assertArrayEquals(new String[] { "G赣州", "J吉安", "N南昌" }, cities.toArray());
		assertEquals("3607", SharedPreferencesUtil.getInstance().getCityId());
		assertEquals("赣州", HomeJobsTest.text(home, R.id.main_center_city_id));
		assertEquals("掌上房产", AppConfig.mShared.getTitle());
		assertEquals("Guest", SharedPreferencesUtil.getInstance().getUserType());
	}

	/** The server's update record with the given version and link, for the length of one check. */
	private static AlertDialog update(String version, String link, boolean manual) throws Exception {
		// Only the first Update record is changed. put returns the old values, and the finally
		// block writes them back even when the check fails or times out.
		Map<String, Object> record = HouseServer.start().collection("Update").get(0);
		Object oldVersion = record.put("Version", version), oldLink = record.put("Link", link);
		try {
			MainActivity home = HomeJobsTest.home();
			// A manual check ends in either a toast or a dialog, so the wait accepts both and the
			// result may be null. The check at start is waited on as a dialog only.
			if (manual) {
				home.findViewById(R.id.delete_update_id).performClick();
				TestApp.until("the manual check", () -> ShadowToast.getTextOfLatestToast() != null
						|| ShadowAlertDialog.getLatestAlertDialog() != null);
			} else
				TestApp.until("the check at start", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			return ShadowAlertDialog.getLatestAlertDialog();
		} finally {
			record.put("Version", oldVersion);
			record.put("Link", oldLink);
		}
	}

	@Test
	public void sameVersionIsUpToDateAndANewerOneIsDownloadedAndInstalled() throws Exception {
		// Version "1.0.0" matches the version shown in the left menu. The manual check therefore
		// returns no dialog, only the up-to-date toast.
		assertNull(update("1.0.0", "/a.apk", true));
		assertEquals("已经是最新版本了！", ShadowToast.getTextOfLatestToast());
		// "1.0.1" is offered with the server's own link. The positive button carries the cancel
		// label, so the negative button starts the download.
		final AlertDialog offer = update("1.0.1", HouseServer.start().collection("Update").get(0).get("Link").toString(), false);
		assertEquals("新版本：V1.0.1", shadowOf(offer).getTitle().toString());
		assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
		assertEquals("取消", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.until("the download", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The download ends in an ACTION_VIEW intent with the package archive MIME type. It points
		// at a non-empty file named HouseProperty.apk.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("HouseProperty.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void anotherMinorVersionForcesTheUpdateAndAnEmptyLinkIsRefused() throws Exception {
		// "1.1.0" brings a dialog that cannot be cancelled. With an empty link, its download
		// button only shows a toast.
		AlertDialog forced = update("1.1.0", "", false);
		assertEquals("请升级新版本，当前版本部分功能可能已失效，谢谢！", shadowOf(forced).getMessage().toString());
		assertFalse(shadowOf(forced).isCancelable());
		forced.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("更新文件损坏！", ShadowToast.getTextOfLatestToast());
		// The positive button kills the process. The killed-process record is cleared so that
		// later tests do not see it.
		forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		ShadowProcess.clearKilledProcesses();
	}
}
