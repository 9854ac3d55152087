/*
 * Robolectric tests of the points, messages, feedback and about screens against the in-process
 * server. Tests sign in a fresh user with U, add records straight into server collections with
 * TestApp.add and drive the screens by taps and typing. Afterwards they use has to search the
 * collections for what was stored or removed. page reads the HTML a WebView last got through
 * loadData, so it is only called once a wait has seen that data arrive.
 */
package com.caldemex.houseproperty.user;

import static com.caldemex.houseproperty.TestApp.add;
import static com.caldemex.houseproperty.user.U.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.HouseAbortActivity;
import com.caldemex.houseproperty.ui.activity.HouseMyInformationDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.activity.IdeaBackActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseInformationActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseJfZsMainActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseUserJFMainActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Points, messages, feedback, about. */
public class PointsMessagesTest extends AppTest {
	private static String page(Activity a, int webView) {
		// getLastLoadData is null until the screen has loaded content, so callers wait for it to
		// be non-null first.
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadData().data;
	}

	/**
	 * Both values are matched with equals, so they must be non-null and of the stored type, such
	 * as a String ID or the Boolean true for IsRead.
	 */
	private static boolean has(String coll, String field, Object value, String field2, Object value2) {
		List<Map<String, Object>> l = server().collection(coll);
		// The list is locked as in U's helpers, because the server can change it while the test
		// reads.
		synchronized (l) {
			for (Map<String, Object> r : l)
				if (value.equals(r.get(field)) && value2.equals(r.get(field2)))
					return true;
		}
		return false;
	}

	@Test
	public void pointsBalanceHistoryAndGivingPointsToAnotherUser() throws Exception {
		Map<String, Object> me = login("积分用户", 0), friend = newUser("积分好友", 1);
		// These 20 zero-point entries are the oldest of the user's 22, so the test expects "早前积分0"
		// only after the footer's load-more tap.
		for (int i = 0; i < 20; i++)
			add("Integral", "ID", "o" + i + me.get("ID"), "UserID", me.get("ID"), "Remark", "早前积分" + i, "Amount", 0L,
					"Intime", "2016-04-01T08:00:00");
		add("Integral", "ID", "p" + me.get("ID"), "UserID", me.get("ID"), "Remark", "注册奖励", "Amount", 100L,
				"Intime", "2016-05-01T08:00:00");
		add("Integral", "ID", "q" + me.get("ID"), "UserID", me.get("ID"), "Remark", "兑换礼品", "Amount", -20L,
				"Intime", "2016-05-03T08:00:00");
		Activity jf = start(HouseUserJFMainActivity.class);
		until(jf, "兑换礼品 | -20 | 2016-05-03");
		assertTrue(shown(jf).contains("注册奖励 | +100 | 2016-05-01"));
		// The balance is 100 - 20 + 20 × 0 = 80.
		assertEquals("80", text(jf, R.id.jf_num_txt_id));
		more((ListView) jf.findViewById(R.id.app_listview_id));
		until(jf, "早前积分0 | +0");

		tap(jf, R.id.jf_zs_click_id);
		Intent give = started(jf);
		Activity zs = start(HouseJfZsMainActivity.class, give);
		assertEquals("80", text(zs, R.id.jf_num_txt_id));
		// Tapping with both fields empty gives the empty-content toast before any other check.
		tapUntilToast(zs, R.id.edittext_click_id, "填写内容不能为空！");
		type(zs, R.id.edittext_1, (String) me.get("Mobile"));
		type(zs, R.id.edittext_2, "30");
		// Giving to one's own mobile number is refused.
		tapUntilToast(zs, R.id.edittext_click_id, "亲，自己不能送给自己哦！");
		type(zs, R.id.edittext_1, (String) friend.get("Mobile"));
		tapUntilToast(zs, R.id.edittext_click_id, "赠送成功！");
		assertTrue(zs.isFinishing());
		// Robolectric does not pass a finished activity's result back by itself, so the giving
		// screen's result is handed to the points screen here, which then shows 80 - 30 = 50.
		shadowOf(jf).receiveResult(give, shadowOf(zs).getResultCode(), shadowOf(zs).getResultIntent());
		assertEquals("50", text(jf, R.id.jf_num_txt_id));
		until(jf, "赠送给积分好友 | -30");
		// The receiver gets an entry whose remark names the giver.
		assertTrue(has("Integral", "UserID", friend.get("ID"), "Remark", "积分用户赠送"));

		Map<String, Object> rules = server().collection("IntegralRule").get(0);
		// An image with a relative src is added to the shared rules record, and the finally block
		// restores the old content so later tests see the original.
		Object content = rules.put("Content", rules.get("Content") + "<img src=\"/img/rule.png\"/>");
		try {
			tap(jf, R.id.jf_shuom_click_id);
			Activity rule = start(HouseAbortActivity.class, started(jf));
			assertEquals("积分说明", text(rule, R.id.title_content));
			TestApp.until("the points rules", () -> shadowOf((WebView) rule.findViewById(R.id.abort_content)).getLastLoadData() != null);
			assertTrue(page(rule, R.id.abort_content).contains("积分可赠送好友"));
			// The relative src must come out prefixed with HttpUrl.PATH.
			assertTrue(page(rule, R.id.abort_content).contains("src=\"" + HttpUrl.PATH + "/img/rule.png\"/>"));
		} finally {
			rules.put("Content", content);
		}
	}

	@Test
	public void messagesListDeleteDetailAndLink() throws Exception {
		Map<String, Object> me = login("消息用户", 0);
		Object id = me.get("ID");
		// Of the three messages, only m2 is unread and has Type 1 with Param "1", which the link
		// check at the end relies on.
		add("Message", "ID", "m0" + id, "UserID", id, "Title", "更早的消息", "Content", "<p>早</p>", "Intime",
				"2016-05-17T08:00:00", "IsRead", true, "Type", 10L, "Target", 0L, "Param", "");
		add("Message", "ID", "m1" + id, "UserID", id, "Title", "旧消息", "Content", "<p>旧</p>", "Intime",
				"2016-05-18T08:00:00", "IsRead", true, "Type", 10L, "Target", 0L, "Param", "");
		add("Message", "ID", "m2" + id, "UserID", id, "Title", "开盘通知", "Content", "<p>阳光花园二期开盘。</p>",
				"Intime", "2016-05-19T08:30:00", "IsRead", false, "Type", 1L, "Target", 0L, "Param", "1");
		Activity list = start(HouseInformationActivity.class);
		until(list, "更早的消息 | 2016-05-17");
		ListView lv = (ListView) list.findViewById(R.id.news_listview_id);
		assertTrue(shown(list).contains("开盘通知 | 2016-05-19") && shown(list).contains("旧消息 | 2016-05-18"));

		// two deletes before the first answer: each answer takes out its own row
		row(lv, 1).findViewById(R.id.right_my_cz_item_delete_id).performClick();
		row(lv, 2).findViewById(R.id.right_my_cz_item_delete_id).performClick();
		// Waiting until both titles are gone checks that each reply removed its own row and not a
		// shifted neighbour.
		TestApp.until("the deletes", () -> !shown(list).contains("旧消息") && !shown(list).contains("更早的消息"));
		assertEquals("删除成功！", toast());
		assertTrue(shown(list).contains("开盘通知"));
		assertFalse(has("Message", "ID", "m1" + id, "UserID", id) || has("Message", "ID", "m0" + id, "UserID", id));

		// After the two deletes, only the m2 message remains, as row 0.
		row(lv, 0).findViewById(R.id.my_cz_root_id).performClick();
		Activity detail = TestApp.next(list);
		assertTrue(detail instanceof HouseMyInformationDetailActivity);
		until(detail, "2016-05-19 08:30:00");
		assertEquals("开盘通知", text(detail, R.id.house_zx_detail_title_id));
		assertTrue(page(detail, R.id.message_detail_id).contains("阳光花园二期开盘"));
		// Opening the detail marks the message as read on the server.
		assertTrue(has("Message", "ID", "m2" + id, "IsRead", true));
		View link = detail.findViewById(R.id.main_title_information);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent house = started(detail);
		assertEquals(HouseNewDetailActivity.class.getName(), house.getComponent().getClassName());
		// The id extra is the message's Param.
		assertEquals("1", house.getStringExtra("id"));
		// The points for following the link arrive asynchronously, so the test waits for them.
		TestApp.until("the points for the link", () -> has("Integral", "UserID", id, "Remark", "浏览广告"));
	}

	@Test
	public void feedbackNeedsLoginAndTextAndIsStored() throws Exception {
		Activity idea = start(IdeaBackActivity.class);
		// While logged out, the tap answers with a toast and starts the login screen.
		tapUntilToast(idea, R.id.idea_ticking_button, "赶紧去登入吧！");
		assertEquals(HouseLoginActivity.class.getName(), started(idea).getComponent().getClassName());
		Map<String, Object> me = login("反馈用户", 0);
		// The login happened while this screen stayed open, so the login state is read at tap
		// time; an empty text is refused next.
		tapUntilToast(idea, R.id.idea_ticking_button, "提交内容不能为空");
		type(idea, R.id.idea_ticking_edittext, "希望增加地图找房");
		tapUntilToast(idea, R.id.idea_ticking_button, "评论成功！");
		assertTrue(idea.isFinishing());
		assertTrue(has("Comment", "UserID", me.get("ID"), "Content", "希望增加地图找房"));
	}

	@Test
	public void aboutUsFromTheLeftMenu() throws Exception {
		Activity home = TestApp.launch();
		// The personal button in the home title opens the left menu, where the about item is
		// tapped.
		tap(home, R.id.main_title_personal);
		tap(home, R.id.left_abort_id);
		Activity about = TestApp.next(home);
		assertTrue(about instanceof HouseAbortActivity);
		assertEquals("关于我们", text(about, R.id.title_content));
		TestApp.until("the page", () -> shadowOf((WebView) about.findViewById(R.id.abort_content)).getLastLoadData() != null);
		assertTrue(page(about, R.id.abort_content).contains("新房、二手房、租房、资讯一站式服务"));
	}
}
