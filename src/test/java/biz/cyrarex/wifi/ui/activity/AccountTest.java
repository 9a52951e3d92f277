package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.download;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.newMobile;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.openTab;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.register;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownDialog;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.type;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.utils.MDFiveEncryption;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import market.stub.MarketServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs against the market stand-in: register, log in and out, passwords, head image, person centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private static MarketServer server;

	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		server = MarketServer.shared();
	}

	@Before
	public void loggedOut() {
		CookieStoreUtil.cookieStore = null;
	}

	@Test
	public void registerLogInChangePasswordThenTheOldOneIsRefused() throws Exception {
		String mobile = register("secret1");
		JSONObject user = user(mobile);
		assertEquals(MDFiveEncryption.getMD5("secret1"), user.getString("pwd"));
		assertEquals(user.getString("id"), pref(ConstantValue.LOGINSTATE));

		logIn(mobile, "secret1");
		assertEquals(user.getString("id"), pref(ConstantValue.LOGINSTATE));
		// remember password: the login screen shows the account and password next time
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(mobile, text(again, R.id.edt_account));
		assertEquals("secret1", text(again, R.id.edt_password));
		assertTrue(((EditText) again.findViewById(R.id.edt_password)).getTransformationMethod() instanceof PasswordTransformationMethod);

		touch(manageTab(), R.id.manger_changer_password);
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, started(ModifyPasswordActivity.class)).setup().get();
		// the fields start masked: only the eye that shows them is offered
		assertEquals(View.GONE, modify.findViewById(R.id.btn_yyy).getVisibility());
		type(modify, R.id.edtText_beforePassword, "secret1");
		type(modify, R.id.edtText_NewPassword, "123");
		type(modify, R.id.edtText_AgainPassword, "123");
		touch(modify, R.id.btn_SureModify);
		assertEquals(app.getString(R.string.PasswordError), ShadowToast.getTextOfLatestToast());
		type(modify, R.id.edtText_NewPassword, "secret2");
		type(modify, R.id.edtText_AgainPassword, "secret2");
		touch(modify, R.id.btn_SureModify);
		Dialog done = shownDialog(R.id.btn_sure);
		assertTrue(shadowOf(done.getWindow().getDecorView()).innerText().contains("密码修改成功"));
		assertEquals(MDFiveEncryption.getMD5("secret2"), user.getString("pwd"));
		assertEquals("", pref(ConstantValue.LOGINSTATE));
		touch(done.findViewById(R.id.btn_sure));
		Intent toLogin = shadowOf(modify).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// the login screen offers the new password: 登录 without retyping
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		assertFalse(login.isFinishing());
		touch(login, R.id.tx_log);
		waitFor(login::isFinishing);
		assertEquals(user.getString("id"), pref(ConstantValue.LOGINSTATE));

		CookieStoreUtil.cookieStore = null;
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_password, "secret1");
		touch(login, R.id.tx_log);
		waitFor(() -> app.getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// a refused login leaves no session: the login screen opens again
		assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
	}

	@Test
	public void registerNeedsTheCodeTheStandInSent() throws Exception {
		String mobile = newMobile();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.edtText_Account, mobile);
		touch(register, R.id.bt_getcode);
		assertFalse(register.findViewById(R.id.bt_getcode).isEnabled());
		waitFor(() -> server.captcha(mobile) != null);
		type(register, R.id.edtText_Password, "secret1");
		type(register, R.id.rb_pw_sure_register, "secret1");
		type(register, R.id.edt_txt_code, wrong(server.captcha(mobile)));
		touch(register, R.id.btn_register);
		waitFor(() -> app.getString(R.string.register_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(user(mobile));
		// the terms open from the register screen
		touch(register, R.id.txt_declare);
		Intent terms = shadowOf(register).getNextStartedActivity();
		assertEquals(UseDeclare.class.getName(), terms.getComponent().getClassName());
		UseDeclare declare = Robolectric.buildActivity(UseDeclare.class, terms).setup().get();
		assertTrue(shadowOf(declare.getWindow().getDecorView()).innerText().contains("收货地址"));
	}

	@Test
	public void thirdPartySignInIsNotAvailableAndLogsNobodyIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		touch(login, R.id.QQ);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
		assertFalse(login.isFinishing());
		assertNull(CookieStoreUtil.cookieStore);
	}

	@Test
	public void forgotPasswordResetsWithTheCodeAndRefusesAWrongOne() throws Exception {
		String mobile = register("secret1");
		CookieStoreUtil.cookieStore = null;
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.editText_phone, mobile);
		touch(forget, R.id.bt_getCode);
		waitFor(() -> captcha(mobile, "CaptchaResetPassword") != null);
		type(forget, R.id.editText_new_password, "secret3");
		type(forget, R.id.editText_again_password, "secret3");
		type(forget, R.id.edtTxt_code, wrong(captcha(mobile, "CaptchaResetPassword")));
		touch(forget, R.id.btn_sure_modify);
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MDFiveEncryption.getMD5("secret1"), user(mobile).getString("pwd"));
		type(forget, R.id.edtTxt_code, captcha(mobile, "CaptchaResetPassword"));
		touch(forget, R.id.btn_sure_modify);
		waitFor(forget::isFinishing);
		assertEquals(MDFiveEncryption.getMD5("secret3"), user(mobile).getString("pwd"));
		assertEquals(MDFiveEncryption.getMD5("secret3"), pref(ConstantValue.USERPASSWORD));
		assertEquals("secret3", pref(ConstantValue.USERPASSWORDMingWen));
	}

	@Test
	public void aResetLeftAfterAskingForTheCodeStillLetsTheUserLogIn() throws Exception {
		String mobile = register("secret1");
		CookieStoreUtil.cookieStore = null;
		ActivityController<LoginActivity> below = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = below.get();
		touch(login, R.id.tx_forget);
		ActivityController<ForgetPasswordActivity> forget = Robolectric.buildActivity(ForgetPasswordActivity.class, started(ForgetPasswordActivity.class));
		below.pause();
		forget.setup();
		below.stop();
		type(forget.get(), R.id.editText_phone, mobile);
		touch(forget.get(), R.id.bt_getCode);
		waitFor(() -> CookieStoreUtil.cookieStore != null);
		// Back: the reset screen finishes and pauses, the login screen comes back, then the reset screen goes
		forget.get().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(forget.get().isFinishing());
		forget.pause();
		below.restart().resume();
		forget.stop().destroy();
		idle();
		assertFalse(login.isFinishing());
		type(login, R.id.edt_account, mobile);
		type(login, R.id.edt_password, "secret1");
		touch(login, R.id.tx_log);
		waitFor(login::isFinishing);
		assertEquals(user(mobile).getString("id"), pref(ConstantValue.LOGINSTATE));
	}

	@Test
	public void manageTabLogsInAgainOnResumeAndLogOutClearsTheSession() throws Exception {
		String mobile = register("secret1");
		String id = user(mobile).getString("id");
		CookieStoreUtil.cookieStore = null; // a new process: the stored account logs in again
		MainActivity main = manageTab();
		waitFor(() -> CookieStoreUtil.cookieStore != null && id.equals(pref(ConstantValue.LOGINSTATE)));
		assertEquals(user(mobile).getString("nickName"), text(main, R.id.userNameText));

		touch(main, R.id.manger_log_out);
		Intent confirm = shadowOf(main).getNextStartedActivityForResult().intent;
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, confirm).setup().get();
		assertTrue(shadowOf(dialog.getWindow().getDecorView()).innerText().contains("退出登录"));
		touch(dialog, R.id.ensure_new);
		shadowOf(main).receiveResult(confirm, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle();
		assertNull(CookieStoreUtil.cookieStore);
		for (String key : new String[] { ConstantValue.LOGINSTATE, ConstantValue.USERNAME, ConstantValue.USERPASSWORD,
				ConstantValue.USERHEADIMAGE, ConstantValue.SHOWUSERNAME }) {
			assertEquals(key, "", pref(key));
		}
		assertEquals("点击登录", text(main, R.id.userNameText));

		// log in again from the same tab
		touch(main, R.id.userNameText);
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
		type(login, R.id.edt_account, mobile);
		type(login, R.id.edt_password, "secret1");
		touch(login, R.id.tx_log);
		waitFor(login::isFinishing);
		shadowOf(main).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle();
		assertEquals(user(mobile).getString("nickName"), text(main, R.id.userNameText));
		assertEquals(View.VISIBLE, main.findViewById(R.id.manger_log_out).getVisibility());
	}

	@Test
	public void aCroppedHeadImageUploadsToTheStandIn() throws Exception {
		String mobile = register("secret1");
		logIn(mobile, "secret1");
		MainActivity main = manageTab();
		touch(main, R.id.person);
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo));
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		File photo = new File(app.getCacheDir(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent toCrop = shadowOf(main).getNextStartedActivityForResult().intent;
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
		touch(crop, R.id.ok);
		Intent cropped = shadowOf(crop).getResultIntent();
		File croppedFile = new File(((Uri) cropped.getParcelableExtra("crop_image_uri")).getPath());
		assertTrue(croppedFile.isFile());

		shadowOf(main).receiveResult(toCrop, Activity.RESULT_OK, cropped);
		String id = user(mobile).getString("id");
		waitFor(() -> ("head/" + id + ".png").equals(user(mobile).getString("imageUrl")));
		waitFor(() -> croppedFile.getName().equals(pref(ConstantValue.USERHEADIMAGE)));
		assertArrayEquals(Files.readAllBytes(croppedFile.toPath()), download("head/" + id + ".png"));
	}

	@Test
	public void personCentreChangesTheNickname() throws Exception {
		String mobile = register("secret1");
		logIn(mobile, "secret1");
		MainActivity main = manageTab();
		touch(main, R.id.manager_name);
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PersonCenterActivity.class.getName(), open.getComponent().getClassName());
		PersonCenterActivity person = Robolectric.buildActivity(PersonCenterActivity.class, open).setup().get();
		assertTrue(shadowOf(person.getWindow().getDecorView()).innerText().contains("修改密码"));
		touch(person, R.id.imv_update_username);
		type(person, R.id.et_edit_username, "小明");
		touch(person, R.id.imv_update_username);
		waitFor(() -> "小明".equals(user(mobile).getString("nickName")));
		waitFor(() -> "小明".equals(pref(ConstantValue.NICK_NAME)));
		assertFalse(person.findViewById(R.id.et_edit_username).isEnabled());
	}

	// ------------------------------------------------------------------ the user's steps

	private void logIn(String account, String password) throws Exception {
		CookieStoreUtil.cookieStore = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_account, account);
		type(login, R.id.edt_password, password);
		touch(login, R.id.tx_log);
		waitFor(login::isFinishing);
	}

	private MainActivity manageTab() throws Exception {
		return (MainActivity) openTab(R.id.rb_manage).getActivity();
	}

	// ------------------------------------------------------------------ helpers

	/** Another code of the same length. */
	private static String wrong(String code) {
		return code.equals("0000") ? "1111" : "0000";
	}

	private String pref(String key) {
		return PreferencesUtils.getString(app, key, "");
	}

	private static JSONObject user(String mobile) {
		synchronized (server.data()) {
			for (Object row : server.data().getJSONArray("users")) {
				if (mobile.equals(((JSONObject) row).getString("mobile"))) {
					return (JSONObject) row;
				}
			}
			return null;
		}
	}

	private static String captcha(String mobile, String type) {
		synchronized (server.data()) {
			String code = null;
			for (Object row : server.data().getJSONArray("captchas")) {
				JSONObject captcha = (JSONObject) row;
				if (mobile.equals(captcha.getString("mobile")) && type.equals(captcha.getString("captchaType"))) {
					code = captcha.getString("code");
				}
			}
			return code;
		}
	}
}
