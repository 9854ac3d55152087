/*
 * Drives the personal-centre screens: the right-menu entries that require login, favourites in six
 * tabs with paging and deletion, the lottery wheel and its history, browsing and contact history,
 * and the mortgage calculator. Tests seed server collections with add or copy, open a screen, wait
 * until the expected text appears in its list or views, then check both what is shown and what the
 * server holds. The calculator tests check worked amounts from its formulas and that the
 * downloaded rates are cached to a file.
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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.HouseCalActivity;
import com.caldemex.houseproperty.ui.activity.HouseCalJgActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsfActivity;
import com.caldemex.houseproperty.ui.activity.HouseLotteryActivity;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyFavActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLlActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLotteryActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyLxActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseUserJFMainActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

/** Favourites, the lottery and its history, recent contacts and browsing, the mortgage calculator. */
public class CentreTest extends AppTest {
	@Test
	public void rightMenuEntriesNeedLogin() throws Exception {
		// The menu entry opens the login screen before login and the points screen after it, both
		// from the same home screen.
		Activity home = TestApp.launch();
		tap(home, R.id.main_title_information);
		tap(home, R.id.user_jifen);
		assertTrue(TestApp.next(home) instanceof HouseLoginActivity);
		login("菜单用户", 0);
		tap(home, R.id.user_jifen);
		assertEquals(HouseUserJFMainActivity.class.getName(), started(home).getComponent().getClassName());
	}

	@Test
	public void favouritesInSixTabsOpenAndDelete() throws Exception {
		Object id = login("收藏用户", 0).get("ID");
		// Index i of each array describes one tab: the favourite's Type and Key, the title the
		// list shows, and the detail screen that opens with Key as its id.
		String[] type = { "House", "Used", "Rent", "News", "Jobs", "Offer" }, key = { "1", "2", "5", "1", "101", "201" },
				title = { "阳光花园", "南康两室急售", "南康合租次卧", "赣州楼市五月成交量回升", "会计", "销售经理" };
		Class<?>[] detail = { HouseNewDetailActivity.class, HouseEsDetailActivity.class, HouseZfDetailActivity.class,
				HouseZxDetailActivity.class, HouseQzDetailActivity.class, HouseZpDetailActivity.class };
		Map<?, ?>[] fav = new Map<?, ?>[6];
		for (int i = 0; i < 6; i++)
			fav[i] = add("Favorite", "ID", "f" + i + id, "UserID", id, "Type", type[i], "Key", key[i], "Intime", "2016-05-20T12:00:00");
		Activity a = start(HouseMyFavActivity.class);
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.mRadioGroup_content);
		for (int i = 0; i < 6; i++) {
			((ViewGroup) tabs.getChildAt(i)).getChildAt(0).performClick();
			ListView l = page(a, "HouseMyFavFragment" + i);
			until(l, title[i]);
			row(l, 0).findViewById(R.id.my_cz_root_id).performClick();
			Intent in = started(a);
			assertEquals(detail[i].getName(), in.getComponent().getClassName());
			assertEquals(key[i], in.getStringExtra("id"));
			tapUntilToast(row(l, 0).findViewById(R.id.right_my_cz_item_delete_id), "删除成功！");
			assertFalse(TestApp.texts(l).contains(title[i]));
			assertFalse(server().collection("Favorite").contains(fav[i]));
		}
	}

	@Test
	public void favouritesLoadMoreThanTwenty() throws Exception {
		Object id = login("收藏多的用户", 0).get("ID");
		for (int i = 0; i < 22; i++)
			add("Favorite", "ID", "f" + i + id, "UserID", id, "Type", "House", "Key", "1", "Intime", "2016-05-20T12:00:00");
		ListView l = page(TestApp.rotated(HouseMyFavActivity.class, new Intent()), "HouseMyFavFragment0");
		// The first load shows 20 favourites, and the adapter count includes two more rows that
		// are not favourites; loading more adds the last 2, giving 24.
		TestApp.until("twenty favourites", () -> l.getAdapter().getCount() == 20 + 2);
		more(l);
		TestApp.until("twenty-two favourites", () -> l.getAdapter().getCount() == 22 + 2);
	}

	@Test
	public void theWheelStopsOnThePrizeTheServerDrewAndTheHistoryShowsIt() throws Exception {
		Object id = login("抽奖用户", 0).get("ID");
		Activity a = start(HouseLotteryActivity.class);
		TestApp.until("the wheel", () -> a.findViewById(R.id.root).getVisibility() == View.VISIBLE);
		assertEquals("幸运大转盘", text(a, R.id.title_content));
		tap(a, R.id.arrowBtn);
		// The spin button stays disabled while the wheel turns.
		assertFalse(a.findViewById(R.id.arrowBtn).isEnabled());
		TestApp.until("the prize", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String prize = null;
		// Takes the title of the last history record for this user, which is the prize the server
		// drew.
		for (Map<String, Object> h : server().collection("LotteryHistory"))
			if (id.equals(h.get("UserID")))
				prize = (String) h.get("Title");
		assertEquals("恭喜抽中" + prize, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Activity again = start(HouseLotteryActivity.class);
		// On a second visit the status view appears with a dialog saying the user has already
		// played, and the spin button only shows a refusal toast.
		TestApp.until("the wheel", () -> again.findViewById(R.id.sm_statu).getVisibility() == View.VISIBLE);
		assertEquals("本次活动您已参与抽奖了！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tapUntilToast(again, R.id.arrowBtn, "您已参与本次抽奖，不能重复抽奖！");

		Activity his = start(HouseMyLotteryActivity.class);
		// History rows join the activity title and the prize with " | ".
		until(his, "幸运大转盘 | " + prize + " | ");
	}

	@Test
	public void aCalledRentalShowsInRecentContactsAndBrowsingHistory() throws Exception {
		login("联系用户", 0);
		Map<String, Object> rent = copy("Used", "5", "Title", "看过并打过电话的房", "Recommend", false);
		Activity list = start(HouseEsfActivity.class, new Intent().putExtra("type", 1));
		ListView l = (ListView) list.findViewById(R.id.app_listview_id);
		until(l, "看过并打过电话的房");
		// Position 1 with id 0 opens the first row's detail screen for the copied record.
		l.performItemClick(row(l, 0), 1, 0);
		Activity d = TestApp.next(list);
		assertEquals(rent.get("ID"), d.getIntent().getStringExtra("id"));
		TestApp.until("the phone", () -> shown(d).contains("南康合租次卧") || shown(d).contains("看过并打过电话的房"));
		tap(d, R.id.news_detail_click_tel_id);
		// Tapping the phone button asks to dial the record's number.
		assertEquals("tel:13800000002", started(d).getDataString());

		Activity ll = start(HouseMyLlActivity.class);
		((ViewGroup) ((ViewGroup) ll.findViewById(R.id.mRadioGroup_content)).getChildAt(2)).getChildAt(0).performClick();
		until(page(ll, "HouseZfChildLlFragment2"), "看过并打过电话的房");
		Activity lx = start(HouseMyLxActivity.class);
		((ViewGroup) ((ViewGroup) lx.findViewById(R.id.mRadioGroup_content)).getChildAt(2)).getChildAt(0).performClick();
		until(page(lx, "HouseZfChildLlFragment2"), "看过并打过电话的房");
	}

	/**
	 * Robolectric records a started activity rather than launching it, so this starts the result
	 * screen with the intent the calculator produced.
	 */
	private static Activity calculate(Activity cal) throws Exception {
		tap(cal, R.id.cal_js_bt_id);
		return start(HouseCalJgActivity.class, started(cal));
	}

	@Test
	public void aFiveYearFundLoanTakesTheFiveYearFundRate() throws Exception {
		Activity cal = start(HouseCalActivity.class, new Intent().putExtra("type", 0));
		TestApp.until("the rates", () -> "利率：4.9%".equals(text(cal, R.id.cal_five_2_txt_id)));
		tap(cal, R.id.cal_title_2);
		tap(cal, R.id.cal_three_2_txt_id);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popu_list_id)).performItemClick(null, 4, 0);
		type(cal, R.id.cal_two_2_txt_id, "50");
		String r = shown(calculate(cal));
		// 500,000 at 2.75%/12 over 60 months gives 8928.91 a month, and 60 of those total 535,735,
		// shown as 53.57 (万).
		assertTrue(r, r.contains("贷款利率：2.75%") && r.contains("53.57") && r.contains("8928.91"));
	}

	@Test
	public void mortgageCalculatorCommercialFundAndCombined() throws Exception {
		Activity cal = start(HouseCalActivity.class, new Intent().putExtra("type", 0));
		TestApp.until("the rates", () -> "利率：4.9%".equals(text(cal, R.id.cal_five_2_txt_id)));
		// The downloaded rates are cached in Business.dat; the last check in this test reads them
		// back.
		assertTrue(new File(cal.getCacheDir(), "Business.dat").exists());
		type(cal, R.id.cal_two_2_txt_id, "100");
		String r = shown(calculate(cal));
		assertTrue(r, r.contains("货款金额：100.00万元\n贷款月数：240月\n还款方式：等额本息\n贷款利率：4.90%"));
		// 1,000,000 at 4.9%/12 over 240 months gives 6544.44 a month; 240 payments total
		// 1,570,666, shown as 157.07 (万) with 57.07 of interest.
		assertTrue(r, r.contains("157.07") && r.contains("57.07") && r.contains("6544.44"));

		tap(cal, R.id.cal_three_2_txt_id);
		ListView years = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popu_list_id);
		years.performItemClick(null, 4, 0);
		assertEquals("5年(60期)", text(cal, R.id.cal_three_2_txt_id));
		// Choosing 5 years changes the commercial rate to 4.75%; position 19 then restores 20
		// years for the steps below.
		assertEquals("利率：4.75%", text(cal, R.id.cal_five_2_txt_id));
		years.performItemClick(null, 19, 0);

		tap(cal, R.id.cal_title_2);
		((RadioGroup) cal.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		type(cal, R.id.cal_two_2_txt_id, "50");
		r = shown(calculate(cal));
		// With equal principal, 500,000 over 240 months repays 2083.33 a month; month one adds
		// 1354.17 interest (3.25%/12 of 500,000) for 3437.50, and month two adds interest on
		// 497,916.67 for 3431.86; total interest 163,177 shows as 16.32.
		assertTrue(r, r.contains("还款方式：等额本金\n贷款利率：3.25%") && r.contains("66.32") && r.contains("16.32")
				&& r.contains("3437.50    第一月\n3431.86    第二月"));

		tap(cal, R.id.cal_title_3);
		tap(cal, R.id.radioMale);
		type(cal, R.id.cal_two_2_txt_id, "60");
		type(cal, R.id.cal_gjj_txt_1_id, "40");
		r = shown(calculate(cal));
		// 600,000 commercial at 4.9% needs 3926.66 a month and 400,000 fund at 3.25% needs
		// 2268.79, giving 6195.45; 240 months total 1,486,908, shown as 148.69.
		assertTrue(r, r.contains("100.00\n商业贷款：60.00万元\n公积金贷款：40.00万元\n贷款月数：240月\n还款方式：等额本息")
				&& r.contains("公积金利率：3.25%") && r.contains("商业贷款利率：4.90%") && r.contains("148.69")
				&& r.contains("6195.45"));

		// A new calculator shows the cached 4.9% straight away, without waiting for the rates to
		// load.
		Activity cached = start(HouseCalActivity.class, new Intent().putExtra("type", 0));
		assertEquals("利率：4.9%", text(cached, R.id.cal_five_2_txt_id));
	}
}
