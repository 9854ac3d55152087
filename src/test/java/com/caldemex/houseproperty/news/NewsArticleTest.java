/*
 * Exercises the article and picture-article screens, their comment list, favourites, sharing, font
 * size and advert loading under Robolectric, against the HouseServer returned before each test.
 * Tests open a screen through article or picture, which wait until the comment count label shows,
 * then tap views and wait on toasts or server records. Results are checked by scanning snapshots
 * of server collections taken under each list's lock, always for UserID "1". Records added for a
 * test get unique nanoTime keys, and some tests remove them in finally blocks. Gate lets a test
 * hold back one server answer until the test releases it.
 */
package com.caldemex.houseproperty.news;

import static com.caldemex.houseproperty.news.NewsListTest.find;
import static com.caldemex.houseproperty.news.NewsListTest.open;
import static com.caldemex.houseproperty.news.NewsListTest.shown;
import static com.caldemex.houseproperty.news.NewsListTest.started;
import static com.caldemex.houseproperty.news.NewsListTest.tap;
import static com.caldemex.houseproperty.news.NewsListTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.HouseEsImageActivity;
import com.caldemex.houseproperty.ui.activity.HousePlMainActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxTwDetailActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.OnWebViewImageListener;
import com.caldemex.houseproperty.util.SerializeUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import house.server.HouseServer;

/** Reading, favourites, comments and sharing of an article. */
public class NewsArticleTest extends AppTest {
	/**
	 * Set before every test by start; the record and collection helpers read from it.
	 */
	HouseServer server;

	@Before
	public void start() {
		server = HouseServer.start();
	}

	@Test
	public void articleShowsItsPageRelatedItemsAdvertsAndFontAndCountsOneRead() throws Exception {
		// The read count before opening, so the check below shows that opening counted one read.
		long hits = hits("1");
		HouseZxDetailActivity a = article("1");
		String shown = shown(a);
		// Each expected text is checked on its own, so a failure names the missing text. The
		// comment label takes its count from the record's CommentCount.
		for (String s : new String[] { "本站编辑", "赣州房地产APP>>掌上资讯>>楼市动态", "阳光花园样板间图集", "相关资讯",
				"公积金贷款额度调整", "已评（" + server.record("News", "1").get("CommentCount") + "）" })
			assertTrue(s + " in " + shown, shown.contains(s));
		// The page HTML must carry the article text and the first image's address under
		// HttpUrl.PATH.
		String page = shadowOf(web(a)).getLastLoadData().data;
		assertTrue(page, page.contains("五月新房成交环比上涨两成") && page.contains("src=\"" + HttpUrl.PATH + "/img/n1_1.jpg\""));
		((OnWebViewImageListener) shadowOf(web(a)).getJavascriptInterface("mWebViewImageListener"))
				.onImageClick(HttpUrl.PATH + "/img/n1_1.jpg");
		// Calling the page's image listener with the first image opens the image viewer at
		// position 0.
		assertEquals(0, started(a, HouseEsImageActivity.class).getIntExtra("pos", -1));
		a.findViewById(R.id.house_detail_zt_id).performClick();
		// dialog waits until the font dialog has set its click listeners before returning the
		// view.
		dialog(R.id.font_big_size_id).performClick();
		dialog(R.id.font_comfirm_id).performClick();
		// Choosing the big font reloads the page with a 28px font size.
		assertTrue(shadowOf(web(a)).getLastLoadData().data.contains("font-size:28px"));
		waitText(a, "购房贷款计算"); // house_news_bottom, the property news advert
		// The related item opens as a picture article with ID "2".
		tap(find(a.getWindow().getDecorView(), "阳光花园样板间图集"));
		assertEquals("2", started(a, HouseZxTwDetailActivity.class).getStringExtra("id"));
		// One opening counts one read.
		assertEquals(hits + 1, hits("1"));
		readAgain("1", HouseZxDetailActivity.class);
		// Opening the article again after the read mark is saved does not count a second read.
		assertEquals(hits + 1, hits("1"));
	}

	@Test
	public void pictureArticleShowsItsPicturesLinksAndCountsOneRead() throws Exception {
		String id = "tw" + System.nanoTime(); // a copy of gallery 2 that links to gallery 6
		Map<String, Object> tw = new LinkedHashMap<String, Object>(server.record("News", "2"));
		// GroupID "99" and a Links list holding record 6 make this copy link to gallery 6.
		tw.putAll(map("ID", id, "GroupID", "99", "Title", "图集" + id, "Links", Arrays.asList(server.record("News", "6"))));
		// Without Hits, the hits helper reads 0, so the check below counts only this test's read.
		tw.remove("Hits");
		List<Map<String, Object>> news = server.collection("News");
		synchronized (news) {
			news.add(tw);
		}
		HouseZxTwDetailActivity a = picture(id);
		waitText(a, "客厅");
		String shown = shown(a);
		// "1/2" is the pager's position, first of two pictures.
		assertTrue(shown, shown.contains("1/2") && shown.contains("赣州房地产APP>>掌上资讯>>楼市动态"));
		a.findViewById(R.id.zx_tw_img_right_id).performClick();
		waitText(a, "2/2");
		assertTrue(shown(a).contains("主卧"));
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.main_view_pager);
		// Tapping the current page opens the image viewer.
		pager.getChildAt(0).performClick();
		started(a, HouseEsImageActivity.class);
		// The viewer's picture list is expected to include the second image.
		assertTrue(AppConfig.mPicList.contains("/img/n2_2.jpg"));
		tap(find(a.getWindow().getDecorView(), "北欧风装修图集"));
		assertEquals("6", started(a, HouseZxTwDetailActivity.class).getStringExtra("id"));
		assertEquals(1, hits(id));
		readAgain(id, HouseZxTwDetailActivity.class);
		assertEquals(1, hits(id));
	}

	@Test
	public void favouriteIsSavedShownWhenTheArticleOpensAndRemoved() throws Exception {
		TestApp.login();
		// The favourite tap needs the login above; the wait below is on the success toast.
		article("3").findViewById(R.id.house_detail_fav_id).performClick();
		TestApp.until("the favourite", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(favourite("3") != null);
		// Reopening the article must show the saved state, the is_fav background, taken from the
		// server.
		View fav = article("3").findViewById(R.id.house_detail_fav_id);
		TestApp.until("the saved favourite", () -> icon(fav) == R.drawable.is_fav);
		fav.performClick();
		TestApp.until("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Removing the favourite switches back to the fav background and deletes the record.
		assertEquals(R.drawable.fav, icon(fav));
		assertEquals(null, favourite("3"));
	}

	@Test
	public void pictureArticleTakesFavouritesAndComments() throws Exception {
		TestApp.login();
		HouseZxTwDetailActivity a = picture("6");
		View fav = a.findViewById(R.id.house_detail_fav_id);
		fav.performClick();
		TestApp.until("the favourite", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(favourite("6") != null);
		// A new screen, so the saved state comes from the server rather than the earlier tap.
		a = picture("6");
		View shownFav = a.findViewById(R.id.house_detail_fav_id);
		TestApp.until("the saved favourite", () -> icon(shownFav) == R.drawable.is_fav);
		shownFav.performClick();
		TestApp.until("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, favourite("6"));
		// The nanoTime suffix keeps the comment text unique for the lookup in commented.
		String text = "图集评论" + System.nanoTime();
		comment(a, text);
		assertTrue(commented("6", text));
	}

	@Test
	public void commentIsPostedAndTheCommentListShowsTheArticlesComments() throws Exception {
		TestApp.login();
		HouseZxDetailActivity a = article("1");
		String text = "评论" + System.nanoTime();
		comment(a, text);
		assertTrue(commented("1", text));
		// The comment count label opens the comment list for the article.
		a.findViewById(R.id.house_zx_detail_pl_num_id).performClick();
		HousePlMainActivity pl = TestApp.next(a);
		waitText(pl, text);
		assertTrue(shown(pl).contains("很有参考价值"));
		pl.findViewById(R.id.house_detail_pl_id).performClick();
		// The comment button on the list screen opens the input panel.
		assertEquals(View.VISIBLE, pl.findViewById(R.id.zx_detail_pl_root).getVisibility());
		String second = "列表评论" + System.nanoTime();
		comment(pl, second);
		assertTrue(commented("1", second));
	}

	@Test
	public void commentListPagesByTen() throws Exception {
		String key = "pl" + System.nanoTime();
		List<Map<String, Object>> comments = server.collection("Comment");
		synchronized (comments) {
			// Eleven comments share one Key, so a first page of ten ends at "第9条" and "第10条" comes
			// only after loading more.
			for (int i = 0; i < 11; i++)
				comments.add(map("ID", key + i, "Key", key, "Type", "News", "Name", "张三", "Face", "", "Content", "第" + i + "条"));
		}
		HousePlMainActivity a = open(HousePlMainActivity.class, new Intent().putExtra("id", key).putExtra("type", "News"));
		waitText(a, "第9条");
		assertTrue(!shown(a).contains("第10条"));
		// Tapping the list footer loads the next page.
		a.findViewById(R.id.pull_list_foot_content).performClick();
		waitText(a, "第10条");
	}

	@Test
	public void favouritesAndCommentsAskForLoginAndTextFirst() throws Exception {
		TestApp.logout();
		// All three screens are opened after logout, so every tap below should ask for login.
		Activity[] screens = { article("3"), picture("6"), open(HousePlMainActivity.class,
				new Intent().putExtra("id", "3").putExtra("type", "News")) };
		// The taps for each screen, in the same order as screens. The comment list has only its
		// comment button.
		int[][] taps = { { R.id.house_detail_fav_id, R.id.detail_pl_bt_confirm_id },
				{ R.id.house_detail_fav_id, R.id.detail_pl_bt_confirm_id }, { R.id.house_detail_pl_id } };
		for (int s = 0; s < 3; s++)
			for (int id : taps[s]) {
				screens[s].findViewById(id).performClick();
				assertEquals("赶紧去登入吧！", ShadowToast.getTextOfLatestToast());
				started(screens[s], HouseLoginActivity.class);
				// Clears the toast, so the next assertion sees only the toast from the next tap.
				ShadowToast.reset();
			}
		TestApp.login();
		for (Activity s : screens) {
			// Once logged in, posting with an empty box is refused with this toast on each screen.
			s.findViewById(R.id.detail_pl_bt_confirm_id).performClick();
			assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void sharingAnArticleEarnsSharePoints() throws Exception {
		TestApp.login();
		HouseZxDetailActivity a = article("1");
		// Counted before sharing, so the wait checks for exactly one new share record.
		int before = shares();
		a.findViewById(R.id.house_detail_sh_id).performClick();
		dialog(R.id.shared_wx_id).performClick();
		TestApp.until("the share points", () -> shares() == before + 1
				&& "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void homeFurnishingArticlesOpenRelatedRowsAsHomeFurnishingAndShowLateAdverts() throws Exception {
		String id = "jj" + System.nanoTime(); // a copy of home gallery 6 that links to home article 4
		Map<String, Object> jj = new LinkedHashMap<String, Object>(server.record("News", "6"));
		jj.putAll(map("ID", id, "GroupID", "99", "Title", id, "Links", Arrays.asList(server.record("News", "4"))));
		jj.remove("Hits");
		List<Map<String, Object>> news = server.collection("News"), ads = server.collection("Advert");
		synchronized (news) {
			news.add(jj);
		}
		// type 1 is the extra whose value must be passed on to related rows, as checked below.
		Intent in = new Intent().putExtra("id", id).putExtra("face", "").putExtra("type", 1);
		HouseZxDetailActivity a = open(HouseZxDetailActivity.class, in);
		waitText(a, "小户型收纳技巧");
		tap(find(a.getWindow().getDecorView(), "小户型收纳技巧"));
		// The article screen opens a related row with type 1.
		assertEquals(1, started(a, HouseZxDetailActivity.class).getIntExtra("type", 0));
		HouseZxTwDetailActivity tw = open(HouseZxTwDetailActivity.class, in);
		waitText(tw, "小户型收纳技巧");
		tap(find(tw.getWindow().getDecorView(), "小户型收纳技巧"));
		// The picture screen also opens a related row as an article with type 1.
		assertEquals(1, started(tw, HouseZxDetailActivity.class).getIntExtra("type", 0));
		Gate gate = new Gate();
		// The advert record carries the Gate under "Gate"; Gate's iterator holds back the server's
		// answer until the latch opens.
		Map<String, Object> ad = map("ID", id, "Key", "home_news_bottom", "Title", "迟到的家居广告", "Banner",
				"/img/ad/1.jpg", "Param", "", "Type", 0L, "Target", 0L, "Gate", gate);
		synchronized (ads) {
			ads.add(ad);
		}
		try {
			HouseZxDetailActivity late = open(HouseZxDetailActivity.class, in);
			// Waits for the article first, so the advert arrives only after the page is shown.
			TestApp.until("the article", () -> shown(late).contains("已评（"));
			gate.open.countDown(); // the adverts answer after the article
			waitText(late, "迟到的家居广告");
		} finally {
			// Removes the advert and the copied article, so later tests see the collections as
			// they were.
			synchronized (ads) {
				ads.remove(ad);
			}
			synchronized (news) {
				news.remove(jj);
			}
		}
	}

	@Test
	public void pictureArticleOpensInTheStoredFontSize() throws Exception {
		HouseZxTwDetailActivity a = picture("6");
		a.findViewById(R.id.house_detail_zt_id).performClick();
		dialog(R.id.font_smaill_size_id).performClick();
		dialog(R.id.font_comfirm_id).performClick();
		TextView caption = (TextView) picture("6").findViewById(R.id.zx_tw_content_id);
		// Choosing the small font stores it, so a newly opened picture screen shows its caption at
		// 12sp, that is 12 times scaledDensity in pixels.
		assertEquals(12 * a.getResources().getDisplayMetrics().scaledDensity, caption.getTextSize(), 0.01);
	}

	@Test
	public void commentPanelsPostAndCancelWithNothingFocused() throws Exception {
		TestApp.login();
		HouseZxTwDetailActivity a = picture("6");
		EditText box = (EditText) a.findViewById(R.id.information_edittext);
		box.setText("图集评论" + System.nanoTime());
		ShadowToast.reset();
		a.findViewById(R.id.detail_pl_bt_confirm_id).performClick();
		TestApp.until("the comment", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful post clears the box.
		assertEquals("", box.getText().toString());
		a.findViewById(R.id.house_zx_detail_pl_num_id).performClick();
		HousePlMainActivity pl = TestApp.next(a);
		pl.findViewById(R.id.house_detail_pl_id).performClick();
		// Posting and cancelling are run without the focus being set on the box first, unlike in
		// the comment helper.
		pl.findViewById(R.id.detail_pl_bt_cencal_id).performClick();
	}

	// ---- helpers

	/** An article as the news list opens it, once its page is shown. */
	static HouseZxDetailActivity article(String id) throws Exception {
		// Opens the article with the same extras the news list passes.
		HouseZxDetailActivity a = open(HouseZxDetailActivity.class, new Intent().putExtra("id", id)
				.putExtra("face", "").putExtra("title", "房产资讯 >> 楼市动态"));
		// The comment count label, "已评（", appears only after the article has loaded, so its
		// presence marks the screen as ready.
		TestApp.until("the article", () -> shown(a).contains("已评（"));
		return a;
	}

	static HouseZxTwDetailActivity picture(String id) throws Exception {
		HouseZxTwDetailActivity a = open(HouseZxTwDetailActivity.class, new Intent().putExtra("id", id)
				.putExtra("face", "").putExtra("title", "房产资讯 >> 楼市动态"));
		TestApp.until("the pictures", () -> shown(a).contains("已评（"));
		return a;
	}

	/** Opens the article again once the first reading is saved. */
	private void readAgain(String id, Class<? extends Activity> screen) throws Exception {
		TestApp.until("the saved read mark", () -> {
			// The read IDs are kept in the cache file "isread". A null result, meaning nothing
			// saved yet, keeps the wait going.
			List<String> read = new SerializeUtil<List<String>>().readyDataToFile(AppConfig.getCache() + "isread");
			return read != null && read.contains(id);
		});
		// Reopens through the helper that matches the screen type, so that screen's load is waited
		// for.
		if (screen == HouseZxDetailActivity.class)
			article(id);
		else
			picture(id);
	}

	private static void comment(Activity a, String text) throws Exception {
		EditText box = (EditText) a.findViewById(R.id.information_edittext);
		box.requestFocus();
		shadowOf(a).setCurrentFocus(box); // where the user's typing put it
		box.setText(text);
		// Clears the toast, so the wait below cannot pass on an earlier success toast.
		ShadowToast.reset();
		a.findViewById(R.id.detail_pl_bt_confirm_id).performClick();
		TestApp.until("the comment", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The box being cleared shows that the post went through the success path.
		assertEquals("", box.getText().toString());
	}

	/** A view of the dialog just shown, once the dialog has set up its taps. */
	private static View dialog(int id) throws Exception {
		// Waits until the dialog's view has a click listener, because it can be shown before its
		// taps are set up.
		TestApp.until("the dialog", () -> ShadowDialog.getLatestDialog().findViewById(id).hasOnClickListeners());
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	static WebView web(Activity a) {
		return webIn(a.getWindow().getDecorView());
	}

	/**
	 * Searches the views depth first and returns the first WebView found, or null when there is
	 * none.
	 */
	private static WebView webIn(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webIn(((ViewGroup) v).getChildAt(i));
			if (w != null)
				return w;
		}
		return null;
	}

	private static int icon(View v) {
		// Returns the resource id the background drawable was created from, so it can be compared
		// with R.drawable values.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private long hits(String id) {
		Object h = server.record("News", id).get("Hits");
		// A record without Hits counts as 0 reads.
		return h == null ? 0 : ((Number) h).longValue();
	}

	private Map<String, Object> favourite(String id) {
		for (Map<String, Object> f : copy("Favorite"))
			if ("1".equals(f.get("UserID")) && "News".equals(f.get("Type")) && id.equals(f.get("Key")))
				return f;
		return null;
	}

	private boolean commented(String id, String text) {
		for (Map<String, Object> c : copy("Comment"))
			if (id.equals(c.get("Key")) && text.equals(c.get("Content")) && "1".equals(c.get("UserID")))
				return true;
		return false;
	}

	private int shares() {
		int n = 0;
		for (Map<String, Object> r : copy("Integral"))
			n += "1".equals(r.get("UserID")) && "分享".equals(r.get("Remark")) ? 1 : 0;
		return n;
	}

	private List<Map<String, Object>> copy(String name) {
		List<Map<String, Object>> l = server.collection(name);
		synchronized (l) {
			// Copies the list while holding its lock, so callers can iterate the copy without the
			// lock while the original changes.
			return new java.util.ArrayList<Map<String, Object>>(l);
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// Takes keys and values in pairs and keeps their order. For example, map("ID", "x",
		// "Type", "News") gives {ID=x, Type=News}. An odd count ends with an
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * A field that holds back the server's answer with its record until the test opens it, or for
	 * 2 s at most: the app's requests time out after 2.5 s.
	 */
	@SuppressWarnings("serial")
	static class Gate extends ArrayList<Object> {
		/**
		 * A count of one, so a single countDown from the test releases every waiting iteration.
		 */
		final CountDownLatch open = new CountDownLatch(1);

		@Override
		public Iterator<Object> iterator() {
			try {
				// await returns false after 2 seconds without throwing, and the iteration then
				// goes ahead either way.
				open.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// An interrupt while waiting is rethrown as an unchecked exception.
				throw new IllegalStateException(e);
			}
			return super.iterator();
		}
	}
}
