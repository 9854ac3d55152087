/*
 * Fills, posts and edits four listing forms (sale, wanted-to-buy, rent, wanted-to-rent) hosted two
 * per activity and chosen by the "num" extra. Each table row gives the toast shown when posting
 * with that field still empty, the field id and the value to enter. fill types it, picks it from a
 * dialog, or goes through the area activity through ask and answer. submit posts, survives a
 * recreate, closes the success dialog and finds the stored record by title. editBack reopens that
 * record in edit mode and checks that saving it again changes none of the key fields.
 */
package com.caldemex.houseproperty.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseCzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsfActivity;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import house.server.HouseServer;

/** 发布和修改出售、求购、出租、求租：输入检查、照片、录音、区域和坐标，存到服务器再原样读回。 */
public class UsedPostTest extends AppTest {
	/** 每个表单的检查，按顺序：空着点发布时的提示、要填的框、填的值（@ 选择框，# 区域页，T 标题） */
	static final Object[][] SALE = { { "物业类型必填", R.id.select_fylx_id, "@商铺" },
			{ "小区名称必填", R.id.select_xq_name_id, "翠湖苑" }, { "售价必填", R.id.select_sj_id, "150" },
			{ "面积必填", R.id.select_mj_id, "98" }, { "户型必填", R.id.select_hx_id, "@三室" },
			{ "配套必填", R.id.select_pt_name_2_id, "@学校" }, { "区域必填", R.id.select_qy_name_2_id, "#南康区" },
			{ "朝向必填", R.id.select_cx_name_2_id, "@南" }, { "联系人必填", R.id.select_area_lxr_id, "王先生" },
			{ "联系电话必填", R.id.select_area_lxr_name_id, "13900000009" }, { "房源标题必填", R.id.select_area_bt_id, "T" },
			{ "房源说明必填", R.id.select_area_ms_id, "南北通透" } };
	/**
	 * The rent form adds a payment field after orientation.
	 */
	static final Object[][] RENT = { { "物业类型必填", R.id.select_fylx_id, "@住宅" },
			{ "小区名称必填", R.id.select_xq_name_id, "阳光小区" }, { "租金必填", R.id.select_sj_id, "12000" },
			{ "面积必填", R.id.select_mj_id, "120" }, { "户型必填", R.id.select_hx_id, "@四室" },
			{ "配套必填", R.id.select_pt_name_2_id, "@公交" }, { "区域必填", R.id.select_qy_name_2_id, "#章贡区" },
			{ "朝向必填", R.id.select_cx_name_2_id, "@东" }, { "付款方式必填", R.id.select_fk_id, "押一付三" },
			{ "联系人必填", R.id.select_area_lxr_id, "赵女士" }, { "联系电话必填", R.id.select_area_lxr_name_id, "13900000008" },
			{ "房源标题必填", R.id.select_area_bt_id, "T" }, { "房源说明必填", R.id.select_area_ms_id, "家电齐全" } };
	static final Object[][] BUY = { { "标题不能为空", R.id.es_qg_1_id, "T" }, { "区域不能为空", R.id.es_qg_2_id, "#章贡区" },
			{ "户型不能为空", R.id.es_qg_3_id, "@二室" }, { "面积不能为空", R.id.es_qg_4_id, "80" },
			{ "价格不能为空", R.id.es_qg_5_id, "85" }, { "物业类型不能为空", R.id.es_qg_6_id, "@住宅" },
			{ "联系人不能为空", R.id.es_qg_7_id, "钱先生" }, { "手机号码不能为空", R.id.es_qg_8_id, "13900000007" } };
	/**
	 * The wanted-to-rent toasts end in "！" and are compared exactly.
	 */
	static final Object[][] WANT = { { "标题不能为空！", R.id.qz_bt_id, "T" }, { "区域不能为空！", R.id.qz_qy_id, "#南康区" },
			{ "户型不能为空！", R.id.qz_hx_id, "@一室" }, { "面积不能为空！", R.id.qz_mj_id, "40" },
			{ "租金不能为空！", R.id.qz_zj_id, "1200" }, { "请选择物业类型！", R.id.qz_wylx_id, "@住宅" },
			{ "请选择租赁！", R.id.qz_zlfs_id, "@合租" }, { "联系人不能为空！", R.id.qz_lxr_id, "孙小姐" },
			{ "电话号码不能为空！", R.id.qz_phone_id, "13900000006" } };

	private HouseServer server;
	/**
	 * The activity under test; submit replaces it with the recreated one.
	 */
	private FragmentActivity form;
	/**
	 * Kept so submit can recreate the activity.
	 */
	private ActivityController<? extends FragmentActivity> controller;
	/**
	 * Root view of the open form fragment, searched by v.
	 */
	private View page;
	/**
	 * Set by ask and read by answer, so the two calls must come in that order.
	 */
	private ShadowActivity.IntentForResult asked;

	@Before
	public void start() throws Exception {
		server = HouseServer.start();
		dictionaries();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.login();
	}

	/** 首页启动时从服务器取来缓存的字典（物业类型、户型、租赁方式） */
	static void dictionaries() {
		HouseServer server = HouseServer.start();
		// Filters the Dictionary collection by Key and writes each list of beans, with ID and
		// Name, to the cache file named after that key.
		for (String key : new String[] { "Property", "Apartment", "Leasemode" }) {
			List<EsfDictionaryBean> l = new ArrayList<EsfDictionaryBean>();
			for (Map<String, Object> d : server.collection("Dictionary"))
				if (key.equals(d.get("Key"))) {
					EsfDictionaryBean b = new EsfDictionaryBean();
					b.setID((String) d.get("ID"));
					b.setName((String) d.get("Name"));
					l.add(b);
				}
			new SerializeUtil<List<EsfDictionaryBean>>().writeDataToFile(l,
					RuntimeEnvironment.getApplication().getCacheDir() + "/" + key + ".dat");
		}
	}

	/** 打开发布页（附加值同列表页的发布按钮，或"我的"列表的修改按钮），取第 num 页的表单 */
	private void open(Class<? extends FragmentActivity> cls, int num, String editId) throws Exception {
		Intent in = new Intent().putExtra("num", num);
		if (editId != null)
			in.putExtra(num == 0 ? "leftedit" : "rightedit", true).putExtra("id", editId);
		controller = Robolectric.buildActivity(cls, in).setup();
		form = controller.get();
		FragmentManager fm = form.getSupportFragmentManager();
		// The sale activity is told apart by its fragment tag HouseEsIssueQgFragment0; otherwise
		// the rent fragment tags are used.
		page = (fm.findFragmentByTag("HouseEsIssueQgFragment0") != null
				? fm.findFragmentByTag(num == 0 ? "HouseEsIssueQgFragment0" : "HouseEsIssueCsFragment1")
				: fm.findFragmentByTag(num == 0 ? "HouseCzIssueQzFragment0" : "HouseCzIssueCzFragment1")).getView();
	}

	private TextView v(int id) {
		return (TextView) page.findViewById(id);
	}

	/** 按检查的顺序填表；check 时每填一项前先点发布，看提示是不是这一项 */
	private void fill(Object[][] steps, int button, String title, boolean check) throws Exception {
		for (Object[] s : steps) {
			if (check) {
				// Clicking before each field is filled makes the toast name the first field still
				// empty, so each table's order must match the form's order of checks.
				v(button).performClick();
				assertEquals(s[0], ShadowToast.getTextOfLatestToast());
			}
			// "T" is replaced by the title argument; "@" leads to pick, "#" to area, and anything
			// else is typed with setText.
			String value = ((String) s[2]).equals("T") ? title : (String) s[2];
			if (value.startsWith("@"))
				pick((Integer) s[1], value.substring(1));
			else if (value.startsWith("#"))
				area((Integer) s[1], value.substring(1));
			else
				v((Integer) s[1]).setText(value);
		}
	}

	/** 点选择框，在弹出的列表里选 name（列表从缓存或服务器读来之后才弹出） */
	private void pick(final int id, String name) throws Exception {
		// Clicks again until a dialog with popu_list_id shows.
		TestApp.until("the picker", () -> {
			v(id).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.popu_list_id) != null;
		});
		ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popu_list_id);
		// Clicks every item with that name.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (name.equals(((EsfDictionaryBean) l.getAdapter().getItem(i)).getName()))
				l.performItemClick(null, i, 0);
		// contains, not equals, because a multi-choice field adds to its text: picking 学校 and then
		// 医院 gives "学校,医院".
		assertTrue(v(id).getText().toString().contains(name));
	}

	/** 点 id，打开表单要结果的那一页 */
	private Activity ask(int id) throws Exception {
		v(id).performClick();
		asked = shadowOf(form).getNextStartedActivityForResult();
		// The started class is loaded by reflection and built with the same intent the form sent.
		return Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName())
				.asSubclass(Activity.class), asked.intent).setup().get();
	}

	/** 那一页关闭时的结果交回表单 */
	private void answer(Activity picker) {
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent back, as the system would when the picker
		// finishes.
		shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** 区域选择页里选 name */
	private void area(int id, String name) throws Exception {
		Activity picker = ask(id);
		final ListView sub = (ListView) picker.findViewById(R.id.subListView);
		// Waits until the area list has entries.
		TestApp.until("the areas", () -> sub.getAdapter() != null && sub.getAdapter().getCount() > 0);
		for (int i = 0; i < sub.getAdapter().getCount(); i++)
			if (TestApp.texts(sub.getAdapter().getView(i, null, sub)).trim().equals(name))
				sub.performItemClick(null, i, 0);
		answer(picker);
		assertEquals(name, v(id).getText().toString());
	}

	private AdapterView<?> grid() {
		return (AdapterView<?>) page.findViewById(R.id.es_upload_gridview_id);
	}

	/** 点加号格，从相册选一张，系统裁剪后交回宽 w 的图 */
	private void photo(int w) {
		AdapterView<?> grid = grid();
		// The last cell of the grid is the add cell.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		// Item 1 of the chooser is the album, as the method's comment says.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
		// The content URI only carries w, which tells the picks apart.
		shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://p/" + w)));
		ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A w × 30 bitmap whose colour also changes with w; width 40 gives 0xff000000 + 39880.
		// Width is what identifies the photos later.
		Bitmap b = Bitmap.createBitmap(w, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff000000 + w * 997);
		shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", b));
	}

	/** 点发布，等成功的提示，点确定关闭表单；返回服务器上的记录 */
	private Map<String, Object> submit(int button, final String title) throws Exception {
		v(button).performClick();
		// Waits for the fragment tagged "DIALOG".
		TestApp.until("the success note", () -> form.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
		form = controller.recreate().get(); // 转屏：结果框随页面重建，内容不变
		// The dialog is read from the recreated activity's fragment.
		Dialog note = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DIALOG")).getDialog();
		assertEquals("您已成功发布：" + title, ((TextView) note.findViewById(R.id.toast_dialog_state)).getText().toString());
		note.findViewById(R.id.toast_dialog_sumbit).performClick();
		assertTrue(form.isFinishing());
		List<Map<String, Object>> l = server.collection("Used");
		// Iterates under the list's own lock, the same lock used where users are added.
		synchronized (l) {
			for (Map<String, Object> r : l)
				if (title.equals(r.get("Title")))
					return r;
		}
		throw new AssertionError("not stored: " + title);
	}

	/** 修改：表单读回的值，不动再存回，存的与原来一样 */
	private void editBack(Class<? extends FragmentActivity> cls, int num, Map<String, Object> r, int button,
			int field, String shown) throws Exception {
		// r is read again after the resave, so this copy holds the values from before.
		Map<String, Object> before = new HashMap<String, Object>(r);
		open(cls, num, (String) r.get("ID"));
		// Waits until the form has loaded the stored values.
		TestApp.until("the stored values", () -> v(field).getText().length() > 0);
		assertEquals(shown, v(field).getText().toString());
		assertEquals("修改", v(button).getText().toString());
		submit(button, (String) r.get("Title"));
		// Title is left out here, since submit already finds the record by it.
		for (String k : new String[] { "Mode", "Price", "HouseType_ID", "Apartment_ID", "Area_ID", "LeaseMode_ID",
				"Location", "Address", "Pictures", "Voice_Url", "TimeLong", "Floor", "Payment", "UserID" })
			assertEquals(k, before.get(k), r.get(k));
	}

	@Test
	public void eachFormChecksItsFieldsInOrder() throws Exception {
		open(HouseEsIssuseActivity.class, 1, null);
		// With check set, each field's toast is asserted before that field is filled.
		fill(SALE, R.id.es_fb_bt_id, "标题", true);
		open(HouseEsIssuseActivity.class, 0, null);
		fill(BUY, R.id.es_qg_fb_bt_id, "标题", true);
		open(HouseCzIssuseActivity.class, 1, null);
		fill(RENT, R.id.es_fb_bt_id, "标题", true);
		open(HouseCzIssuseActivity.class, 0, null);
		fill(WANT, R.id.cz_qz_fb_id, "标题", true);
		// 选了区域，录音键仍在
		assertEquals(View.VISIBLE, v(R.id.luyin_btn).getVisibility());
	}

	/** 用输入法在框里打字，返回框里的字 */
	private String typed(int id, String text) {
		// The text goes through the field's input connection, as a keyboard would send it.
		v(id).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
		return v(id).getText().toString();
	}

	/** 价格框只收整数（表单和"我的"列表用 Integer.valueOf 读价格），面积框仍收小数 */
	@Test
	@SuppressWarnings("unchecked")
	public void priceFieldsTakeWholeNumbersAreaFieldsDecimals() throws Exception {
		for (Object[] f : new Object[][] { { HouseEsIssuseActivity.class, 1, R.id.select_sj_id, R.id.select_mj_id },
				{ HouseEsIssuseActivity.class, 0, R.id.es_qg_5_id, R.id.es_qg_4_id },
				{ HouseCzIssuseActivity.class, 1, R.id.select_sj_id, R.id.select_mj_id },
				{ HouseCzIssuseActivity.class, 0, R.id.qz_zj_id, R.id.qz_mj_id } }) {
			open((Class<? extends FragmentActivity>) f[0], (Integer) f[1], null);
			// In a price field "99.5" becomes "995": the dot is dropped and the digits kept. Area
			// fields keep the dot.
			assertEquals("995", typed((Integer) f[2], "99.5"));
			assertEquals("98.5", typed((Integer) f[3], "98.5"));
		}
	}

	@Test
	public void postASaleWithPhotosVoiceAndMapThenEditItBack() throws Exception {
		open(HouseEsIssuseActivity.class, 1, null);
		String title = "翠湖苑急售" + System.nanoTime();
		// check is false, so the button argument 0 is never clicked.
		fill(SALE, 0, title, false);
		// Adds 医院 after the table's 学校.
		pick(R.id.select_pt_name_2_id, "医院");
		photo(40);
		photo(41);
		photo(42);
		// 删掉第一张，其余两张留下
		grid().performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.until("the photo deleted", () -> grid().getAdapter().getCount() == 3);
		assertEquals(41, ((Bitmap) grid().getAdapter().getItem(0)).getWidth());
		assertEquals(42, ((Bitmap) grid().getAdapter().getItem(1)).getWidth());
		// 录音三秒
		v(R.id.luyin_btn).performClick();
		// Three seconds of looper time between the two clicks records a 3'' clip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		v(R.id.luyin_btn).performClick();
		assertEquals("3''", v(R.id.recorder_time).getText().toString());
		// 地图选点：打开时选中当前定位，确定
		HousePropertyApplication.lat = 25.8;
		HousePropertyApplication.lot = 114.9;
		HousePropertyApplication.mLocal = "章贡区红旗大道";
		Activity map = ask(R.id.select_zb_name_2_id);
		map.findViewById(R.id.tool_map_ok_id).performClick();
		answer(map);
		assertEquals("114.9,25.8", v(R.id.select_zb_name_2_id).getText().toString());

		// 录音传不上去（文件没了）：进度框关掉，报错，发布键可以再点
		File voice = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith(".aac"))[0];
		File away = new File(voice + ".x");
		assertTrue(voice.renameTo(away));
		v(R.id.es_fb_bt_id).performClick();
		TestApp.until("the failed upload", () -> v(R.id.es_fb_bt_id).isEnabled());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("接口返回错误", ShadowToast.getTextOfLatestToast());
		assertTrue(away.renameTo(voice));
		Map<String, Object> r = submit(R.id.es_fb_bt_id, title);
		assertEquals("Sell", r.get("Mode"));
		// 150 万 is stored as 150 × 10000 = 1500000.
		assertEquals("1500000", r.get("Price"));
		assertEquals("商铺", r.get("Property"));
		assertEquals("三室", r.get("Apartment"));
		assertEquals("南康区", r.get("Area"));
		assertEquals("学校,医院", r.get("Matching"));
		assertEquals("114.9,25.8", r.get("Location"));
		assertEquals("章贡区红旗大道", r.get("Address"));
		assertEquals(2, ((List<?>) r.get("Pictures")).size());
		assertTrue((String) r.get("Voice_Url"), ((String) r.get("Voice_Url")).startsWith("/upload/voice/"));
		// The 3 seconds are stored as 3000 ms.
		assertEquals(3000L, r.get("TimeLong"));
		// 在出售列表里，在"我的"（登录用户的）房源里
		assertEquals(SharedPreferencesUtil.getInstance().getUserId(), r.get("UserID"));
		assertTrue(TestApp.texts(UsedListTest.list(0).findViewById(R.id.app_listview_id)).contains(title));

		// The stored 1500000 reads back as 150 in the price field.
		editBack(HouseEsIssuseActivity.class, 1, r, R.id.es_fb_bt_id, R.id.select_sj_id, "150");
		assertEquals("3''", v(R.id.recorder_time).getText().toString());
	}

	@Test
	public void postARentWithSevenPhotosAtTheCurrentPlaceThenEditItBack() throws Exception {
		HousePropertyApplication.lat = 25.83;
		HousePropertyApplication.lot = 114.93;
		HousePropertyApplication.mLocal = "章贡区文清路";
		open(HouseCzIssuseActivity.class, 1, null);
		String title = "阳光小区整租" + System.nanoTime();
		fill(RENT, 0, title, false);
		// Seven photos with widths 40 to 46.
		for (int i = 0; i < 7; i++)
			photo(40 + i);
		// 七张照片后没有加号格
		assertEquals(7, grid().getAdapter().getCount());
		Map<String, Object> r = submit(R.id.es_fb_bt_id, title);
		assertEquals("Rent", r.get("Mode"));
		assertEquals("12000", r.get("Price"));
		assertEquals("押一付三", r.get("Payment"));
		// The rent table has no coordinate step, so Location comes from the current place set
		// before the form opened.
		assertEquals("114.93,25.83", r.get("Location"));
		assertEquals(7, ((List<?>) r.get("Pictures")).size());
		assertTrue(TestApp.texts(UsedListTest.list(1).findViewById(R.id.app_listview_id)).contains(title));
		// 租金读回时不折算成万
		editBack(HouseCzIssuseActivity.class, 1, r, R.id.es_fb_bt_id, R.id.select_sj_id, "12000");
		assertEquals("四室", r.get("Apartment"));
		assertEquals("住宅", r.get("Property"));
	}

	@Test
	public void postAWantedToBuyThenEditItBack() throws Exception {
		open(HouseEsIssuseActivity.class, 0, null);
		String title = "求购两室" + System.nanoTime();
		fill(BUY, 0, title, false);
		Map<String, Object> r = submit(R.id.es_qg_fb_bt_id, title);
		assertEquals("Buy", r.get("Mode"));
		// 85 万 is stored as 850000.
		assertEquals("850000", r.get("Price"));
		assertEquals("二室", r.get("Apartment"));
		editBack(HouseEsIssuseActivity.class, 0, r, R.id.es_qg_fb_bt_id, R.id.es_qg_5_id, "85");
	}

	@Test
	public void postAWantedToRentThenEditItBack() throws Exception {
		open(HouseCzIssuseActivity.class, 0, null);
		String title = "求租一室" + System.nanoTime();
		fill(WANT, 0, title, false);
		Map<String, Object> r = submit(R.id.cz_qz_fb_id, title);
		// Wanted-to-rent posts use mode "Qiuzu" and keep the rent as typed.
		assertEquals("Qiuzu", r.get("Mode"));
		assertEquals("1200", r.get("Price"));
		assertEquals("合租", r.get("LeaseMode"));
		editBack(HouseCzIssuseActivity.class, 0, r, R.id.cz_qz_fb_id, R.id.qz_zlfs_id, "合租");
	}

	@Test
	public void aSalePostedByAFirmFallsInTheSizeAndAgeFilters() throws Exception {
		// A copy of user 2 with a new ID, a mobile of "137" plus the last 8 digits of nanoTime
		// (1234 gives "13700001234") and UserType 2.
		Map<String, Object> firm = new HashMap<String, Object>(server.record("User", "2"));
		firm.put("ID", "firm" + System.nanoTime());
		firm.put("Mobile", "137" + String.format("%08d", System.nanoTime() % 100000000L));
		firm.put("UserType", 2L);
		synchronized (server.collection("User")) {
			server.collection("User").add(firm);
		}
		TestApp.logout();
		TestApp.login((String) firm.get("Mobile"), "654321");
		open(HouseEsIssuseActivity.class, 1, null);
		String title = "公司房源" + System.nanoTime();
		fill(SALE, 0, title, false);
		// A build year three years back falls in "5年以内".
		v(R.id.select_jznd_name_2_id).setText(String.valueOf(java.time.Year.now().getValue() - 3)); // 建筑年代
		submit(R.id.es_fb_bt_id, title);
		// 更多：面积 90-120㎡（98㎡），房龄 5年以内（3年）
		final HouseEsfActivity a = UsedListTest.list(0);
		a.findViewById(R.id.esf_search_title_click_4).performClick();
		View more = a.getSupportFragmentManager().findFragmentById(R.id.popu_all_sort_id).getView();
		final ListView left = (ListView) more.findViewById(R.id.app_listview), right = (ListView) more.findViewById(R.id.right_app_listview);
		TestApp.until("the groups", () -> UsedListTest.row(left, "房龄") > 0);
		// Both groups are picked before a single confirm.
		for (String[] pick : new String[][] { { "面积", "90-120㎡" }, { "房龄", "5年以内" } }) {
			left.performItemClick(null, UsedListTest.row(left, pick[0]), 0);
			right.performItemClick(null, UsedListTest.row(right, pick[1]), 0);
		}
		more.findViewById(R.id.more_select_confirm_id).performClick();
		final ListView l = (ListView) a.findViewById(R.id.app_listview_id);
		// Waits until the posted sale is shown and a seed sale is filtered out.
		TestApp.until("the posted sale alone", () -> UsedListTest.rows(a).contains(title) && !UsedListTest.rows(a).contains("南门口精装三房"));
		// The posted sale's own row carries the firm tag 【单位】.
		assertTrue(TestApp.texts(l), TestApp.texts(l.getAdapter().getView(UsedListTest.row(l, title), null, l)).contains("【单位】"));
	}
}
