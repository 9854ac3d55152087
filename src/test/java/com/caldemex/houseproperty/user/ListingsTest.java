/*
 * Robolectric tests of the signed-in user's own listing screens: sales and wants, rentals and
 * wanted rentals, recruitment and job wants, articles and forum posts. Each test signs in a fresh
 * user with U.login and copies seed records from the in-process server under that user's ID. It
 * then starts the screen and waits with U.until for the rows to arrive. Afterwards it checks row
 * text, taps row buttons and asserts on toasts, on the intent the tap launched (through opens) and
 * on whether the server still holds the record.
 */
package com.caldemex.houseproperty.user;

import static com.caldemex.houseproperty.user.U.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseEsfActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyCzActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyCzfActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyEsActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyEsfActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyQzZpActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyTgActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyTzActivity;
import com.caldemex.houseproperty.util.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/** My sales and wants, rentals and wanted rentals, jobs, articles and forum posts. */
public class ListingsTest extends AppTest {
	/** Taps and checks the screen it opens and one of the extras given to it. */
	private static Intent opens(Activity a, View tap, Class<?> cls, String key, Object value) {
		// The click comes first because started returns the next intent the activity recorded, so
		// reading it before the tap would return an older one or none.
		tap.performClick();
		Intent in = started(a);
		assertEquals(cls.getName(), in.getComponent().getClassName());
		// The extra is compared with equals, so the expected value must have the extra's own type:
		// 1 as an Integer matches, while "1" or 1L would not.
		assertEquals(value, in.getExtras().get(key));
		return in;
	}

	@Test
	public void mySalesWithTheirActionsAndMyWants() throws Exception {
		// Each test signs in a new user of its own, so the copied records below belong only to it
		// and never mix with other tests' rows.
		Object id = login("二手房东", 0).get("ID");
		Map<String, Object> sell = copy("Used", "1", "UserID", id, "Title", "我的三房出售", "Price", "1250000", "Recommend", false);
		Map<String, Object> buy = copy("Used", "6", "UserID", id, "Title", "我要买两房", "Price", "800000");
		Activity a = start(HouseMyEsfActivity.class);
		ListView cs = page(a, "HouseMyEsfCsFragment0");
		until(cs, "我的三房出售");
		// The price 1250000 is shown in units of ten thousand yuan: 1250000 / 10000 = 125, hence
		// "125万元".
		assertTrue(TestApp.texts(cs), TestApp.texts(cs).contains("125万元 | 审核通过"));
		tapUntilToast(row(cs, 0).findViewById(R.id.right_my_cz_item_refresh_id), "刷新成功！");
		// sell is the map the server stores, so a successful refresh shows up in it directly; the
		// test only checks that Intime moved off that fixed value.
		assertNotEquals("2016-05-18T10:00:00", sell.get("Intime"));
		// The same button toggles: the first tap takes the listing offline (State 3), and the
		// second tap below puts it back to pending review.
		row(cs, 0).findViewById(R.id.right_my_cz_item_xiaxian_id).performClick();
		until(cs, "已下线 | 编辑 | 刷新 | 上线");
		assertEquals(3L, sell.get("State"));
		row(cs, 0).findViewById(R.id.right_my_cz_item_xiaxian_id).performClick();
		until(cs, "待审核 | 编辑 | 刷新 | 下线");
		// A freshly started screen shows the same state, which proves the change reached the
		// server and is not only in the row's local data.
		until(page(start(HouseMyEsfActivity.class), "HouseMyEsfCsFragment0"), "待审核 | 编辑 | 刷新 | 下线"); // as reopened
		opens(a, row(cs, 0).findViewById(R.id.right_my_cz_item_edit_id), com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity.class, "id", sell.get("ID"));
		opens(a, row(cs, 0).findViewById(R.id.my_cz_root_id), com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity.class, "id", sell.get("ID"));
		// After the delete toast the record must be gone from the server and the row gone from the
		// list at once, with no further wait.
		tapUntilToast(row(cs, 0).findViewById(R.id.right_my_cz_item_delete_id), "删除成功！");
		assertFalse(held("Used", sell));
		assertFalse(TestApp.texts(cs).contains("我的三房出售"));

		// The second tab shows the wants page, whose fragment tag ends in page index 1.
		tap(a, R.id.click_txt_two_id);
		ListView qg = page(a, "HouseMyEsfQgFragment1");
		until(qg, "我要买两房");
		// The price 800000 becomes 80万元 by the same division by 10000.
		assertTrue(TestApp.texts(qg), TestApp.texts(qg).contains("80m² | 80万元"));
		// A want opens the want detail screen with type 1; the wanted rental in the next test
		// opens it with type 0.
		opens(a, row(qg, 0).findViewById(R.id.my_cz_root_id), HouseMyQzDetailActivity.class, "type", 1);
		opens(a, a.findViewById(R.id.main_title_information), com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity.class, "num", 0);
		tapUntilToast(row(qg, 0).findViewById(R.id.right_my_cz_item_delete_id), "删除成功！");
		assertFalse(held("Used", buy));
	}

	@Test
	public void myRentalsPricesAndAWantedRentalWithItsVoiceNote() throws Exception {
		// Two rentals priced either side of ten thousand check both formats on one page.
		Object id = login("出租房东", 0).get("ID");
		copy("Used", "4", "UserID", id, "Title", "整租大三房", "Price", "25000", "Recommend", false);
		copy("Used", "4", "UserID", id, "Title", "单间出租", "Price", "1500", "Recommend", false);
		// TimeLong is the voice note's length in milliseconds and Voice_Url is a path relative to
		// the server.
		Map<String, Object> want = copy("Used", "7", "UserID", id, "Title", "求租带录音", "Price", "1000", "Voice_Url",
				"/upload/voice/t.aac", "TimeLong", 4000L, "Contact", "王先生", "Remark", "近地铁");
		Activity a = start(HouseMyCzfActivity.class);
		ListView cz = page(a, "HouseMyCzfCzFragment0");
		until(cz, "整租大三房");
		String rows = TestApp.texts(cz);
		// The test expects 25000 as "2.5万元" (25000 / 10000) while 1500 stays in plain yuan as
		// "1500元".
		assertTrue(rows, rows.contains("2.5万元") && rows.contains("1500元"));

		tap(a, R.id.click_txt_two_id);
		ListView qz = page(a, "HouseMyCzfQzFragment1");
		until(qz, "求租带录音");
		assertTrue(TestApp.texts(qz).contains("1000元/月"));
		// The intent that opens returns is passed to start, so the detail screen gets exactly the
		// extras the row tap gave it.
		Activity d = start(HouseMyQzDetailActivity.class, opens(a, row(qz, 0).findViewById(R.id.my_cz_root_id),
				HouseMyQzDetailActivity.class, "type", 0));
		until(d, "王先生");
		String shown = shown(d);
		// The detail shows the price with two decimals, and 4000 ms as 4'' (4000 / 1000 = 4
		// seconds).
		assertTrue(shown, shown.contains("求租带录音") && shown.contains("1000.00元") && shown.contains("整租")
				&& shown.contains("4''") && shown.contains("近地铁"));
		// The media player is given the full URL, HttpUrl.PATH plus the relative path; registering
		// a 4000 ms length for that source lets Robolectric's shadow player accept it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse(HttpUrl.PATH + "/upload/voice/t.aac")), new ShadowMediaPlayer.MediaInfo(4000, 0));
		tap(d, R.id.recorder_length);
		// Tapping the note's length starts playback, and the test takes the running recorder
		// animation as the sign that playback began.
		assertTrue(((AnimationDrawable) d.findViewById(R.id.id_recorder_anim).getBackground()).isRunning());
	}

	@Test
	public void mySalesAndRentalsFromTheListsBottomButton() throws Exception {
		Object id = login("列表房东", 0).get("ID");
		copy("Used", "1", "UserID", id, "Title", "列表里的出售", "Price", "15000", "Recommend", false);
		copy("Used", "4", "UserID", id, "Title", "列表里的出租", "Price", "15000", "Recommend", false);
		// Type 0 opens the sales list and type 1 the rentals list; in each, the bottom button
		// opens the user's own list of that kind.
		for (int type = 0; type < 2; type++) {
			Activity list = start(HouseEsfActivity.class, new Intent().putExtra("type", type));
			tap(list, R.id.esf_buttom_txt_root_3);
			Activity mine = TestApp.next(list);
			ListView l = (ListView) mine.findViewById(R.id.news_listview_id);
			until(l, type == 0 ? "列表里的出售" : "列表里的出租");
			// Both listings cost 15000, shown as 1.5万元 (15000 / 10000).
			assertTrue(TestApp.texts(l), TestApp.texts(l).contains("1.5万元 | 审核通过"));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void myListsOpenedRightAfterAPostShowEachRowOnce() throws Exception {
		Object id = login("刚发布的", 0).get("ID");
		copy("Used", "1", "UserID", id, "Title", "刚发的出售", "Recommend", false);
		copy("Used", "4", "UserID", id, "Title", "刚发的出租", "Recommend", false);
		copy("News", "7", "UserID", id, "Title", "刚发的投稿", "GroupID", "99");
		// Each entry holds the screen class, the fragment tag of its list page (null when the
		// screen has a single list) and the title expected on it.
		Object[][] screens = { { HouseMyEsActivity.class, null, "刚发的出售" },
				{ HouseMyEsfActivity.class, "HouseMyEsfCsFragment0", "刚发的出售" }, { HouseMyCzActivity.class, null, "刚发的出租" },
				{ HouseMyCzfActivity.class, "HouseMyCzfCzFragment0", "刚发的出租" }, { HouseMyTgActivity.class, null, "刚发的投稿" } };
		for (Object[] s : screens) {
			// what a post's success note leaves set
			AppConfig.isAddData = HousePropertyApplication.isFlashC = true;
			Activity a = start((Class<Activity>) s[0]);
			ListView l = s[1] == null ? (ListView) a.findViewById(R.id.news_listview_id) : page(a, (String) s[1]);
			until(l, (String) s[2]);
			// The pause, plus one more pass of TestApp.until, gives a second, late load the time
			// to add its rows, so a duplicate would be counted below.
			Thread.sleep(300);
			TestApp.until("late replies", () -> true);
			// split with limit -1 keeps trailing empty pieces, so a title shown once yields
			// exactly 2 pieces and a title shown twice yields 3, even at the end of the text.
			assertEquals(s[0] + TestApp.texts(l), 2, TestApp.texts(l).split((String) s[2], -1).length);
		}
	}

	@Test
	public void myRecruitmentAndMyJobWants() throws Exception {
		Object id = login("求职招聘", 0).get("ID");
		// Life is shown as the years of experience and Number as the head count, as the two text
		// checks below expect.
		Map<String, Object> job = copy("Jobs", "101", "UserID", id, "JobName", "我的求职会计", "Life", "3");
		Map<String, Object> offer = copy("Offer", "201", "UserID", id, "JobName", "我招销售", "Number", 5L);
		Activity a = start(HouseMyQzZpActivity.class);
		ListView zp = page(a, "HouseMyZpFragment0");
		until(zp, "我招销售");
		assertTrue(TestApp.texts(zp), TestApp.texts(zp).contains("招聘人数：5"));
		opens(a, row(zp, 0).findViewById(R.id.my_cz_root_id), com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity.class, "id", offer.get("ID"));
		tapUntilToast(row(zp, 0).findViewById(R.id.right_my_cz_item_delete_id), "删除成功！");
		assertFalse(held("Offer", offer));

		tap(a, R.id.click_txt_two_id);
		ListView qz = page(a, "HouseMyQzFragment1");
		until(qz, "我的求职会计");
		assertTrue(TestApp.texts(qz).contains("工作经验：3"));
		opens(a, row(qz, 0).findViewById(R.id.my_cz_root_id), com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity.class, "id", job.get("ID"));
		// The edit button passes the job's ID under "editid", whereas the row tap uses "id".
		opens(a, row(qz, 0).findViewById(R.id.right_my_cz_item_edit_id), com.caldemex.houseproperty.ui.activity.HouseQzIssuseActivity.class, "editid", job.get("ID"));
	}

	@Test
	public void myArticlesForAnEmployee() throws Exception {
		Map<String, Object> me = newUser("投稿员工", 0);
		// newUser's map is the server's stored user record, so setting UserType 3 before logging
		// in makes the login see an employee.
		me.put("UserType", 3L);
		TestApp.login((String) me.get("Mobile"), "123456");
		Object id = me.get("ID");
		Map<String, Object> wait = copy("News", "7", "UserID", id, "Title", "待审的投稿", "GroupID", "99");
		// State 1 makes this copy an approved article, while the other copy keeps the seed's state
		// and shows as pending.
		copy("News", "7", "UserID", id, "Title", "通过的投稿", "State", 1L, "GroupID", "99");
		Activity a = start(HouseMyTgActivity.class);
		ListView l = (ListView) a.findViewById(R.id.news_listview_id);
		until(l, "待审的投稿");
		assertTrue(TestApp.texts(l).contains("审核通过"));
		// The test expects row 0 to hide its delete button.
		assertEquals(View.GONE, row(l, 0).findViewById(R.id.right_my_cz_item_delete_id).getVisibility());
		opens(a, a.findViewById(R.id.main_title_information), com.caldemex.houseproperty.ui.activity.HouseQyFbActivity.class, "type", "News");
		// Row 1 is the pending article, as the matching ID shows, and it keeps a working delete
		// button.
		opens(a, row(l, 1).findViewById(R.id.my_cz_root_id), com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity.class, "id", wait.get("ID"));
		tapUntilToast(row(l, 1).findViewById(R.id.right_my_cz_item_delete_id), "删除成功！");
		assertFalse(held("News", wait));
	}

	@Test
	public void myForumPosts() throws Exception {
		Object id = login("发帖用户", 0).get("ID");
		Map<String, Object> post = copy("Subject", "1003", "UserID", id, "Title", "我的求助帖", "ReplyCount", "2", "ForumID", "99");
		Activity a = start(HouseMyTzActivity.class);
		ListView l = (ListView) a.findViewById(R.id.news_listview_id);
		until(l, "我的求助帖");
		// ReplyCount "2" is shown before the review state.
		assertTrue(TestApp.texts(l), TestApp.texts(l).contains("2 | 待审核"));
		opens(a, row(l, 0).findViewById(R.id.my_cz_root_id), com.caldemex.houseproperty.ui.activity.HouseYzDetailActivity.class, "id", post.get("ID"));
		tapUntilToast(row(l, 0).findViewById(R.id.right_my_cz_item_delete_id), "删除成功！");
		assertFalse(held("Subject", post));
	}
}
