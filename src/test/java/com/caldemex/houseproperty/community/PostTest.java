/*
 * Tests the post screen under Robolectric against a HouseServer: its fields and picture viewer,
 * the favourite toggle, replies and sharing. open builds the screen with the id and name extras
 * that a topic row passes, and returns once the time field is filled. The tests also check server
 * records written by the app, through TestApp.find and server.record. They avoid depending on
 * other tests' data by adding a copy of a record with a unique ID, or by reading a count before
 * changing it. Login is done with TestApp.login, and a logged-out start comes from
 * CommunityTest.loggedOut.
 */
package com.caldemex.houseproperty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.HouseEsImageActivity;
import com.caldemex.houseproperty.ui.activity.HouseYzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseYzPlMainActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import house.server.HouseServer;

/** A post: reading it, its favourite, its replies and its share. */
public class PostTest extends AppTest {
	private final HouseServer server = HouseServer.start();

	/** The post screen as a topic row opens it, once the post has arrived. */
	static HouseYzDetailActivity open(String id, String area) throws Exception {
		// The id picks the Subject record, and the name is the community shown with the post;
		// tests that do not check it pass null.
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("name", area);
		final HouseYzDetailActivity post = Robolectric.buildActivity(HouseYzDetailActivity.class,
				new Intent().putExtras(b)).setup().get();
		// A non-empty time field is taken as the sign that the post has been loaded.
		TestApp.until("the post", () -> text(post, R.id.house_zx_detail_time_id).length() > 0);
		return post;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Title, author, area, date, text, reply count and pictures; a picture opens the viewer on it. */
	@Test
	public void readAPost() throws Exception {
		// A copy with a fresh ID lets the pictures be added without changing record 1001, which
		// other tests open.
		Map<String, Object> two = new LinkedHashMap<String, Object>(server.record("Subject", "1001"));
		two.put("ID", "p" + System.nanoTime());
		two.put("ForumID", "99"); // in no board: the boards' post counts stay
		// Two paths must give exactly two picture views.
		two.put("Pictures", Arrays.asList("/img/p1.jpg", "/img/p2.jpg"));
		server.collection("Subject").add(two);
		HouseYzDetailActivity post = open((String) two.get("ID"), "阳光小区");
		// The title carries a trailing newline, and the area shows the passed name twice, joined
		// by ">>".
		assertEquals("小区周末有跳蚤市场吗\n", text(post, R.id.house_zx_detail_title_id));
		assertEquals("张三", text(post, R.id.house_zx_detail_from_id));
		assertEquals("阳光小区>>阳光小区", text(post, R.id.house_zx_detail_area_id));
		assertEquals("2016-05-20 10:20:30", text(post, R.id.house_zx_detail_time_id));
		assertEquals("想出一些闲置物品", text(post, R.id.youhui_content));
		assertEquals(two.get("ReplyCount") + "评", text(post, R.id.house_zx_detail_pl_num_id));
		ViewGroup pictures = (ViewGroup) post.findViewById(R.id.house_yz_detail_img_root_id);
		assertEquals(2, pictures.getChildCount());
		// Clicking in the order 1 then 0 shows that each tap rewrites the first entry of
		// AppConfig.mPicList: i = 1 gives /img/p2.jpg, then i = 0 gives /img/p1.jpg.
		for (int i : new int[] { 1, 0 }) {
			pictures.getChildAt(i).performClick();
			assertEquals(HouseEsImageActivity.class.getName(),
					shadowOf(post).getNextStartedActivity().getComponent().getClassName());
			assertEquals("/img/p" + (i + 1) + ".jpg", AppConfig.mPicList.get(0));
		}
	}

	/** Favourite needs a login; then it is stored for the user, shown on return, and taken back. */
	@Test
	public void favouriteAndUnfavourite() throws Exception {
		// Starting logged out makes the first favourite tap prompt for login and open the login
		// screen.
		CommunityTest.loggedOut();
		HouseYzDetailActivity post = open("1002", null);
		CommunityTest.tapForToast(post, R.id.house_detail_fav_id, "赶紧去登入吧！");
		assertEquals(HouseLoginActivity.class.getName(),
				shadowOf(post).getNextStartedActivity().getComponent().getClassName());

		// After login, the same screen's tap must store exactly one Favorite row with Key 1002,
		// Type BBS and UserID 1.
		TestApp.login();
		CommunityTest.tapForToast(post, R.id.house_detail_fav_id, "收藏成功！");
		assertEquals(1, TestApp.find("Favorite", "Key", "1002", "Type", "BBS", "UserID", "1").size());
		final HouseYzDetailActivity again = open("1002", null);
		// On a fresh screen, isFav is waited for by reflection so that the next tap acts as an
		// unfavourite, which must leave no row behind.
		final java.lang.reflect.Field fav = MyBaseActivity.class.getDeclaredField("isFav");
		fav.setAccessible(true);
		TestApp.until("the favourite mark", () -> fav.getBoolean(again));
		CommunityTest.tapForToast(again, R.id.house_detail_fav_id, "取消收藏成功");
		assertEquals(0, TestApp.find("Favorite", "Key", "1002", "Type", "BBS", "UserID", "1").size());
	}

	/** A reply (login and empty-text checks) is stored and listed with the post's replies. */
	@Test
	public void replyAndReadTheReplies() throws Exception {
		CommunityTest.loggedOut();
		HouseYzDetailActivity post = open("1003", null);
		CommunityTest.tapForToast(post, R.id.house_yz_detail_pl_id, "赶紧去登入吧！");
		TestApp.login();
		// After login, the tap shows the reply panel; it is then cancelled and reopened before the
		// empty-text check.
		post.findViewById(R.id.house_yz_detail_pl_id).performClick();
		assertEquals(View.VISIBLE, post.findViewById(R.id.zx_detail_pl_root).getVisibility());
		post.findViewById(R.id.detail_pl_bt_cencal_id).performClick();
		post.findViewById(R.id.house_yz_detail_pl_id).performClick();
		CommunityTest.tapForToast(post, R.id.detail_pl_bt_confirm_id, "评论内容不能为空！");
		EditText field = (EditText) post.findViewById(R.id.information_edittext);
		field.requestFocus();
		// The nanoTime suffix makes the reply unique, so the Reply lookup and the reply list match
		// only this run.
		String words = "电梯周六几点恢复 " + System.nanoTime();
		field.setText(words);
		// Read through String.valueOf so a number or a string parses. After the reply, the count
		// must come back as a string one higher, for example 5 becomes "6".
		long replies = Long.parseLong(String.valueOf(server.record("Subject", "1003").get("ReplyCount")));
		CommunityTest.tapForToast(post, R.id.detail_pl_bt_confirm_id, "评论成功！");
		// A successful reply clears the input field.
		assertEquals("", field.getText().toString());
		assertEquals(1, TestApp.find("Reply", "SubjectID", "1003", "Content", words, "UserID", "1").size());
		assertEquals(String.valueOf(replies + 1), server.record("Subject", "1003").get("ReplyCount"));

		// The reply count view opens the reply list, where the new reply must be shown together
		// with 张三.
		post.findViewById(R.id.house_zx_detail_pl_num_id).performClick();
		HouseYzPlMainActivity list = TestApp.next(post);
		String shown = CommunityTest.rows(list, R.id.news_listview_id, words);
		assertTrue(shown, shown.contains("张三"));
	}

	/** The share sheet shares the post and earns the user share points. */
	@Test
	public void shareAPost() throws Exception {
		TestApp.login();
		HouseYzDetailActivity post = open("1001", null);
		// The number of Integral rows before sharing, so the wait below can look for exactly one
		// more.
		final int before = TestApp.find("Integral", "UserID", "1").size();
		post.findViewById(R.id.house_detail_sh_id).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		TestApp.until("the share sheet", sheet::isShowing);
		// Also requires the first Integral record to have the remark 分享, which means the new
		// points record is expected at the head of the collection.
		sheet.findViewById(R.id.shared_wx_id).performClick();
		TestApp.until("the share points", () -> TestApp.find("Integral", "UserID", "1").size() == before + 1
				&& "分享".equals(server.collection("Integral").get(0).get("Remark")));
	}
}
