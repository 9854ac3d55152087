/*
 * Checks the web-page screens under Robolectric by reading the URL each WebView last loaded and by
 * calling its WebViewClient or WebChromeClient callbacks by hand, as a loading page would. It
 * reuses open and started from NewsListTest, and article and web from NewsArticleTest, so it waits
 * the way those helpers do.
 */
package com.caldemex.houseproperty.news;

import static com.caldemex.houseproperty.news.NewsListTest.open;
import static com.caldemex.houseproperty.news.NewsListTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.FullWebActivity;
import com.caldemex.houseproperty.ui.activity.HouseNlActivity;
import com.caldemex.houseproperty.ui.activity.HouseWebViewActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;

import org.junit.Test;

/** The web pages: mall and events tabs, web adverts with their login link, article links, panoramas. */
public class WebPageTest extends AppTest {
	@Test
	public void mallAndEventsTabsShowTheirPages() throws Exception {
		// The id extra is the page URL, loaded unchanged; type 4 titles the screen 房惠宝 and type 2
		// titles it 房产活动.
		HouseNlActivity mall = open(HouseNlActivity.class, new Intent().putExtra("id", "http://mall.example").putExtra("type", 4));
		assertEquals("房惠宝", title(mall));
		assertEquals("http://mall.example", shadowOf(web(mall, R.id.youhui_content)).getLastLoadedUrl());
		HouseNlActivity events = open(HouseNlActivity.class, new Intent().putExtra("id", "http://hd.example").putExtra("type", 2));
		assertEquals("房产活动", title(events));
		assertEquals("http://hd.example", shadowOf(web(events, R.id.youhui_content)).getLastLoadedUrl());
	}

	@Test
	public void webAdvertCarriesTheUserAndItsLoginLinkReloadsItLoggedIn() throws Exception {
		// Starts logged out, so the first load carries uid=0.
		TestApp.logout();
		// A server-relative page is prefixed with HttpUrl.PATH; the loaded URL then gets ?uid=0
		// before login and ?uid=1 after TestApp.login.
		String page = HttpUrl.PATH + "/ad/guide.html";
		HouseNlActivity a = open(HouseNlActivity.class, new Intent().putExtra("id", page).putExtra("title", "二手房交易指南"));
		WebView web = web(a, R.id.youhui_content);
		assertEquals("二手房交易指南", title(a));
		assertEquals(page + "?uid=0", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageStarted(web, page + "?uid=0", null);
		shadowOf(web).getWebViewClient().onPageStarted(web, "objc://login", null);
		Intent login = started(a, HouseLoginActivity.class);
		TestApp.login();
		// Returning RESULT_OK for that login intent makes the activity load the page again with
		// the logged-in uid.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(page + "?uid=1", shadowOf(web).getLastLoadedUrl());
		// Here a tel: link starts ACTION_CALL with the number as its data, whereas in an article
		// body the same link starts ACTION_DIAL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0797-8000001");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:0797-8000001", call.getDataString());
	}

	@Test
	public void articleLinksAndPanoramasOpenInTheAppsWebScreens() throws Exception {
		HouseZxDetailActivity article = NewsArticleTest.article("3");
		WebView body = NewsArticleTest.web(article);
		// Returning true means the article keeps its own page, and the http link opens in
		// HouseWebViewActivity titled 网页.
		assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://example.org/page"));
		HouseWebViewActivity link = TestApp.next(article);
		assertEquals("网页", title(link));
		assertEquals("http://example.org/page", shadowOf(web(link, R.id.detail_content)).getLastLoadedUrl());
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "tel:0797-8000001");
		assertEquals(Intent.ACTION_DIAL, shadowOf(article).getNextStartedActivity().getAction());
		// A relative id is prefixed with HttpUrl.PATH, and the title bar takes the title reported
		// through onReceivedTitle.
		FullWebActivity pano = open(FullWebActivity.class, new Intent().putExtra("id", "/pano/1.html"));
		WebView web = web(pano, R.id.detail_content);
		assertEquals(HttpUrl.PATH + "/pano/1.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "全景看房");
		assertEquals("全景看房", title(pano));
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_content)).getText().toString();
	}

	private static WebView web(Activity a, int id) {
		return (WebView) a.findViewById(id);
	}
}
