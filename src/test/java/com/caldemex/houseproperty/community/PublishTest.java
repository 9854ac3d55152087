/*
 * Runs the post-and-news publishing form under Robolectric against an in-process HouseServer and
 * checks both the screens and the records the server ends up holding. The static helpers drive the
 * form: `fill` sets title and content, `submit` taps publish and expects the success toast, `grid`
 * reaches the photo tiles and `photo` feeds a camera bitmap in through the add tile. The first and
 * third tests remove the record they created in a finally block. They lock the collection's list
 * while doing so.
 */
package com.caldemex.houseproperty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.adapter.HouseMyTzAdapter;
import com.caldemex.houseproperty.ui.activity.HouseQyFbActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyTzActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.activity.yezhu.HouseYzActivity;
import com.caldemex.houseproperty.ui.activity.yezhu.HouseYzBBSActivity;
import com.caldemex.houseproperty.ui.activity.yezhu.HouseYzBBSThemeActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import house.server.HouseServer;

/** Publishing a post with photos, editing one's own post, and publishing and editing news. */
public class PublishTest extends AppTest {
	/**
	 * Handle on the server's collections and records, used to seed a post, read what the form
	 * stored and take it out again.
	 */
	private final HouseServer server = HouseServer.start();

	/**
	 * Overwrites both fields on every call, so each validation case below starts from exactly its
	 * own pair of values.
	 */
	static void fill(Activity fb, String title, String content) {
		((TextView) fb.findViewById(R.id.upload_title_id)).setText(title);
		((TextView) fb.findViewById(R.id.upload_content_id)).setText(content);
	}

	static void submit(Activity fb) throws Exception {
		// The success text is the toast expected after the tap, so a form still held by a
		// validation message does not pass as a submit.
		CommunityTest.tapForToast(fb, R.id.fb_bt_id, "提交成功！");
	}

	static AdapterView<?> grid(Activity fb) {
		// The adapter's last position is the add tile (`photo` taps it), so the count is the
		// photos plus one.
		return (AdapterView<?>) fb.findViewById(R.id.upload_gridview_id);
	}

	/** A photo from the camera through the add tile (storage not mounted: the camera's own bitmap). */
	static void photo(Activity fb, int color) {
		// Taps the last tile, which is the add tile, then picks the first item of the dialog that
		// opens.
		AdapterView<?> grid = grid(fb);
		CommunityTest.tap(grid, grid.getAdapter().getCount() - 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The form started the camera for a result, and the same intent is handed back so the
		// result matches that request.
		Intent camera = shadowOf(fb).getNextStartedActivityForResult().intent;
		// An 8×8 bitmap filled with one colour lets a later check tell the photos apart by reading
		// a single pixel.
		Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		shadowOf(fb).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bm));
	}

	/**
	 * From a board (login first), the input checks in order, photos added and one deleted;
	 * the post is stored in the board with its photos and the board shows it on return.
	 */
	@Test
	public void publishAPostWithPhotosInABoard() throws Exception {
		// With external storage reported as removed, the form keeps the bitmap from the result's
		// "data" extra, which is what `photo` supplies.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CommunityTest.loggedOut();
		Bundle b = new Bundle();
		b.putString("id", "12");
		b.putString("title", "物业服务");
		ActivityController<HouseYzBBSThemeActivity> board = Robolectric.buildActivity(
				HouseYzBBSThemeActivity.class, new Intent().putExtras(b)).setup();
		// Still logged out, the board's title button only warns and sends the user to the login
		// screen.
		CommunityTest.tapForToast(board.get(), R.id.main_title_information, "赶紧去登入吧！");
		assertEquals(HouseLoginActivity.class.getName(),
				shadowOf(board.get()).getNextStartedActivity().getComponent().getClassName());
		TestApp.login();
		board.get().findViewById(R.id.main_title_information).performClick();
		// The board is paused while the form is in front and resumed after the submit, so it goes
		// through leaving and coming back.
		board.pause();
		final HouseQyFbActivity fb = TestApp.next(board.get());
		assertEquals("发布", ((TextView) fb.findViewById(R.id.title_content)).getText().toString());
		// The group selector is hidden for posts; the news test checks that it shows for the
		// "News" type.
		assertEquals(View.GONE, fb.findViewById(R.id.select_group_root_id).getVisibility());

		// The nanosecond suffix makes the title unique, so the lookup by title after the submit
		// finds only this post.
		String title = "车位出租 " + System.nanoTime();
		// Checks in the order the form makes them: an empty title, then empty content, then a
		// 2-character title (at least 4 are needed), then 4-character content (at least 10 are
		// needed). Each row keeps the earlier fields valid, so only the intended message can
		// appear.
		String[][] checks = { { "", "", "标题不能为空！" }, { title, "", "内容不能为空！" },
				{ "车位", "地下车库B区车位出租", "标题不少于4个字" }, { title, "月租三百", "描述不少于10个字" } };
		for (String[] c : checks) {
			fill(fb, c[0], c[1]);
			CommunityTest.tapForToast(fb, R.id.fb_bt_id, c[2]);
		}

		// Two photos give three tiles: red, green and the add tile.
		photo(fb, 0xffff0000);
		photo(fb, 0xff00ff00);
		// Tapping a photo tile asks whether to delete it; the message names the first picture.
		CommunityTest.tap(grid(fb), 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除第1图片", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the delete, the count of 2 is the green photo plus the add tile.
		TestApp.until("the deletion", () -> grid(fb).getAdapter().getCount() == 2);
		View first = grid(fb).getAdapter().getView(0, null, grid(fb));
		// The green pixel proves that the red photo, not the green one, was removed.
		assertEquals(0xff00ff00, ((BitmapDrawable) ((ImageView) first).getDrawable()).getBitmap().getPixel(0, 0));
		photo(fb, 0xff0000ff);
		// Three tiles are the green and blue photos plus the add tile, which is why the stored
		// post has two pictures.
		assertEquals(3, grid(fb).getAdapter().getCount());

		fill(fb, title, "地下车库B区车位出租，月租三百");
		submit(fb);
		assertTrue(fb.isFinishing());
		// The unique title means the first match is the post just made.
		Map<String, Object> stored = TestApp.find("Subject", "Title", title).get(0);
		try {
			// The forum id comes from the board's "id" extra ("12"), not from anything typed into
			// the form.
			assertEquals("12", stored.get("ForumID"));
			assertEquals("1", stored.get("UserID"));
			assertEquals(2, ((List<?>) stored.get("Pictures")).size());

			board.resume();
			final View list = board.get().findViewById(R.id.news_listview_id);
			TestApp.until("the new post in its board", () -> TestApp.texts(list).contains(title));
			// A community's board grid, where the board's row shows the server's count of posts in
			// forum 12, this post included.
			HouseYzBBSActivity grid = Robolectric.buildActivity(HouseYzBBSActivity.class, new Intent().putExtra("formid",
					"1").putExtra("id", "0").putExtra("title", "阳光小区")).setup().get(); // its community's boards
			CommunityTest.rows(grid, R.id.pull_refresh_gridview, "物业服务 | 帖子 " + TestApp.find("Subject",
					"ForumID", "12").size());
			SharedPreferencesUtil.getInstance().setCityId("3607"); // 赣州, and the communities of it
			HouseYzActivity yz = Robolectric.buildActivity(HouseYzActivity.class).setup().get();
			// The community row's post count is the sum over both of its boards, forums 11 and 12.
			CommunityTest.rows(yz, R.id.news_listview_id, "阳光小区 | 贴子:  " + (TestApp.find("Subject",
					"ForumID", "11").size() + TestApp.find("Subject", "ForumID", "12").size()));
		} finally {
			// Takes the post out again and locks the list while removing it, as
			// `HomeJobsTest.count` locks it while reading.
			List<Map<String, Object>> posts = server.collection("Subject");
			synchronized (posts) {
				posts.remove(stored);
			}
		}
	}

	/** 我的帖子 → edit: the form loads the post and saves the change to that same post. */
	@Test
	public void editOwnPostFromMyPosts() throws Exception {
		// A fresh id keeps this post apart from the seeded ones, and the title carries the same
		// id.
		String id = "e" + System.nanoTime(), title = "二手家具转让 " + id;
		// Copies an existing record so that fields the form never edits, such as HouseName, are
		// present and can be checked unchanged after saving.
		Map<String, Object> mine = new LinkedHashMap<String, Object>(server.record("Subject", "1003"));
		Object[] kv = { "ID", id, "ForumID", "99", "UserID", "1", "Title", title, "Content", "沙发茶几餐桌，九成新",
				"Picture", Arrays.asList("/img/sofa.jpg"), "Pictures", Arrays.asList("/img/sofa.jpg") };
		// The array holds key and value pairs, so the loop steps by two and overwrites the copied
		// fields.
		for (int i = 0; i < kv.length; i += 2)
			mine.put((String) kv[i], kv[i + 1]);
		// Inserted at the front of the collection.
		server.collection("Subject").add(0, mine);
		Object house = mine.get("HouseName");
		// The size before editing; an edit must update in place, so the size stays the same.
		int count = server.collection("Subject").size();
		TestApp.login();

		HouseMyTzActivity my = Robolectric.buildActivity(HouseMyTzActivity.class).setup().get();
		CommunityTest.rows(my, R.id.news_listview_id, title);
		// The list wraps its adapter with header views, so the items and their rows come from the
		// wrapped adapter.
		HouseMyTzAdapter rows = (HouseMyTzAdapter) ((HeaderViewListAdapter) ((AdapterView<?>) my
				.findViewById(R.id.news_listview_id)).getAdapter()).getWrappedAdapter();
		// Finds this post's position; the earlier rows check has already shown the title is in the
		// list.
		int i = 0;
		while (!title.equals(rows.getItem(i).getTitle()))
			i++;
		// Builds that row's view and taps its edit button, as a user would on the row.
		rows.getView(i, null, null).findViewById(R.id.right_my_cz_item_edit_id).performClick();
		final HouseQyFbActivity fb = TestApp.next(my);
		// The form fills asynchronously in edit mode, so the test waits for the loaded title
		// before reading the other fields.
		TestApp.until("the post in the form", () -> PostTest.text(fb, R.id.upload_title_id).equals(title));
		assertEquals("沙发茶几餐桌，九成新", PostTest.text(fb, R.id.upload_content_id));
		// The button reads "修改" in edit mode instead of the publish label.
		assertEquals("修改", ((Button) fb.findViewById(R.id.fb_bt_id)).getText().toString());
		// Two tiles are the post's one picture and the add tile.
		assertEquals(2, grid(fb).getAdapter().getCount());

		fill(fb, title + " 已降价", "沙发茶几餐桌，九成新，已降价");
		submit(fb);
		Map<String, Object> after = server.record("Subject", id);
		assertEquals(title + " 已降价", after.get("Title"));
		assertEquals("沙发茶几餐桌，九成新，已降价", after.get("Content"));
		// Forum, HouseName and pictures were not changed on the form and must survive the save
		// unchanged.
		assertEquals("99", after.get("ForumID"));
		assertEquals(house, after.get("HouseName"));
		assertEquals(Arrays.asList("/img/sofa.jpg"), after.get("Pictures"));
		assertEquals(count, server.collection("Subject").size());
	}

	/**
	 * News through the same screen: the group is required, the server's groups all offered;
	 * published, then edited in place.
	 */
	@Test
	public void publishAndEditNews() throws Exception {
		// Clearing the cached groups makes the form fetch them from the server, which the wait
		// below relies on.
		AppConfig.mDictionaryBeans = null;
		TestApp.login();
		Bundle b = new Bundle();
		b.putString("type", "News");
		final HouseQyFbActivity fb = Robolectric.buildActivity(HouseQyFbActivity.class,
				new Intent().putExtras(b)).setup().get();
		// For the "News" type the group selector is visible and required.
		assertEquals(View.VISIBLE, fb.findViewById(R.id.select_group_root_id).getVisibility());
		TestApp.until("the news groups", () -> AppConfig.mDictionaryBeans != null);
		String title = "小区新开业的菜市场 " + System.nanoTime();
		fill(fb, title, "菜市场在小区东门，早上六点开门");
		// With title and content valid, only the missing group blocks the submit.
		CommunityTest.tapForToast(fb, R.id.fb_bt_id, "分类必选");
		fb.findViewById(R.id.select_group_root_id).performClick();
		// The group list is in the latest dialog; its first row is the server's first group.
		AdapterView<?> groups = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.popu_list_id);
		CommunityTest.tap(groups, 0);
		String group = "楼市动态"; // the server's first group is offered first
		assertEquals(group, PostTest.text(fb, R.id.select_group_id));
		int count = server.collection("News").size();
		submit(fb);
		Map<String, Object> stored = TestApp.find("News", "Title", title).get(0);
		try {
			// The stored GroupID is the id of the first group the form loaded, matching the row
			// that was tapped.
			assertEquals(AppConfig.mDictionaryBeans.get(0).getID(), stored.get("GroupID"));
			assertEquals("1", stored.get("UserID"));
			assertEquals(count + 1, server.collection("News").size());
			// Opens the detail screen with the stored id and an empty "face" extra.
			final HouseZxDetailActivity read = Robolectric.buildActivity(HouseZxDetailActivity.class, new Intent() // as 我的投稿 opens it
					.putExtra("id", String.valueOf(stored.get("ID"))).putExtra("face", "")).setup().get();
			TestApp.until("the news item", () -> TestApp.texts(read.getWindow().getDecorView()).contains(title));
			// The breadcrumb line ends with the chosen group's name.
			assertEquals("赣州房地产APP>>掌上资讯>>" + group, PostTest.text(read, R.id.house_zx_detail_title_jj_id));
			assertEquals("张三", PostTest.text(read, R.id.house_zx_detail_area_id));

			Bundle e = new Bundle();
			e.putString("id", String.valueOf(stored.get("ID")));
			e.putString("type", "News");
			// Edit mode needs both the record id and the "edit" flag, together with the "News"
			// type.
			final HouseQyFbActivity edit = Robolectric.buildActivity(HouseQyFbActivity.class,
					new Intent().putExtras(e).putExtra("edit", true)).setup().get();
			TestApp.until("the news item in the form", () -> PostTest.text(edit, R.id.upload_title_id).equals(title));
			// The form shows the stored group again when it loads the item for editing.
			assertEquals(group, PostTest.text(edit, R.id.select_group_id));
			fill(edit, title, "菜市场在小区东门，早上五点半开门");
			submit(edit);
			assertEquals("菜市场在小区东门，早上五点半开门", server.record("News", String.valueOf(stored.get("ID"))).get("Content"));
			// Still one record more than before the test, so the edit did not add a second copy.
			assertEquals(count + 1, server.collection("News").size());
		} finally { // the home feed's pages are counted by later tests
			List<Map<String, Object>> news = server.collection("News");
			synchronized (news) {
				news.remove(stored);
			}
		}
	}
}
