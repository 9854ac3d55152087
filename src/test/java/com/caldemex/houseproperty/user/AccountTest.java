/*
 * Drives the account screens end to end against the test server: login and its field checks,
 * registering and resetting a password with the texted code, QQ and Weibo login with binding,
 * profile and avatar edits, and logout. Each test starts real activities, types into and taps
 * their views, waits for the expected toast or finish, then checks both the server's records and
 * the values the app saved in SharedPreferencesUtil. The helpers below read back what the app sent
 * to the server. Tests that send a code call endCountdown before ending.
 */
package com.caldemex.houseproperty.user;

import static com.caldemex.houseproperty.user.U.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.caldemex.houseproperty.AppTest;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.TestApp;
import com.caldemex.houseproperty.ui.activity.right.HousePersonalActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseForgetActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseOtherLoginActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseOtherRegisterActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseRegisterActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Login, register, forgotten password, third-party login, the profile, logout. */
public class AccountTest extends AppTest {
	private static SharedPreferencesUtil p() {
		return SharedPreferencesUtil.getInstance();
	}

	/**
	 * Returns the code of the first record in the server's Code collection for this mobile;
	 * failing with an AssertionError names the number, so a send that never reached the server
	 * shows up here rather than as a wrong-code toast.
	 */
	private String smsCode(String mobile) {
		for (Map<String, Object> c : server().collection("Code"))
			if (mobile.equals(c.get("Mobile")))
				return (String) c.get("Code");
		throw new AssertionError("no code sent to " + mobile);
	}

	/**
	 * Linear scan of the User collection; null means no account has that mobile.
	 */
	private static Map<String, Object> userByMobile(String mobile) {
		for (Map<String, Object> u : server().collection("User"))
			if (mobile.equals(u.get("Mobile")))
				return u;
		return null;
	}

	/**
	 * Ends the minute's resend countdown that a sent code starts. Its thread posts to the screen
	 * each second; a post that lands while Robolectric sets up a later test lays out the old screen
	 * before that test's app exists, and fails that test.
	 */
	private static void endCountdown(Activity a) throws InterruptedException {
		// Clearing the flag lets each countdown loop end after its current tick; the join then
		// waits for every thread whose class is nested in this activity's class.
		ReflectionHelpers.setField(a, "mFlagRepeatSendCode", false);
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getEnclosingClass() == a.getClass())
				t.join();
	}

	@Test
	public void loginChecksTheFieldsAndTheServerRefusesAWrongPassword() throws Exception {
		// The user logs in with 123456 below, so newUser's accounts have that password; the
		// wrong-password step uses 654321.
		Map<String, Object> u = newUser("登录用户", 0);
		Activity login = start(HouseLoginActivity.class);
		// The checks are hit in order: empty fields, then a 5-character password (minimum is 6),
		// then the server's refusal, and only the last leaves the login flag false.
		tapUntilToast(login, R.id.user_login_comfirm_id, "输入的内容不能为空");
		type(login, R.id.information_login_edittext_name_id, (String) u.get("Mobile"));
		type(login, R.id.information_login_edittext_ps_id, "12345");
		tapUntilToast(login, R.id.user_login_comfirm_id, "密码最小6位！");
		type(login, R.id.information_login_edittext_ps_id, "654321");
		tapUntilToast(login, R.id.user_login_comfirm_id, "用户不存在或密码不正确！");
		assertFalse(p().getIsLogin());
		type(login, R.id.information_login_edittext_ps_id, "123456");
		tap(login, R.id.user_login_comfirm_id);
		TestApp.until("the login", () -> login.isFinishing());
		assertTrue(p().getIsLogin());
		assertEquals(u.get("ID"), p().getUserId());
		assertEquals("登录用户", p().getName());
		assertEquals(u.get("Mobile"), p().getModlie());
		assertEquals("User", p().getUserType());
	}

	@Test
	public void loginByNicknameWithAnAmpersandInThePasswordKeepsTheUntickedBoxes() throws Exception {
		Map<String, Object> u = newUser("凌云登录", 0);
		// The returned map is the server's own record, as the later password assertions on it
		// show, so this changes the password the server checks.
		u.put("Password", "ling&2017");
		Activity login = start(HouseLoginActivity.class);
		// Both boxes start ticked; these taps untick remember-user and auto-login before logging
		// in.
		tap(login, R.id.login_check_user);
		tap(login, R.id.login_auto_login);
		type(login, R.id.information_login_edittext_name_id, "凌云登录");
		type(login, R.id.information_login_edittext_ps_id, "ling&2017");
		tap(login, R.id.user_login_comfirm_id);
		TestApp.until("the login", () -> login.isFinishing());
		assertEquals(u.get("ID"), p().getUserId());
		tap(start(HousePersonalActivity.class), R.id.logout_bt_id);
		Activity again = start(HouseLoginActivity.class);
		// Joining both texts and comparing with "" checks that neither the name nor the password
		// was remembered.
		assertEquals("", text(again, R.id.information_login_edittext_name_id) + text(again, R.id.information_login_edittext_ps_id));
		assertFalse(((CheckBox) again.findViewById(R.id.login_check_user)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.login_auto_login)).isChecked());
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		// Builds an 11-digit number from "137" and 8 digits of nanoTime so each run registers a
		// fresh mobile.
		String mobile = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
		Activity reg = start(HouseRegisterActivity.class);
		tapUntilToast(reg, R.id.register_send_code_id, "电话号码不能为空");
		type(reg, R.id.register_name_id, mobile);
		tapUntilToast(reg, R.id.register_send_code_id, "发送成功，请注意查收！");
		// The send button stays disabled while the resend countdown runs.
		assertFalse(reg.findViewById(R.id.register_send_code_id).isEnabled());
		tapUntilToast(reg, R.id.register_comfirm_bt_id, "输入的内容不能为空");
		type(reg, R.id.register_nc_id, "新会员");
		type(reg, R.id.register_code_id, smsCode(mobile));
		type(reg, R.id.register_pass1_id, "abcdef");
		type(reg, R.id.register_pass2_id, "abcdeg");
		tapUntilToast(reg, R.id.register_comfirm_bt_id, "两次密码不相符！");
		type(reg, R.id.register_pass1_id, "abc");
		type(reg, R.id.register_pass2_id, "abc");
		tapUntilToast(reg, R.id.register_comfirm_bt_id, "密码最小6位！");
		// Dropping the first digit leaves 10 digits, which triggers the wrong-length toast even
		// though every other field is valid.
		type(reg, R.id.register_name_id, mobile.substring(1));
		tapUntilToast(reg, R.id.register_comfirm_bt_id, "注册手机号位数不对哦！");
		type(reg, R.id.register_name_id, mobile);
		type(reg, R.id.register_pass1_id, "abcdef");
		type(reg, R.id.register_pass2_id, "abcdef");
		tapUntilToast(reg, R.id.register_comfirm_bt_id, "注册成功！");
		// The new account must be on the server and the app must be logged in as it, with the
		// register screen finished.
		Map<String, Object> u = userByMobile(mobile);
		assertEquals("新会员", u.get("UserName"));
		assertEquals("abcdef", u.get("Password"));
		assertTrue(p().getIsLogin());
		assertEquals(u.get("ID"), p().getUserId());
		assertTrue(reg.isFinishing());
		endCountdown(reg);
	}

	@Test
	public void resetAForgottenPasswordWithTheCode() throws Exception {
		Map<String, Object> u = newUser("忘记密码", 0);
		String mobile = (String) u.get("Mobile");
		Activity f = start(HouseForgetActivity.class);
		type(f, R.id.register_name_id, mobile);
		tapUntilToast(f, R.id.register_send_code_id, "发送成功，请注意查收！");
		type(f, R.id.register_code_id, smsCode(mobile));
		type(f, R.id.register_pass1_id, "newpass");
		type(f, R.id.register_pass2_id, "newpasx");
		tapUntilToast(f, R.id.register_comfirm_bt_id, "两次密码不相符！");
		type(f, R.id.register_pass2_id, "newpass");
		tapUntilToast(f, R.id.register_comfirm_bt_id, "更改成功，赶紧去登录吧！");
		// Shows the server record itself changed; the login that follows checks the app can use
		// the new password.
		assertEquals("newpass", u.get("Password"));
		TestApp.login(mobile, "newpass");
		assertEquals(u.get("ID"), p().getUserId());
		endCountdown(f);
	}

	@Test
	public void unknownQqCreatesABoundAccountThatLaterLogsInAfterLogout() throws Exception {
		// Same scheme as in registerWithTheSmsCode, with a "136" prefix so the two tests never
		// pick the same number.
		String mobile = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
		Activity login = start(HouseLoginActivity.class);
		tap(login, R.id.qq_id);
		// Third-party login is asynchronous, so the test waits until the login screen has asked to
		// start another activity.
		TestApp.until("the bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		Activity bind = TestApp.next(login);
		assertTrue(bind instanceof HouseOtherRegisterActivity);
		assertTrue(login.isFinishing());
		// An unknown QQ identity leaves its platform name and open id in AppConfig for the bind
		// screen to use.
		assertEquals("QQ", AppConfig.mAouthName);
		assertNotNull(AppConfig.mAouthOpenId);
		tapUntilToast(bind, R.id.register_comfirm_bt_id, "输入的内容不能为空");
		type(bind, R.id.register_nc_id, "企鹅用户");
		type(bind, R.id.register_name_id, mobile);
		tapUntilToast(bind, R.id.register_send_code_id, "发送成功，请注意查收！");
		type(bind, R.id.register_code_id, smsCode(mobile));
		tapUntilToast(bind, R.id.register_comfirm_bt_id, "绑定成功！");
		Map<String, Object> u = userByMobile(mobile);
		assertEquals("企鹅用户", u.get("UserName"));
		assertEquals(u.get("ID"), p().getUserId());
		assertTrue(p().getIsLogin());
		endCountdown(bind);

		// 退出登录，再用同一个QQ登录
		Activity me = start(HousePersonalActivity.class);
		tap(me, R.id.logout_bt_id);
		assertFalse(p().getIsLogin());
		// After logout the stored user id goes back to "0".
		assertEquals("0", p().getUserId());
		assertTrue(me.isFinishing());
		Activity again = start(HouseLoginActivity.class);
		tap(again, R.id.qq_id);
		// The second QQ login finds the identity already bound, so the login screen finishes by
		// itself.
		TestApp.until("the QQ login", () -> again.isFinishing());
		assertTrue(p().getIsLogin());
		assertEquals(u.get("ID"), p().getUserId());
		assertNull(started(again)); // 已绑定的身份不再进绑定页
	}

	@Test
	public void unknownWeiboBindsToAnExistingAccount() throws Exception {
		Map<String, Object> u = newUser("微博用户", 1);
		HouseLoginActivity login = start(HouseLoginActivity.class);
		// 第一次授权取消了，再点一次
		login.onCancel(ShareSDK.getPlatform(login, SinaWeibo.NAME), Platform.ACTION_AUTHORIZING);
		tap(login, R.id.sina_id);
		TestApp.until("the bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		Activity bind = TestApp.next(login);
		// Chooses binding to an existing account, which opens the account login screen.
		tap(bind, R.id.register_comfirm_bt_other_id);
		Activity other = TestApp.next(bind);
		assertTrue(other instanceof HouseOtherLoginActivity);
		type(other, R.id.information_login_edittext_name_id, (String) u.get("Mobile"));
		type(other, R.id.information_login_edittext_ps_id, "123");
		tapUntilToast(other, R.id.user_login_comfirm_id, "密码最小6位！");
		type(other, R.id.information_login_edittext_ps_id, "123456");
		tapUntilToast(other, R.id.user_login_comfirm_id, "绑定成功！");
		assertTrue(other.isFinishing());
		assertEquals(u.get("ID"), p().getUserId());
		boolean linked = false;
		// Sets linked when any OAuth record ties a Weibo identity with this open id to the user.
		for (Map<String, Object> o : server().collection("OAuth"))
			linked |= "Weibo".equals(o.get("Type")) && u.get("ID").equals(o.get("UserID"))
					&& AppConfig.mAouthOpenId.equals(o.get("OpenID"));
		assertTrue(linked);
		assertTrue(AppConfig.isCallPhone); // 回到前台的绑定页就此关闭
		// A bind screen started while isCallPhone is set finishes at once and clears the flag.
		assertTrue(start(HouseOtherRegisterActivity.class).isFinishing());
		assertFalse(AppConfig.isCallPhone);
	}

	@Test
	public void editTheProfileKeepsTheGenderAndChangesName() throws Exception {
		// newUser's second argument is the gender; 1 shows as 女 on the profile.
		Map<String, Object> u = login("资料女", 1);
		Activity me = start(HousePersonalActivity.class);
		String shown = shown(me);
		assertTrue(shown, shown.contains("资料女\n手机：\n" + u.get("Mobile") + "\n性别：\n女"));
		// The title button toggles edit mode; while editing, its label reads 完成, and tapping it
		// again saves.
		tap(me, R.id.main_title_information);
		assertEquals("完成", text(me, R.id.right_personal_bj_id));
		type(me, R.id.ch_nc_id, "");
		// Saving checks, in order: empty nickname, mismatched new passwords, then a missing old
		// password; only a correct old password (123456) saves.
		tapUntilToast(me, R.id.main_title_information, "昵称不能空");
		type(me, R.id.ch_nc_id, "资料新名");
		type(me, R.id.ch_np_id, "abcdef");
		tapUntilToast(me, R.id.main_title_information, "两次密码不相符！");
		type(me, R.id.ch_n2p_id, "abcdef");
		tapUntilToast(me, R.id.main_title_information, "密码不能为空！");
		type(me, R.id.ch_oldp_id, "123456");
		tapUntilToast(me, R.id.main_title_information, "资料更改成功！");
		assertTrue(me.isFinishing());
		assertEquals("资料新名", u.get("UserName"));
		assertEquals("abcdef", u.get("Password"));
		// The gender is read through Number so the check holds whether the server stored an
		// Integer or a Long.
		assertEquals(1L, ((Number) u.get("Gender")).longValue());
		assertEquals("资料新名", p().getName());
		assertEquals(1, p().getGender());
	}

	@Test
	public void aWrongOldPasswordIsRefusedAndTheDialogCloses() throws Exception {
		Map<String, Object> u = login("旧密码错", 0);
		Activity me = start(HousePersonalActivity.class);
		tap(me, R.id.main_title_information);
		type(me, R.id.ch_np_id, "abcdef");
		type(me, R.id.ch_n2p_id, "abcdef");
		type(me, R.id.ch_oldp_id, "654321");
		tap(me, R.id.main_title_information);
		// The refusal shows a dialog that closes by itself; the screen stays open and the server
		// keeps the old password.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestApp.until("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(me.isFinishing());
		assertEquals("123456", u.get("Password"));
	}

	@Test
	public void changeTheAvatarFromTheGallery() throws Exception {
		Map<String, Object> u = login("头像用户", 0);
		Activity me = start(HousePersonalActivity.class);
		// The avatar tap does nothing until edit mode is on, so no choice dialog appears.
		tap(me, R.id.pic_root_id); // 非编辑状态不可换头像
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		tap(me, R.id.main_title_information);
		tap(me, R.id.pic_root_id);
		// List position 1 picks the gallery, which asks for content and then hands the chosen
		// image to a crop request.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent gallery = started(me);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(me).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = started(me);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		face.eraseColor(0xff3366cc);
		// The cropped image comes back as a Bitmap in the "data" extra, as the crop intent returns
		// it.
		shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		tap(me, R.id.main_title_information);
		TestApp.until("the new avatar", () -> "头像修改成功！".equals(toast()));
		assertEquals("编辑", text(me, R.id.right_personal_bj_id));
		String path = (String) u.get("Face");
		// The server stores the upload under /upload/ and the app saves the same path.
		assertTrue(path, path.startsWith("/upload/"));
		assertEquals(path, p().getFace());
	}
}
