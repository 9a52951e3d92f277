/*
 * Runs a mobile-number sign-up screen where the user enters a number, requests a 4-digit code,
 * types the password twice and submits. Requesting a code checks for 11 characters, starts a
 * countdown on the code button and posts the request; on success the client's cookie store
 * replaces the one held in CookieStoreUtil, which the registration post then reuses. Submitting
 * checks that fields are filled, that the number has 11 characters, that both passwords hash the
 * same and that the code has 4 characters, then posts the number, hashed password, code and type.
 * A success reply is saved to the local database, preferences and GlobalParams, and the activity
 * then finishes with RESULT_OK. onDestroy drops the shared cookie store.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.Users;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ToastUtils;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.CountTimer;
import biz.cyrarex.wifi.utils.DBHelper;
import biz.cyrarex.wifi.utils.MDFiveEncryption;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.VerifyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends Activity {

	@ViewInject(R.id.btn_register)
	private TextView btn_register;

	@ViewInject(R.id.edtText_Account)
	private EditText edtText_Account;

	@ViewInject(R.id.edtText_Password)
	private EditText edtText_Password;

	@ViewInject(R.id.edt_txt_code)
	private EditText edtTxt_code;

	/**
	 * Holds the repeated password; addParamsToList compares its MD5 with that of edtText_Password.
	 */
	@ViewInject(R.id.rb_pw_sure_register)
	private EditText edtText_SurePassword;

	@ViewInject(R.id.bt_getcode)
	private TextView bt_getcode;

	@ViewInject(R.id.txt_declare)
	private TextView txt_declare;

	private boolean isEmail;
	private String phoneNum;

	private DBHelper dbHelper;
	private int simState = 0;
	private int registerType = 0;

	boolean isAccountChanged = false;

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Transparent status bar on Lollipop and above
		if (Build.VERSION.SDK_INT >= 21) {
			Window localWindow = getWindow();
			localWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// The layout flags let content extend under the status bar, and the status bar colour
			// of 0 makes it fully transparent.
			localWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			localWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			localWindow.setStatusBarColor(0);
		}
		// Must run before the lines below, which all dereference injected views.
		ViewUtils.inject(this);
		edtText_Account.setOnClickListener(new accountChangeListener());

		setDeclare();

		edtText_Account.setHint(ValuesConfig.getStringConfig(R.string.account_hint));
		edtText_Password.setHint(ValuesConfig.getStringConfig(R.string.password_hint));
		edtText_SurePassword.setHint(ValuesConfig.getStringConfig(R.string.register_confirm_password_hint));
		edtTxt_code.setHint(ValuesConfig.getStringConfig(R.string.register_code_hint));

		edtText_Account.setHintTextColor(ValuesConfig.getColorConfig(R.color.hint_text_grey));
		edtText_Password.setHintTextColor(ValuesConfig.getColorConfig(R.color.hint_text_grey));
		edtText_SurePassword.setHintTextColor(ValuesConfig.getColorConfig(R.color.hint_text_grey));
		edtTxt_code.setHintTextColor(ValuesConfig.getColorConfig(R.color.hint_text_grey));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the session cookies captured by the code and registration requests, so the next
		// screen that reads CookieStoreUtil starts without them.
		CookieStoreUtil.cookieStore = null;
	}

	/**
	 * Installs an inflater factory that, for the icon menu item view, builds the view normally and
	 * changes its background afterwards. Every other name returns null, so the inflater falls back
	 * to its default behaviour. setFactory can be called only once per LayoutInflater, and a
	 * second call throws IllegalStateException.
	 */
	public void setMenuBackground(Context context, Menu menu) {
		((Activity) context).getLayoutInflater().setFactory(
				new LayoutInflater.Factory() {
					public View onCreateView(String name, Context context,
							AttributeSet attrs) {
						if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
							try {
								LayoutInflater li = ((Activity) context)
										.getLayoutInflater();
								final View view = li.createView(name, null,
										attrs);

								// The background change is posted so that it runs on a later
								// message-loop pass, after the view has been created and returned.
								new Handler().post(new Runnable() {
									public void run() {
										view.setBackgroundResource(R.drawable.mymenuitem);
									}
								});
								// If createView throws, the exception is swallowed and null is
								// returned, so the item inflates without the custom background.
								return view;
							} catch (Exception e) {
							}
						}
						return null;
					}
				});
	}

	@OnClick({ R.id.btn_register })
	public void onClick(View v) {
		// Checks run in this order: account, password, then code. The first empty one shows a long
		// toast and stops. An empty confirm field is not checked here, but with a non-empty
		// password its hash will not match, so addParamsToList rejects it.
		switch (v.getId()) {
		case R.id.btn_register:
			String account = edtText_Account.getText().toString().trim();
			String accountPSW = edtTxt_code.getText().toString().trim();
			MDFiveEncryption.getMD5(edtText_SurePassword.getText().toString()
					.trim());
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(MyApplication.appContext,
						ValuesConfig.getStringConfig(R.string.account_empty), Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(edtText_Password.getText().toString().trim())) {
				Toast.makeText(MyApplication.appContext,
						ValuesConfig.getStringConfig(R.string.account_password_empty), Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(accountPSW)) {
				Toast.makeText(MyApplication.appContext,
						ValuesConfig.getStringConfig(R.string.register_code_empty), Toast.LENGTH_LONG)
						.show();
				return;
			}

			// getParamsList returns a fresh empty list on every click, so parameters added during
			// a rejected attempt do not carry over into the next one.
			regist(account, getUrl(), getParamsList());
			break;
		default:
			break;
		}

	}

	private StringBuffer getUrl() {

		// A new buffer is built on each call from the shared base URL plus the registration
		// action.
		String url = ConstantValue.REQUEST_URL + "useRegester.action";
		return new StringBuffer(url);

	}

	private ArrayList<NameValuePair> getParamsList() {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();

		return list;

	}

	private void regist(String userName, StringBuffer url,
						List<NameValuePair> list) {
		// The field is set to 1 just before the test, so phoneNumberRegist runs with type 2.
		registerType = 1;
		if (registerType == 1) {
			phoneNumberRegist(userName, url, list, 2);
		} else if (registerType == 3) {
			accountRegist(userName, url, list, 3);
		}
	}

	/**
	 * The user name and password must both pass VerifyUtils; otherwise a short format toast is
	 * shown and nothing is sent.
	 */
	private void accountRegist(String account, StringBuffer url,
			List<NameValuePair> list, int type) {
		if (isUserName(account) && isPassword()) {
			sendRegistRequest(account, url, list, type);
		} else {
			Toast.makeText(this, ValuesConfig.getStringConfig(R.string.register_format_invalid),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendRegistRequest(String account, StringBuffer url,
			List<NameValuePair> list, int type) {

		// The url argument is not forwarded; addParamsToList rebuilds it with getUrl.
		initSendData(account, list, type);

	}

	private boolean isUserName(String account) {

		return VerifyUtils.isUserName(account);
	}

	private boolean isPassword() {
		String password = edtText_Password.getText().toString().trim();
		return VerifyUtils.isPassword(password);
	}

	private void initSendData(String account, List<NameValuePair> list,
			int type) {
		// A NoSuchAlgorithmException from hashing is printed and shown as the register-failed
		// toast.
		try {

			addParamsToList(account, list, type);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			PromptManager.showToast(this,
					ValuesConfig.getStringConfig(R.string.register_failed));
		}
	}

	/**
	 * Fills the request parameters and sends the registration request.
	 */
	private void addParamsToList(String account, List<NameValuePair> list,
			int type) throws NoSuchAlgorithmException {

		// The number goes in first. If a later check fails, the list is dropped, because the next
		// click builds a new one.
		list.add(new BasicNameValuePair("user.mobile", account));

		String s1 = MDFiveEncryption.getMD5(edtText_SurePassword.getText()
				.toString().trim());

		// For example, "abc123" typed in both fields gives equal hashes, so the hash is added.
		// Typing "abc124" as the confirmation gives a different hash, which shows the mismatch
		// toast and returns before the code is checked. getMD5PSW runs twice here, and each call
		// rewrites GlobalParams.MDFiveUserPwd.
		if (s1.equals(getMD5PSW())) {
			list.add(new BasicNameValuePair("user.pwd", getMD5PSW()));
			// The plain password is written to preferences before the server has answered.
			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.USERPASSWORDMingWen, edtText_Password
							.getText().toString().trim());
		} else {
			Toast.makeText(MyApplication.appContext,
					ValuesConfig.getStringConfig(R.string.twoPassword_unIdentical), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		String accountPSW = edtTxt_code.getText().toString().trim();
		// The code must have exactly 4 characters, matching the length asked for in
		// setCodeValuePair. "123" or "12345" shows a toast and sends nothing.
		if (accountPSW.length() != 4) {
			ToastUtils.showToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
		} else {
			list.add(new BasicNameValuePair("captchaCode", accountPSW));
			// The registration type is sent as the fixed value "2", whatever the type argument
			// holds.
			list.add(new BasicNameValuePair("regestType", "2"));
			sendRequest(getUrl(), list);
		}

	}

	private String getMD5PSW() {
		// Side effect: stores the hash globally. A successful registration later overwrites it
		// with the pwd value the server returns.
		GlobalParams.MDFiveUserPwd = MDFiveEncryption.getMD5(edtText_Password
				.getText().toString().trim());
		return GlobalParams.MDFiveUserPwd;
	}

	public void edtTxtAccountOnclickListener(View v) {

	}

	@OnClick(R.id.bt_getcode)
	public void onGetCode(View v) {
		switch (v.getId()) {
		case R.id.bt_getcode:

			String account = edtText_Account.getText().toString().trim();

			// Only the length is checked, not whether the characters are digits. A 10-character
			// entry such as "1380013800" is rejected.
			if (TextUtils.isEmpty(account) || account.length() != 11) {
				Toast.makeText(MyApplication.appContext,
						ValuesConfig.getStringConfig(R.string.phone_correct), Toast.LENGTH_LONG)
						.show();
				return;
			} else {

				// The countdown starts before the request is sent, so the button counts down even
				// if sending fails.
				new CountTimer(bt_getcode, 0xfff30008, 0xff969696).start();
				SendCode();
			}

			break;

		default:
			break;
		}

	}

	private void phoneNumberRegist(String account, StringBuffer url,
			List<NameValuePair> list, int type) {
		// Logs the remembered phone held in GlobalParams, not the entered account, before showing
		// the 11-digit toast.
		if (account.length() != 11) {
			LogUtils.d("rememberedUserPhone==" + GlobalParams.rememberedUserPhone);
			Toast.makeText(MyApplication.appContext,
					ValuesConfig.getStringConfig(R.string.register_phone_eleven_digits), Toast.LENGTH_SHORT).show();
		} else {
			sendRegistRequest(account, url, list, type);
		}
	}

	public void sendRequest(final StringBuffer url,
							   final List<NameValuePair> params) {

		RequestParams requestParams = new RequestParams();
		// The parameters are added as query-string parameters, so they travel in the URL even
		// though the method is POST.
		requestParams.addQueryStringParameter(params);
		final HttpUtils httpUtils = new HttpUtils();
		// A new client is created on each call and given the store captured by the code request,
		// so this post carries those session cookies.
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		httpUtils.send(HttpMethod.POST, url.toString(), requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						LogUtils.i("------->>onLoading()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// On success the shared store is replaced with this client's store, which
						// requires the underlying client to be a DefaultHttpClient.
						CookieStoreUtil.cookieStore = ((DefaultHttpClient) httpUtils
								.getHttpClient()).getCookieStore();

						JSONObject dataa = JSON.parseObject(responseInfo.result);

						if (dataa.getBooleanValue(ConstantValue.SUCCESS)) {
							// Clears the head image URL in memory and in preferences, so the new
							// account starts without an avatar.
							GlobalParams.headImageUrl = "";
							PreferencesUtils
									.putString(MyApplication.appContext,
											ConstantValue.HEADIMAGEURL,
											GlobalParams.headImageUrl);
							handleSuccess(dataa);
						} else {
							// A "result" equal to the configured account-exists text gives its own
							// toast. Every other failure gets the generic failed toast.
							if (dataa.get("result").equals(
									ValuesConfig.getStringConfig(R.string.register_account_exists_result))) {
								Toast.makeText(
										MyApplication.appContext,
										ValuesConfig.getStringConfig(R.string.register_account_exists),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(
										MyApplication.appContext,
										ValuesConfig
												.getStringConfig(R.string.register_failed),
										Toast.LENGTH_LONG).show();
							}
						}
					}

					private void handleSuccess(JSONObject jobject) {

						Toast.makeText(MyApplication.appContext,
								ValuesConfig.getStringConfig(R.string.register_success), Toast.LENGTH_LONG)
								.show();
						// The "result" field is read as a string and parsed again into Users.
						Users users = JSON.parseObject(
								jobject.getString("result"), Users.class);
						saveAccountInfo(users);
					}

					private void saveAccountInfo(Users users) {
						// The database save comes first. A DbException there is only printed, so
						// preferences are still written.
						saveUserInfoToDb(users);
						saveToSharePreference(users);
					}

					private void saveToSharePreference(Users users) {
						// Each value is copied into GlobalParams and then persisted, so memory and
						// preferences agree after registration.
						GlobalParams.userId = users.getId();
						GlobalParams.UserSAccount = users.getAccount();
						GlobalParams.MDFiveUserPwd = users.getPwd();
						GlobalParams.rememberedUserImage = users.getImageUrl();
						GlobalParams.rememberedNickName = users.getNickName();
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.USERId, GlobalParams.userId);
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.USERNAME,
								GlobalParams.UserSAccount);
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.USERPASSWORD,
								GlobalParams.MDFiveUserPwd);
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.USERHEADIMAGE,
								GlobalParams.rememberedUserImage);
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.NICK_NAME,
								GlobalParams.rememberedNickName);
						// The phone number comes from the input field, not from the response.
						GlobalParams.rememberedUserPhone = edtText_Account
								.getText().toString().trim();
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.USERPHONE,
								GlobalParams.rememberedUserPhone);
						// The login state is stored as the user id.
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.LOGINSTATE, users.getId());
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.SHOWUSERNAME, users.getAccount());

						changeToPersonCenter();
					}

					private void changeToPersonCenter() {
						// The Intent only carries RESULT_OK back to the caller's onActivityResult
						// before the activity closes.
						RegisterActivity.this.setResult(RESULT_OK, new Intent(
								RegisterActivity.this, ManagerFragment.class));
						RegisterActivity.this.finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						// HTTP or network failures only show a toast, and the screen stays open
						// for another try.
						Toast.makeText(MyApplication.appContext,
								ValuesConfig.getStringConfig(R.string.request_failed),
								Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Saves the user info to the local database.
	 * 
	 * @param users
	 */
	final void saveUserInfoToDb(Users users) {
		try {
			// A DbUtils instance is created on each call with the application context. Save errors
			// are printed and otherwise ignored.
			DbUtils db = DbUtils.create(getApplicationContext());
			db.save(users);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a verification code for the entered mobile number.
	 */
	public void SendCode() {

		// This client starts without the shared store. Its own cookies are captured on success for
		// the registration post that follows.
		final HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(
				HttpRequest.HttpMethod.POST,

				ConstantValue.GETCAPTCHACODE.toString(),

				HttpRequestUtils.httpParams(ConstantValue.GETCAPTCHACODE,
						setCodeValuePair()), new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CookieStoreUtil.cookieStore = ((DefaultHttpClient) httpUtils
								.getHttpClient()).getCookieStore();

						JSONObject data = JSON.parseObject(responseInfo.result);
						// A null body or a false success flag shows a toast. A success shows
						// nothing, since the countdown is already running.
						if (data == null
								|| !data.getBooleanValue(ConstantValue.SUCCESS)) {
							ToastUtils.showToast(RegisterActivity.this,
									"\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						ToastUtils.showToast(RegisterActivity.this,
								"\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25");
					}
				});
	}

	/**
	 * Builds the parameter list for the verification code request.
	 */
	private List<NameValuePair> setCodeValuePair() {

		PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERId);
		// Starts from the base parameter list and appends the number plus code settings: 4 numeric
		// characters, valid for 600 seconds (10 minutes).
		List<NameValuePair> list = BaseListItemHolderUtils
				.setBaseNameValuePair(RegisterActivity.this);
		list.add(new BasicNameValuePair("mobile", edtText_Account.getText()
				.toString().trim()));

		list.add(new BasicNameValuePair("captchaType", "CaptchaRegister"));
		list.add(new BasicNameValuePair("codeType", "NUMBER"));
		list.add(new BasicNameValuePair("length", "4"));
		list.add(new BasicNameValuePair("validSeconds", "600"));
		return list;

	}

	public void useDeclare(View v) {
		// Opens UseDeclare and then applies the shared transition animation.
		Intent intent = new Intent(this, UseDeclare.class);
		startActivity(intent);

		BaseAnimation.translateBetweenActivity(this);
	}

	private void setDeclare() {
		String use = ValuesConfig.getStringConfig(R.string.register_declare);
		// Html.fromHtml renders any markup in the configured declaration text as styled text.
		txt_declare.setText(Html.fromHtml(use));

	}

	/**
	 * Non-static inner class, so it can set the activity's isAccountChanged flag.
	 */
	public class accountChangeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			isAccountChanged = true;

		}
	}

}
