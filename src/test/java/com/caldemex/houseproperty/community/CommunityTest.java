/*
 * Drives the community screens under Robolectric against a HouseServer and checks them against the
 * server's records. The screens covered are the communities list with its district filter, a
 * community's boards with pull-to-refresh, a board's topics, the post search, and the topics
 * reached from a new house. Each test opens its first screen in one of two ways: by launching the
 * app and tapping through, or by building the activity with intent extras. It then follows each
 * started activity with TestApp.next. The static helpers tap, rows, tapForToast and loggedOut are
 * also used by PostTest. The city id and login state are kept in static preferences, so each test
 * sets whatever it relies on.
 */
package com.caldemex.houseproperty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.HouseBbsSearchActivity;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseYzChildOneActivity;
import com.caldemex.houseproperty.ui.activity.yezhu.HouseYzActivity;
import com.caldemex.houseproperty.ui.activity.yezhu.HouseYzBBSActivity;
import com.caldemex.houseproperty.ui.activity.yezhu.HouseYzBBSThemeActivity;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import house.server.HouseServer;

/** The communities, their boards and topics, and the post search. */
public class CommunityTest extends AppTest {
	/**
	 * Its collections are what the assertions compare the screens against, for example each Forum
	 * record's name and subject count.
	 */
	private final HouseServer server = HouseServer.start();

	/** Taps row i of a list (header rows counted) as a user would. */
	static void tap(AdapterView<?> list, int i) {
		// The adapter's own view for row i goes to the list's click listener with position i, so
		// no rows are skipped. In the district test, index 2 is the third row shown, 南康区.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
	}

	/** Waits until the view shows the text, and gives all it shows. */
	static String rows(Activity a, int id, final String expected) throws Exception {
		final View v = a.findViewById(id);
		// Reads the text again after the wait, so callers can make further contains checks on the
		// full content shown at that moment.
		TestApp.until(expected, () -> TestApp.texts(v).contains(expected));
		return TestApp.texts(v);
	}

	/** Taps the view and waits for the toast that answers it. */
	static void tapForToast(Activity a, int id, final String toast) throws Exception {
		// Cleared first, so a toast left over from an earlier tap with the same text cannot end
		// the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestApp.until(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The login state outlives a test (the app keeps its preferences in a static). */
	static void loggedOut() {
		// Tests that expect the login prompt call this first; otherwise a login from an earlier
		// test would still be in effect.
		SharedPreferencesUtil.getInstance().setIsLogin(false);
	}

	/** The tab 业主社区 lists the city's communities; the district popup filters them. */
	@Test
	public void communitiesFromTheHomeStripAndTheirDistrictFilter() throws Exception {
		// Set before launch, so the home screen asks for this city's communities and districts.
		SharedPreferencesUtil.getInstance().setCityId("3607"); // 赣州 (the choice outlives other tests)
		Activity home = TestApp.launch();
		// The eleventh entry of this strip is the one that opens the screen asserted below to be
		// titled 业主社区.
		ViewGroup strip = (ViewGroup) home.findViewById(R.id.mRadioGroup_content);
		((ViewGroup) strip.getChildAt(10)).getChildAt(0).performClick();
		final HouseYzActivity yz = TestApp.next(home);
		assertEquals("业主社区", ((TextView) yz.findViewById(R.id.title_content)).getText().toString());
		// Each community row shows "Name | 贴子:  SubjectCount", with two spaces after the colon,
		// and the loop checks this for every Forum record.
		String shown = rows(yz, R.id.news_listview_id, "贴子");
		for (Map<String, Object> f : server.collection("Forum"))
			assertTrue(shown, shown.contains(f.get("Name") + " | 贴子:  " + f.get("SubjectCount")));

		// The popup is read by reflection, and the header is clicked only once the field is set,
		// so the tap always finds a popup to show.
		final java.lang.reflect.Field popupField = HouseYzActivity.class.getDeclaredField("mPopupWindow");
		popupField.setAccessible(true);
		TestApp.until("the districts", () -> popupField.get(yz) != null);
		yz.findViewById(R.id.main_title_information_img_id).performClick();
		PopupWindow popup = (PopupWindow) popupField.get(yz);
		assertTrue(popup.isShowing());
		AdapterView<?> districts = (AdapterView<?>) popup.getContentView().findViewById(R.id.listview_yz);
		// 全部 heads the list, so the three districts sit at indexes 1 to 3.
		assertEquals("  - 全部\n  - 章贡区\n  - 南康区\n  - 赣县区\n", TestApp.texts(districts));
		tap(districts, 2);
		// Picking a row closes the popup and puts the district name into the header view that
		// opened it.
		assertFalse(popup.isShowing());
		assertEquals("南康区", ((TextView) yz.findViewById(R.id.main_title_information_img_id)).getText().toString());
		final View list = yz.findViewById(R.id.news_listview_id);
		// Waits for 阳光小区 to drop out as the sign that the filtered list has arrived, and only then
		// checks for 南康家园.
		TestApp.until("the district's communities", () -> !TestApp.texts(list).contains("阳光小区"));
		assertTrue(TestApp.texts(list).contains("南康家园"));
	}

	/** A community's boards (a pull reloads them), a board's topics, a search in it. */
	@Test
	public void boardsTopicsAndSearch() throws Exception {
		// The title extra becomes the screen heading, and the board screen later passes it on as
		// the community name of a post.
		Intent in = new Intent().putExtra("formid", "1").putExtra("id", "0").putExtra("title", "阳光小区");
		HouseYzBBSActivity bbs = Robolectric.buildActivity(HouseYzBBSActivity.class, in).setup().get();
		assertEquals("阳光小区", ((TextView) bbs.findViewById(R.id.title_content)).getText().toString());
		// Boards show as "name | 帖子 count": 闲聊灌水 has 2 posts and 物业服务 has 1, while 邻里互助 must not
		// appear for this community.
		String boards = rows(bbs, R.id.pull_refresh_gridview, "闲聊灌水 | 帖子 2");
		assertTrue(boards, boards.contains("物业服务 | 帖子 1") && !boards.contains("邻里互助"));
		final PullToRefreshGridView grid = (PullToRefreshGridView) bbs.findViewById(R.id.pull_refresh_gridview);
		// The refreshing label must show at once and then go, and the boards must still be listed
		// after the reload.
		grid.pull(true);
		assertTrue(TestApp.texts(grid).contains("正在刷新..."));
		TestApp.until("the pull to end", () -> !TestApp.texts(grid).contains("正在刷新..."));
		assertTrue(TestApp.texts(grid).contains("物业服务 | 帖子 1"));

		// Position 0 of the inner grid is 闲聊灌水, which the topic screen must show as its title.
		tap(grid.getRefreshableView(), 0);
		HouseYzBBSThemeActivity theme = TestApp.next(bbs);
		// Topic rows read "author | time | title | text".
		String topics = rows(theme, R.id.news_listview_id, "张三 | 2016-05-20 10:20:30 | 小区周末有跳蚤市场吗 | 想出一些闲置物品");
		assertEquals("闲聊灌水", ((TextView) theme.findViewById(R.id.title_content)).getText().toString());
		assertTrue(topics, topics.contains("楼下新开了一家超市") && !topics.contains("电梯维修通知"));
		// 点帖子图片格子的空处也打开帖子，带上小区名
		View pictures = ((ViewGroup) theme.findViewById(R.id.news_listview_id)).getChildAt(1).findViewById(R.id.theme_grid);
		// A down and up at point (1,1) on the second row's picture grid hits no picture, yet the
		// post must still open with the community name from the board screen.
		pictures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		pictures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("阳光小区", shadowOf(theme).getNextStartedActivity().getStringExtra("name"));

		theme.findViewById(R.id.main_top_search_id).performClick();
		HouseBbsSearchActivity search = TestApp.next(theme);
		// Searching with an empty box gives a toast instead of a query.
		tapForToast(search, R.id.click_txt_search_id, "搜索内容不能为空");
		((EditText) search.findViewById(R.id.main_top_search_id)).setText("超市");
		search.findViewById(R.id.click_txt_search_id).performClick();
		String found = rows(search, R.id.news_listview_id, "楼下新开了一家超市");
		assertFalse(found, found.contains("跳蚤"));
		((EditText) search.findViewById(R.id.main_top_search_id)).setText("没有这样的帖子");
		// A search with no match gives 无可用数据 and must also clear the earlier 超市 results.
		tapForToast(search, R.id.click_txt_search_id, "无可用数据");
		assertFalse(TestApp.texts(search.findViewById(R.id.news_listview_id)).contains("超市"));
	}

	/** A new house's topics, and the search from its bar. */
	@Test
	public void topicsOfANewHouseAndItsSearchBar() throws Exception {
		// House 1's detail screen leads to topics titled 阳光花园.
		Bundle b = new Bundle();
		b.putString("id", "1");
		HouseNewDetailActivity house = Robolectric.buildActivity(HouseNewDetailActivity.class,
				new Intent().putExtras(b)).setup().get();
		house.findViewById(R.id.new_detail_yz_id).performClick();
		HouseYzChildOneActivity topics = TestApp.next(house);
		String shown = rows(topics, R.id.news_listview_id, "小区周末有跳蚤市场吗");
		assertEquals("阳光花园", ((TextView) topics.findViewById(R.id.title_content)).getText().toString());
		assertTrue(shown, shown.contains("楼下新开了一家超市") && !shown.contains("电梯维修通知"));

		((EditText) topics.findViewById(R.id.search_key_id)).setText("跳蚤");
		// The typed key goes with the search screen, which then lists only the 跳蚤 topic.
		topics.findViewById(R.id.search_key_txt_id).performClick();
		HouseBbsSearchActivity search = TestApp.next(topics);
		String found = rows(search, R.id.news_listview_id, "小区周末有跳蚤市场吗");
		assertFalse(found, found.contains("超市"));
	}
}
