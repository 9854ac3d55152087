/*
 * Robolectric tests of posting and editing in the job section. They open the publish screen from
 * the section or from the my-posts list, fill its CV form (pager page 0) or vacancy form (page 1),
 * submit it, and then look for the result in the HouseServer collections and in the lists. Job
 * names built with System.nanoTime() keep each posted record unique, so find can locate it by
 * JobName. The helpers fill fields from id and text pairs, choose items in popup pickers, run the
 * form checks in order and locate rendered rows.
 */
package com.caldemex.houseproperty.jobs;

import static com.caldemex.houseproperty.jobs.JobListsTest.list;
import static com.caldemex.houseproperty.jobs.JobListsTest.record;
import static com.caldemex.houseproperty.jobs.JobListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.HouseQzActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyQzZpActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import house.server.HouseServer;

/** 发布求职、发布招聘，两张表单的检查，我的求职招聘的修改与删除。 */
public class JobPostTest extends AppTest {

	@Test
	public void aCvIsPostedAfterLoginAndShowsInTheList() throws Exception {
		HouseServer server = HouseServer.start();
		// Starting logged out: the post button must show the login toast and start the login
		// activity instead of the form.
		SharedPreferencesUtil.getInstance().setIsLogin(false);
		Activity qz = section();
		qz.findViewById(R.id.main_title_information).performClick();
		assertEquals("赶紧去登入吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(HouseLoginActivity.class.getName(), shadowOf(qz).getNextStartedActivity().getComponent()
				.getClassName());

		TestApp.login();
		qz.findViewById(R.id.main_title_information).performClick();
		Activity form = issue(qz, 1); // 发布页从当前的招聘页开始
		// news_txt_one_root_id switches the publish screen to its CV form.
		form.findViewById(R.id.news_txt_one_root_id).performClick();
		// The nanoTime suffix makes the name unique, so find returns this record and not one
		// posted by an earlier test.
		String job = "求职" + System.nanoTime();
		fill(form, R.id.qz_fbh_1_id, job, R.id.qz_fbh_2_id, "王五", R.id.qz_fbh_3_id, "13900000005",
				R.id.qz_fbh_4_id, "26", R.id.qz_fbh_9_id, "肯吃苦", R.id.qz_fbh_xs_id, "4500");
		form.findViewById(R.id.radioMale).performClick();
		pick(form, R.id.qz_fbh_7_id, "本科");
		form.findViewById(R.id.qz_fbh_8_id).performClick();
		// Confirms the date dialog without changing it, so only the yyyy-MM-dd shape of the
		// resulting text is checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.create_hostorylocate_searchbutton).performClick();
		String date = text(form, R.id.qz_fbh_8_id);
		assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
		form.findViewById(R.id.qz_fbh_bt_id).performClick();
		// A successful post finishes the form activity.
		TestApp.until("the post", form::isFinishing);
		assertEquals("求职发布成功！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> cv = find(server, "Jobs", job);
		assertEquals("1", cv.get("UserID"));
		// Choosing 本科 stores both its name and its ID "3", radioMale is stored as Gender 0L, and
		// the graduation date gains "T00:00:00".
		assertEquals("3", cv.get("Education_ID"));
		assertEquals("本科", cv.get("Education"));
		assertEquals(0L, cv.get("Gender"));
		assertEquals("4500", cv.get("Treatment"));
		assertEquals(date + "T00:00:00", cv.get("Graduation"));

		// A fresh section is opened, so the new CV has to come from the server list and not from
		// the form's state.
		Activity again = section();
		again.findViewById(R.id.news_txt_one_root_id).performClick();
		ListView cvs = list(again, "HouseChildQzFragment0");
		TestApp.until("the new CV in the list", () -> TestApp.texts(cvs).contains(job + " | 王五"));
	}

	@Test
	public void aVacancyIsPostedFromTheStartWithItsPickers() throws Exception {
		HouseServer server = HouseServer.start();
		TestApp.login();
		Activity home = TestApp.launch();
		((LinearLayout) ((LinearLayout) home.findViewById(R.id.mRadioGroup_content)).getChildAt(7)).getChildAt(0)
				.performClick();
		Activity qz = TestApp.next(home);
		// The test waits until the cache files xl.data and Scale.dat are non-empty. The pickers
		// used below answer only once their lists are read.
		File xl = new File(qz.getCacheDir(), "xl.data"), scale = new File(qz.getCacheDir(), "Scale.dat");
		TestApp.until("the education and size lists", () -> xl.length() > 0 && scale.length() > 0);
		qz.findViewById(R.id.main_title_information).performClick();
		Activity form = issue(qz, 1);
		String job = "招聘" + System.nanoTime();
		fill(form, R.id.select_1_id, job, R.id.select_2_id, "章江物业", R.id.select_5_id, "3", R.id.select_7_id,
				"3500", R.id.select_8_id, "赵经理", R.id.select_9_id, "0797-8123456", R.id.select_10_id, "章江路2号",
				R.id.select_11_id, "物业维修");
		pick(form, R.id.select_3_id, "100人以上");
		pick(form, R.id.select_6_id, "硕士");
		form.findViewById(R.id.select_12_id).performClick();
		// peek keeps the area-picker intent queued, so it can be passed back with the result
		// below.
		Intent asked = shadowOf(form).peekNextStartedActivity();
		Activity areas = TestApp.next(form);
		ListView sub = (ListView) areas.findViewById(R.id.subListView);
		TestApp.until("the areas", () -> TestApp.texts(sub).contains("赣县区"));
		// Every row showing 赣县区 is clicked; the loop does not stop at the first match.
		for (int i = 0; i < sub.getAdapter().getCount(); i++)
			if (TestApp.texts(sub.getAdapter().getView(i, null, sub)).contains("赣县区"))
				sub.performItemClick(sub.getAdapter().getView(i, null, sub), i, 0);
		// Delivers the area screen's result code and intent to the form as the answer to the
		// request it made.
		shadowOf(form).receiveResult(asked, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
		assertEquals("赣县区", text(form, R.id.select_12_id));
		form.findViewById(R.id.zq_fa_bt_id).performClick();
		TestApp.until("the post", form::isFinishing);
		assertEquals("招聘发布成功！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> offer = find(server, "Offer", job);
		// 100人以上 maps to Scale_ID "3" and 硕士 to Education_ID "4". The typed head count "3" is
		// stored as the long 3L.
		assertEquals("3", offer.get("Scale_ID"));
		assertEquals("4", offer.get("Education_ID"));
		assertEquals("赣县区", offer.get("Area"));
		assertEquals(3L, offer.get("Number"));
		assertEquals("1", offer.get("UserID"));
	}

	@Test
	public void aVacancyPostedWithoutAnAreaIsListed() throws Exception {
		HouseServer server = HouseServer.start();
		TestApp.login();
		Activity qz = section();
		qz.findViewById(R.id.main_title_information).performClick();
		Activity form = issue(qz, 1);
		String job = "无区域" + System.nanoTime();
		fill(form, R.id.select_1_id, job, R.id.select_2_id, "章江物业", R.id.select_8_id, "赵经理", R.id.select_9_id,
				"0797-8123456", R.id.select_10_id, "章江路2号", R.id.select_11_id, "物业维修");
		form.findViewById(R.id.zq_fa_bt_id).performClick();
		TestApp.until("the post", form::isFinishing);
		Map<String, Object> offer = find(server, "Offer", job);
		try {
			// With no area chosen, the stored Area_ID is "1", and the vacancy still appears in the
			// section's list.
			assertEquals("1", offer.get("Area_ID"));
			ListView offers = list(section(), "HouseChildQzFragment1");
			TestApp.until("the vacancy in the list", () -> TestApp.texts(offers).contains(job + " | 章江物业"));
		} finally {
			// Takes the posted record off the server whatever the outcome of the assertions.
			TestApp.remove("Offer", offer);
		}
	}

	@Test
	public void eachFormChecksItsSixFieldsInOrder() throws Exception {
		TestApp.server();
		// The id extra is the int 0, and the form opens empty, which every check below relies on.
		Intent in = new Intent().putExtra("id", 0);
		Activity form = Robolectric.buildActivity(HouseQzIssuseActivity.class, in).setup().get();
		// Running the main looper's pending tasks lets setup work finish before the first submit.
		shadowOf(Looper.getMainLooper()).idle();
		// Each pair holds a field and the toast expected while that field is still empty. null
		// marks a field that is not typed into.
		checks(form, R.id.qz_fbh_bt_id, new Object[] { R.id.qz_fbh_1_id, "职位名称不能为空！", R.id.qz_fbh_2_id,
				"姓名不能为空！", R.id.qz_fbh_3_id, "电话号码不能为空！", null, "毕业时间不能为空！", R.id.qz_fbh_9_id,
				"自我介绍不能为空！", null, "学历必填！" });
		form.findViewById(R.id.news_txt_two_root_id).performClick();
		checks(form, R.id.zq_fa_bt_id, new Object[] { R.id.select_1_id, "职位名称不能为空!", R.id.select_2_id,
				"公司名称不能为空!", R.id.select_8_id, "联系人不能为空!", R.id.select_9_id, "电话号码不能为空!",
				R.id.select_10_id, "公司地址不能为空!", null, "描述不能为空!" });
		// None of the submits got past the checks: no activity was started and the form is still
		// open.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
	}

	@Test
	public void myVacancyAndMyCvAreEditedAndTheVacancyDeleted() throws Exception {
		HouseServer server = HouseServer.start();
		String tag = "E" + System.nanoTime();
		// Seeds one vacancy and one CV owned by user "1", both carrying the job tag so the rows
		// and records can be found. The CV has an empty Treatment.
		Map<String, Object> offer = record("ID", "zp" + tag, "UserID", "1", "JobName", "招聘" + tag, "Name", "测试公司",
				"Number", 3L, "Intime", "2016-05-21T09:00:00", "State", 1L, "Scale", "1-49人", "Scale_ID", "1", "Area",
				"章贡区", "Area_ID", "360702", "Education", "大专", "Education_ID", "2", "Salary", "3000", "Contact", "周",
				"Tel", "0797-8111111", "Address", "红旗大道", "Remark", "招店员", "Publisher", "测试公司");
		Map<String, Object> cv = record("ID", "qz" + tag, "UserID", "1", "JobName", "求职" + tag, "Name", "孙七", "Life",
				"2", "Intime", "2016-05-21T09:00:00", "State", 0L, "Number", 0L, "Gender", 1L, "Age", "30", "Tel",
				"13900000007", "Treatment", "", "Area", "", "Education", "本科", "Education_ID", "3", "School", "赣南师范学院",
				"Specialty", "会计", "Graduation", "2010-06-30T00:00:00", "Remark", "做事认真", "Publisher", "孙七");
		synchronized (server.collection("Offer")) {
			server.collection("Offer").add(0, offer);
			server.collection("Jobs").add(0, cv);
		}
		try {
			TestApp.login();
			// The controller is kept so that pause and resume can reload the my-posts list later.
			ActivityController<HouseMyQzZpActivity> back = Robolectric.buildActivity(HouseMyQzZpActivity.class).setup();
			Activity my = back.get();
			ListView offers = list(my, "HouseMyZpFragment0");
			// row turns the row's line breaks into " | ", so the title and head count read as one
			// string.
			View row = row(offers, "招聘" + tag + " | 招聘人数：3");
			// my_cz_root_id opens the vacancy detail, whose id extra is the record's ID.
			row.findViewById(R.id.my_cz_root_id).performClick();
			Intent detail = shadowOf(my).getNextStartedActivity();
			assertEquals(HouseZpDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals(offer.get("ID"), detail.getExtras().getString("id"));

			row.findViewById(R.id.right_my_cz_item_edit_id).performClick();
			Activity form = issue(my, 1);
			TestApp.until("the vacancy in the form", () -> text(form, R.id.select_1_id).equals(offer.get("JobName")));
			// In edit mode the button reads 修改 and the pickers show the stored names.
			assertEquals("修改", text(form, R.id.zq_fa_bt_id));
			assertEquals("1-49人", text(form, R.id.select_3_id));
			fill(form, R.id.select_1_id, "店长" + tag);
			form.findViewById(R.id.zq_fa_bt_id).performClick();
			TestApp.until("the change", form::isFinishing);
			// The edit changes the very Map seeded above: the new JobName is set, while Scale_ID
			// and Area_ID keep their values.
			assertEquals("店长" + tag, offer.get("JobName"));
			assertEquals("1", offer.get("Scale_ID"));
			assertEquals("360702", offer.get("Area_ID"));
			back.pause().resume(); // 回到我的求职招聘：列表显示改后的名称
			row = row(offers, "店长" + tag + " | 招聘人数：3");

			row.findViewById(R.id.right_my_cz_item_delete_id).performClick();
			TestApp.until("the removal", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
			// server.record returns null once the ID has been deleted.
			assertNull(server.record("Offer", (String) offer.get("ID")));
			assertFalse(TestApp.texts(offers).contains("店长" + tag));

			// 我的求职：修改时条目已不在服务器上则失败，可再提交
			my.findViewById(R.id.click_txt_two_id).performClick();
			row = row(list(my, "HouseMyQzFragment1"), "求职" + tag + " | 工作经验：2");
			row.findViewById(R.id.right_my_cz_item_edit_id).performClick();
			Activity cvForm = issue(my, 0);
			// The graduation field shows only the date part, and the empty Treatment shows 面议.
			TestApp.until("the CV in the form", () -> text(cvForm, R.id.qz_fbh_8_id).equals("2010-06-30"));
			assertEquals("面议", text(cvForm, R.id.qz_fbh_xs_id));
			fill(cvForm, R.id.qz_fbh_4_id, "31", R.id.qz_fbh_1_id, "会计" + tag);
			// Taking the CV off the server makes the edit fail. The button must stay enabled, and
			// after the record is put back the same button succeeds.
			synchronized (server.collection("Jobs")) {
				server.collection("Jobs").remove(cv);
			}
			View submit = cvForm.findViewById(R.id.qz_fbh_bt_id);
			submit.performClick();
			TestApp.until("the refusal", () -> "求职发布失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(submit.isEnabled());
			synchronized (server.collection("Jobs")) {
				server.collection("Jobs").add(0, cv);
			}
			submit.performClick();
			TestApp.until("the change", cvForm::isFinishing);
			// The typed age is stored as the string "31", and fields left alone keep their old
			// values.
			assertEquals("31", cv.get("Age"));
			assertEquals("3", cv.get("Education_ID"));
			assertEquals("2010-06-30T00:00:00", cv.get("Graduation"));
			back.pause().resume();
			row(list(my, "HouseMyQzFragment1"), "会计" + tag + " | 工作经验：2");
		} finally {
			// Removes both seeded records whether or not the test passed.
			synchronized (server.collection("Offer")) {
				server.collection("Offer").remove(offer);
				server.collection("Jobs").remove(cv);
			}
		}
	}

	// ---- helpers

	/** HouseQzActivity as the home screen's strip starts it. */
	private static Activity section() throws Exception {
		// Returns only once the vacancy list has rows, so both list fragments are ready for the
		// caller.
		Activity qz = Robolectric.buildActivity(HouseQzActivity.class, new Intent().putExtra("type", 6)).setup().get();
		TestApp.until("the vacancies", () -> JobListsTest.rows(list(qz, "HouseChildQzFragment1")) > 0);
		return qz;
	}

	/** The publish screen the activity started, once it shows the page expected. */
	private static Activity issue(Activity from, int page) throws Exception {
		// Waits until the publish pager shows the expected page: 0 for the CV form, 1 for the
		// vacancy form.
		Activity form = TestApp.next(from);
		ViewPager pager = (ViewPager) form.findViewById(R.id.iisued_viewpager);
		TestApp.until("the page", () -> pager.getCurrentItem() == page);
		return form;
	}

	private static void fill(Activity a, Object... idText) {
		// The ids must be boxed EditText ids and the texts Strings, otherwise the casts throw.
		for (int i = 0; i < idText.length; i += 2)
			((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
	}

	/** Taps the picker (it answers once its list is read) and the item shown with this name. */
	private static void pick(Activity a, int id, String name) throws Exception {
		// The click is repeated inside the wait until a PopuDialog is showing, because the picker
		// may not open before its list is read.
		TestApp.until("the picker", () -> {
			a.findViewById(id).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof PopuDialog && d.isShowing();
		});
		ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popu_list_id);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (TestApp.texts(l.getAdapter().getView(i, null, l)).contains(name))
				l.performItemClick(null, i, 0);
		assertEquals(name, text(a, id));
	}

	/** Taps submit on the empty form, then fills one field after another: each check in turn. */
	private static void checks(Activity a, int submit, Object[] fieldToast) {
		// The toast is reset before each submit, so a toast left over from the previous check
		// cannot satisfy this one.
		for (int i = 0; i < fieldToast.length; i += 2) {
			ShadowToast.reset();
			a.findViewById(submit).performClick();
			assertEquals(fieldToast[i + 1], ShadowToast.getTextOfLatestToast());
			if (fieldToast[i] != null)
				fill(a, fieldToast[i], "x");
			else if (submit == R.id.qz_fbh_bt_id && i == 6) { // 选毕业时间
				a.findViewById(R.id.qz_fbh_8_id).performClick();
				ShadowDialog.getLatestDialog().findViewById(R.id.create_hostorylocate_searchbutton).performClick();
			}
		}
	}

	/** A row of my list showing the text, as the adapter binds it. */
	private static View row(ListView l, String shown) throws Exception {
		// Waits for the text, then renders rows afresh and returns the first view whose texts,
		// with line breaks replaced by " | ", contain it.
		TestApp.until(shown, () -> TestApp.texts(l).contains(shown));
		for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (TestApp.texts(v).replace("\n", " | ").contains(shown))
				return v;
		}
		throw new AssertionError(shown);
	}

	/**
	 * A linear search under the collection's lock; the first record with that JobName is returned.
	 */
	private static Map<String, Object> find(HouseServer server, String coll, String jobName) {
		synchronized (server.collection(coll)) {
			for (Map<String, Object> r : server.collection(coll))
				if (jobName.equals(r.get("JobName")))
					return r;
		}
		throw new AssertionError(jobName);
	}
}
