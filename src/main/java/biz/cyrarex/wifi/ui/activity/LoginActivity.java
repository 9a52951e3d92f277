/*
 * Runs a login screen that signs in either with an account and password or through a third-party
 * platform authorized via ShareSDK, and on success saves the returned user data to preferences and
 * GlobalParams. onCreate binds the views, reads the caller's "nextActivity" and "appId" extras and
 * the remembered credentials, and prefills the fields. The login button MD5-hashes the password
 * and posts it through getHttpRequestData. The QQ, SinaWeibo and Wechat buttons go through
 * Platform and login, whose listener posts the platform data through sendRequest. Both request
 * paths store the HTTP client's cookie store in CookieStoreUtil before fillData parses the reply,
 * and onResume closes the screen while that store is non-null.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.UserInfo;
import biz.cyrarex.wifi.bean.Users;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.LoginApi;
import biz.cyrarex.wifi.utils.MDFiveEncryption;
import biz.cyrarex.wifi.utils.OnLoginListener;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录或注册界面
 */
@ContentView(R.layout.activity_login)
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class LoginActivity extends Activity {

	// Avatar location set by fillData: the server value itself when it contains "http", otherwise
	// ConstantValue.SAVEPATH prefixed to it, and "" when the user has no image.
	private String imageUrl;
	// Text after the last "/" of imageUrl; it names the downloaded file and is saved as the
	// remembered user image.
	private String imageName;
	// 登录框
	@ViewInject(R.id.edt_account)
	EditText edtText_Account;
	// Prefilled in onCreate with the stored plain password, trimmed and MD5-hashed on login, and
	// cleared when the server rejects the login.
	@ViewInject(R.id.edt_password)
	EditText edtText_Password;

	// Login button; its view also supplies the context and window token used to hide the soft
	// keyboard.
	@ViewInject(R.id.tx_log)
	private TextView btn_login;

	// Register button, handled by registerButtonOnclick through its @OnClick binding.
	@ViewInject(R.id.btn_register)
	private TextView btn_register;

	// Forgot-password link, handled by fogetpass.
	@ViewInject(R.id.tx_forget)
	private TextView tx_forget;

	// User record parsed by fillData from the "result" field of a successful login reply.
	private Users users;
	// Chooses the request-building branch in loginOnclick: 1 uses the remembered account and hash,
	// 2 the typed fields, 3 the typed fields only when the account is non-blank; onCreate sets it
	// to 2 in both of its branches.
	private int loginType = 0;

	// Maintained by the password TextWatcher; branch 1 of loginOnclick recomputes the remembered
	// hash only when this is true.
	boolean isPasswordChange = false;

	// Class name of the screen to open after a successful login, taken from the "nextActivity"
	// extra; null means return RESULT_OK to the caller.
	private String nextActivity;

	// From the "appId" extra; forwarded to AppDetailsActivity after login.
	private String appId;

	// Platform user id recorded when third-party authorization completes in login's listener.
	String openId;

	// Platform token recorded at the same point as openId.
	String accessToken;

	// Looks up the ShareSDK platform by name and removes any still-valid authorization, so the
	// user is asked to authorize again, then starts login with the platform's name; an unknown
	// name does nothing.
	private void Platform(String p) {
		Platform platform = ShareSDK.getPlatform(this, p);

		if (platform != null) {
			String userId = platform.getName();
			if (platform.isAuthValid()) {
				platform.removeAccount(true);
			}
			login(userId);
		}
	}

	// Appends the authorized platform's user id, avatar, nickname, token, platform name and token
	// expiry as request parameters, and blanks the stored plain password because this kind of
	// sign-in has none.
	final void addParamsToList(Platform platform,
			List<NameValuePair> valuePairs) {
		valuePairs.add(new BasicNameValuePair("openId", platform.getDb()
				.getUserId()));
		valuePairs.add(new BasicNameValuePair("imageUrl", platform.getDb()
				.getUserIcon()));
		valuePairs.add(new BasicNameValuePair("nickName", platform.getDb()
				.getUserName()));
		valuePairs.add(new BasicNameValuePair("accessToken", platform.getDb()
				.getToken()));
		valuePairs.add(new BasicNameValuePair("type", platform.getName()));
		valuePairs.add(new BasicNameValuePair("expiresIn", platform.getDb()
				.getExpiresIn() + ""));
		PreferencesUtils.putString(MyApplication.appContext,
				ConstantValue.USERPASSWORDMingWen, "");
	}

	// Parses the login reply; a true ConstantValue.SUCCESS saves the user, starts the avatar
	// download and leaves the screen, anything else shows error_login and resets the session
	// state.
	final void fillData(String result) {
		JSONObject jsonObject = JSON.parseObject(result);
		// 如果成功
		if (jsonObject.getBooleanValue(ConstantValue.SUCCESS)) {

			// The user object arrives as a JSON string in "result" and is parsed a second time
			// into Users.
			users = JSON.parseObject(jsonObject.getString("result"),
					Users.class);

			// Set before the save further down, so ISREMEMBERPASSWORD is stored as 1 after a
			// successful login and onCreate prefills the fields next time.
			GlobalParams.isRemberPassword = 1;

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.USERId, users.getId());

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.USERNAME, users.getAccount());

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.USERPASSWORD, users.getPwd());

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.NICK_NAME, users.getNickName());

			// Saves the typed password trimmed; after a platform login it holds whatever text the
			// field contains.
			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.USERPASSWORDMingWen, edtText_Password
							.getText().toString().trim());

			if (users.getImageUrl() != null) {
				if (users.getImageUrl().contains("http")) {
					imageUrl = users.getImageUrl();
					GlobalParams.headImageUrl = users.getImageUrl();
					int i = imageUrl.lastIndexOf("/");
					imageName = imageUrl.substring(i + 1);
				} else {
					imageUrl = ConstantValue.SAVEPATH + users.getImageUrl();
					GlobalParams.headImageUrl = ConstantValue.SAVEPATH + users.getImageUrl();
					int i = imageUrl.lastIndexOf("/");
					imageName = imageUrl.substring(i + 1) + "jpg";
				}
			} else {
				imageUrl = "";
			}

			// The download starts only with a network connection and a ready SD card; otherwise a
			// toast or handler message 2 reports why.
			if (null != imageUrl && !imageUrl.isEmpty()) {
				if (NetUtils.checkNetWork(this)) {
					if (PhoneUtils.isSDCardReady()) {
						// 文件保存的路径和文件名
						String iMAGE = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/appName/"
								+ users.getAccount() + "/" + imageName;
						// The target path is the external storage root, then "/appName/", the
						// account, and imageName.
						LoggerUtils.info("iMAGE===" + iMAGE);
						LoggerUtils.info("imageUrl===" + imageUrl);
						String pathRequest = null;
						if (imageUrl.contains("http")) {
							pathRequest = imageUrl;
						} else {
							pathRequest = ConstantValue.SAVEPATH + imageUrl;
						}
						HttpUtils httpUtils = new HttpUtils();
						// The true flag asks xUtils to resume an existing partial file; the
						// callback broadcasts "updateImage" once the file is written.
						httpUtils.download(pathRequest, iMAGE, true,
								// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
								handleDownloadSplashCallback());

						// Sent immediately after the download is queued, before it finishes; the
						// callback sends the same action again on success.
						Intent it = new Intent("updateImage");
						getApplicationContext().sendBroadcast(it);
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					Toast.makeText(this,
							ValuesConfig.getStringConfig(R.string.network_not_connected),
							Toast.LENGTH_LONG).show();

				}
			}
			// Runs whether or not a download started, so when the user has no image imageName
			// keeps whatever value it already had.
			GlobalParams.rememberedUserImage = imageName;
			LoggerUtils.info("+ " + imageName);

			// Remembered display name comes from the Chinese-name field, while NICK_NAME stores
			// the nickname.
			GlobalParams.rememberedNickName = users.getChineseName();

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.HEADIMAGEURL, GlobalParams.headImageUrl);

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.USERHEADIMAGE,
					GlobalParams.rememberedUserImage);

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.SHOWUSERHEADIMAGE,
					GlobalParams.rememberedUserImage);

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.SHOWUSERNAME,
					GlobalParams.rememberedUserImage);

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.NICK_NAME, users.getNickName());

			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.LOGINSTATE, users.getId());

			// Marks the app as logged in and clears ManagerFragment's static flag.
			GlobalParams.logState = true;
			ManagerFragment.log_flags = false;

			// Written after the earlier SHOWUSERNAME put, so the account name is the value that
			// remains.
			PreferencesUtils.putString(MyApplication.appContext,
					ConstantValue.SHOWUSERNAME, users.getAccount());

			// 在字典里保存一个标志记住密码的页面
			if (GlobalParams.isRemberPassword == 1)
				PreferencesUtils.putInt(MyApplication.appContext,
						ConstantValue.ISREMEMBERPASSWORD,
						GlobalParams.isRemberPassword);
			else if (GlobalParams.isRemberPassword == 0)
				PreferencesUtils.putInt(MyApplication.appContext,
						ConstantValue.ISREMEMBERPASSWORD,
						GlobalParams.isRemberPassword);

			// 成功提示
			Toast.makeText(MyApplication.appContext,
					ValuesConfig.getStringConfig(R.string.login_sucess), Toast.LENGTH_LONG)
					.show();

			// 界面跳转
			if (nextActivity != null) {
				// Exact string match; a nextActivity matching neither name leaves this screen open
				// after the success toast.
				if (StringUtils.equals(nextActivity,
						"biz.cyrarex.wifi.activity.AppDetailsActivity")) {
					Intent detals = new Intent(LoginActivity.this,
							AppDetailsActivity.class);
					// Tells AppDetailsActivity it was opened from login and which app to show.
					detals.putExtra("loginToAppDetailsActivity", true);
					detals.putExtra("appId", appId);
					startActivity(detals);
					finish();
				} else if (StringUtils.equals(nextActivity,
						"biz.cyrarex.wifi.activity.PersonCenterActivity")) {
					// The caller receives RESULT_OK; the slide-out animation runs as the screen
					// closes.
					setResult(RESULT_OK, new Intent(LoginActivity.this,
							ManagerFragment.class));
					finish();
					BaseAnimation.translateFinishActivity(LoginActivity.this);
					finish();
				}
			} else {
				// No target screen was requested, so control returns to the caller the same way as
				// the PersonCenterActivity case.
				setResult(RESULT_OK, new Intent(LoginActivity.this,
						ManagerFragment.class));
				finish();
				BaseAnimation.translateFinishActivity(LoginActivity.this);
				finish();
			}
		} else {
			// 登录不成功！
			Toast.makeText(
					MyApplication.appContext,
					ValuesConfig.getStringConfig(R.string.error_login), Toast.LENGTH_LONG)
					.show();
			// Failure path: the password field is emptied while the account stays for another try.
			edtText_Password.setText("");
			// Clearing the store keeps onResume from closing the screen after a rejected login.
			CookieStoreUtil.cookieStore = null;
			// Both remember flags are reset to 0.
			GlobalParams.isShowAccountAndPassword = 0;
			GlobalParams.isRemberPassword = 0;
		}
	}

	/**
	 * 获取调用者
	 */
	private void getNextActivityName() {
		// Called from onCreate before any login; either extra may be missing and then stays null.
		Intent intent = getIntent();
		if (null != intent) {
			nextActivity = intent.getStringExtra("nextActivity");
			appId = intent.getStringExtra("appId");
		}
	}

	// A new list per request, filled by addParamsToList.
	final ArrayList<NameValuePair> getParamsList() {
		return new ArrayList<NameValuePair>();
	}

	// Endpoint for third-party logins, built into a new buffer on each call.
	final StringBuffer getUrl() {
		return new StringBuffer(ConstantValue.URI + "/appmarket/oauth/login");
	}

	// Callback for the avatar download: failures and progress are only logged, and success
	// broadcasts "updateImage" so listeners reload the picture.
	private RequestCallBack<File> handleDownloadSplashCallback() {
		RequestCallBack<File> splashCallback = new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.d("LoginActivity==handleDownloadSplashCallback==onFailure");
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				LogUtils.d("LoginActivity==handleDownloadSplashCallback==onLoading");

			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				LogUtils.d("LoginActivity==handleDownloadSplashCallback==onSuccess");
				LogUtils.d("responseInfo==" + responseInfo);
				Intent it = new Intent("updateImage");
				getApplicationContext().sendBroadcast(it);

			}
		};
		return splashCallback;
	}

	// Configures LoginApi with the platform name and a listener, then starts authorization;
	// onLogin runs after the user authorizes and posts the platform data to getUrl through
	// sendRequest.
	private void login(String plat) {
		LoginApi api = new LoginApi();
		// 设置登陆的平台后执行登陆的方法
		api.setPlatform(plat);
		api.setOnLoginListener(new OnLoginListener() {
			@Override
			public boolean onLogin(String platform,
					HashMap<String, Object> res) {

				// Fetched again by the name reported in the callback to read its stored user data.
				Platform platFormObject = ShareSDK.getPlatform(platform);

				openId = platFormObject.getDb().getUserId();

				accessToken = platFormObject.getDb().getToken();

				ArrayList<NameValuePair> valuePairs = getParamsList();

				addParamsToList(platFormObject, valuePairs);

				sendRequest(getUrl(), valuePairs);

				// Returns false in both callbacks.
				return false;
			}

			public boolean onRegister(UserInfo info) {
				return false;
			}
		});

		// 授权登录
		api.login(this);
	}

	public class OtherAccountListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		}
	}

	// Each of the three platform buttons passes ShareSDK's name constant for that platform to
	// Platform.
	@OnClick(R.id.QQ)
	public void QQ(View v) {
		Platform(QQ.NAME);
	}

	@OnClick(R.id.SinaWeibo)
	public void SinaWeibo(View v) {
		Platform(SinaWeibo.NAME);
	}

	@OnClick(R.id.Wechat)
	public void Wechat(View v) {
		Platform(Wechat.NAME);
	}

	// Opens ForgetPasswordActivity on top; this screen stays on the back stack.
	@OnClick(R.id.tx_forget)
	public void fogetpass(View v) {
		Intent intent = new Intent(LoginActivity.this,
				ForgetPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 实现登录请求的方法，并解析返回的登录信息，完成相关操作！！！
	 */
	public void getHttpRequestData(StringBuffer requestUrl,
			List<NameValuePair> valuePairs) {
		// Sends the pairs as query-string parameters of a POST; on success the client's cookie
		// store is saved in CookieStoreUtil before fillData runs, and a failure shows a short
		// toast (duration 0 is Toast.LENGTH_SHORT).
		RequestParams rParams = new RequestParams();
		rParams.addQueryStringParameter(valuePairs);
		final HttpUtils hUtils = new HttpUtils();
		hUtils.send(HttpMethod.POST, requestUrl.toString(),
				rParams, new RequestCallBack<String>() {
					// 数据获取成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Assumes the xUtils client is a DefaultHttpClient so its cookie store can
						// be taken for the session.
						CookieStoreUtil.cookieStore = ((DefaultHttpClient) hUtils
								.getHttpClient()).getCookieStore();

						fillData(responseInfo.result);
					}

					// 用户请求开始时
					@Override
					public void onStart() {
						LogUtils.i("------->>onStart()");
					}

					// 用户请求失败时
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						Toast.makeText(
								MyApplication.appContext,
								ValuesConfig
										.getStringConfig(R.string.login_request_failed),
								0).show();

					}

					// 请求正在加载时
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						LogUtils.i("------->>onLoading()");
					}

				});
	}

	/**
	 * 按钮的点击监听
	 * 
	 * @param v
	 */
	@OnClick(R.id.tx_log)
	public void loginOnclick(View v) {
		// 收起软键盘
		InputMethodManager imm = (InputMethodManager) btn_login.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before validating, so the toast is not covered.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(btn_login.getApplicationWindowToken(),
					0);// 隐藏软键盘
		}
		// An empty account or password stops here with the account_password_empty toast and no
		// request.
		if (TextUtils.isEmpty(edtText_Account.getText().toString())
				|| TextUtils.isEmpty(edtText_Password.getText().toString())
				|| edtText_Account.getText().toString().equals("")
				|| edtText_Password.getText().toString().equals("")) {
			Toast.makeText(MyApplication.appContext,

			ValuesConfig.getStringConfig(R.string.account_password_empty),
					Toast.LENGTH_LONG).show();
		} else {
			// The @OnClick binding routes only tx_log here, so the default case is not reached by
			// that binding.
			switch (v.getId()) {
			case R.id.tx_log:
				LogUtils.d(true + "ccc");
				// 按钮点击
				if (loginType == 1) {
					// Branch 1 sends the remembered account and hash; the hash is replaced by one
					// of the typed password only if the field was edited.
					GlobalParams.isShowAccountAndPassword = 0;

					if (isPasswordChange) {
						GlobalParams.rememberedUserPwd = MDFiveEncryption
								.getMD5(edtText_Password.getText().toString()
										.trim());
					}

					StringBuffer requestUrl = new StringBuffer(ConstantValue.URI
							+ "/appmarket/client/useLogin.action");

					List<NameValuePair> valParListspairs = new ArrayList<NameValuePair>();
					valParListspairs.add(new BasicNameValuePair("user.account",
							GlobalParams.rememberedUserName));
					valParListspairs.add(new BasicNameValuePair("user.pwd",
							GlobalParams.rememberedUserPwd));
					getHttpRequestData(requestUrl, valParListspairs);
				}
				else if (loginType == 2) {
					// Branch 2, the one onCreate selects: the trimmed typed account and the MD5 of
					// the trimmed password are stored in GlobalParams and posted.
					GlobalParams.isShowAccountAndPassword = 0;

					GlobalParams.MDFiveUserPwd = MDFiveEncryption
							.getMD5(edtText_Password.getText().toString().trim());
					GlobalParams.UserSAccount = edtText_Account.getText()
							.toString().trim();

					StringBuffer requestUrl = new StringBuffer(ConstantValue.URI
							+ "/appmarket/client/useLogin.action");
					List<NameValuePair> valParListspairs = new ArrayList<NameValuePair>();
					valParListspairs.add(new BasicNameValuePair("user.account",
							GlobalParams.UserSAccount));
					valParListspairs.add(new BasicNameValuePair("user.pwd",
							GlobalParams.MDFiveUserPwd));
					getHttpRequestData(requestUrl, valParListspairs);
				}

				else if (loginType == 3) {
					// Branch 3 sends nothing when the trimmed account is blank.
					GlobalParams.isShowAccountAndPassword = 0;

					StringBuffer requestUrl = new StringBuffer(ConstantValue.URI
							+ "/appmarket/client/useLogin.action");
					List<NameValuePair> valParListspairs = new ArrayList<NameValuePair>();

					if (!edtText_Account.getText().toString().trim().equals("")) {
						GlobalParams.MDFiveUserPwd = MDFiveEncryption
								.getMD5(edtText_Password.getText().toString()
										.trim());
						GlobalParams.UserSAccount = edtText_Account.getText()
								.toString().trim();

						valParListspairs.add(new BasicNameValuePair(
								"user.account", GlobalParams.UserSAccount));
						valParListspairs.add(new BasicNameValuePair("user.pwd",
								GlobalParams.MDFiveUserPwd));

						getHttpRequestData(requestUrl, valParListspairs);
					}

				}
				break;
			default:
				break;
			}
		}

		// Runs after any request above has been sent; an account of only spaces, e.g. "  ", passes
		// the isEmpty test at the top but trims to "" here, so this toast is shown.
		if (edtText_Account.getVisibility() == View.VISIBLE) {
			if (edtText_Account.getText().toString().trim().equals("")) {
				Toast.makeText(
						MyApplication.appContext,
						ValuesConfig
								.getStringConfig(R.string.account_empty), Toast.LENGTH_LONG).show();
				return;
			}
		}

	}

	// Opens RegisterActivity with request code 200; onActivityResult closes this screen when
	// registration returns result code 20.
	@OnClick(R.id.btn_register)
	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void registerButtonOnclick(View view) {
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivityForResult(intent, 200);

		// Also broadcasts "updateImage" as the register screen opens.
		Intent it = new Intent("updateImage");
		getApplicationContext().sendBroadcast(it);

		BaseAnimation.translateBetweenActivity(this);
	}

	// Back control: finishes with the slide-out animation, the same as the hardware back key.
	@OnClick(R.id.rlGoBack)
	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void rlGoBackOnClick(View view) {
		finish();
		BaseAnimation.translateFinishActivity(this);
	}

	/**
	 * 网络请求发送并获取返回数据
	 * 
	 * @param requestUrl
	 * @param valuePairs
	 */
	public void sendRequest(StringBuffer requestUrl,
			List<NameValuePair> valuePairs) {
		// Same flow as getHttpRequestData, used for platform logins; success saves the cookie
		// store and calls fillData, and failure shows request_failed.
		RequestParams rParams = new RequestParams();
		rParams.addQueryStringParameter(valuePairs);
		final HttpUtils hUtils = new HttpUtils();
		hUtils.send(HttpMethod.POST, requestUrl.toString(),
				rParams, new RequestCallBack<String>() {
					// 数据获取成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CookieStoreUtil.cookieStore = ((DefaultHttpClient) hUtils
								.getHttpClient()).getCookieStore();

						fillData(responseInfo.result);
					}

					// 用户请求开始时
					@Override
					public void onStart() {
						LogUtils.i("------->>onStart()");
					}

					// 用户请求失败时
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						Toast.makeText(
								MyApplication.appContext,
								ValuesConfig
										.getStringConfig(R.string.request_failed), Toast.LENGTH_SHORT)
								.show();

					}

					// 请求正在加载时
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						LogUtils.i("------->>onLoading()");
					}

				});
	}

	/**
	 * 登录有问题
	 * 
	 * @param view
	 */
	public void loginProblem(View view) {

		// Shows an information dialog whose only button has no listener, so pressing it just
		// dismisses the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this);
		dialog.setTitle(ValuesConfig
				.getStringConfig(R.string.login_problem_title));
		dialog.setMessage(ValuesConfig
				.getStringConfig(R.string.login_problem_message));
		dialog.setPositiveButton(ValuesConfig
				.getStringConfig(R.string.login_problem_ok),
				null);
		dialog.create().show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 from registration is treated like a successful login: RESULT_OK goes to
		// the caller and this screen closes.
		if (20 == resultCode) {
			setResult(RESULT_OK, new Intent(LoginActivity.this,
					ManagerFragment.class));
			finish();
			BaseAnimation.translateFinishActivity(LoginActivity.this);
			finish();
		}
		// Called for every result, after the custom handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On API 21 and later the layout is drawn under a transparent status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		// Must run before any view field is used, since it binds the @ViewInject fields and
		// @OnClick methods; ShareSDK is initialized before any platform button can call Platform.
		ViewUtils.inject(this);
		ShareSDK.initSDK(this);
		// Reads the caller's extras before any login can be started.
		getNextActivityName();

		try {
			// When the SIM is ready, reads the phone number and drops its first three characters;
			// any exception shows a toast instead of crashing.
			if (PhoneUtils.getSimStatus(MyApplication.appContext).intValue() == TelephonyManager.SIM_STATE_READY) {
				String simOperatorName = PhoneUtils.getPhoneNum(MyApplication.appContext);
				if (!TextUtils.isEmpty(simOperatorName)) {
					simOperatorName = simOperatorName.substring(3,
							simOperatorName.length());
				}
			}
		} catch (Exception e) {
			Toast.makeText(MyApplication.appContext,
					ValuesConfig.getStringConfig(R.string.login_read_phone_failed), 0).show();
		}

		// Loads the remembered name, hash, remember flag and image; missing entries default to ""
		// or 0.
		GlobalParams.rememberedUserName = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.USERNAME, "");
		GlobalParams.rememberedUserPwd = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.USERPASSWORD, "");
		GlobalParams.isShowAccountAndPassword = PreferencesUtils.getInt(
				MyApplication.appContext, ConstantValue.ISREMEMBERPASSWORD, 0);
		GlobalParams.rememberedUserImage = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.USERHEADIMAGE, "");

		Log.e("GlobalParams.rememberedUserImage ",
				"" + GlobalParams.rememberedUserImage);
		// Prefills only when the remember flag is 1 and both name and hash are non-empty; the
		// password field gets the stored plain password, or "********" when none is stored.
		if (GlobalParams.isShowAccountAndPassword == 1
				&& !GlobalParams.rememberedUserName.equals("")
				&& !GlobalParams.rememberedUserPwd.equals("")) {
			// 显示记住的账户和密码，用户开始点击登录的时候传入记住的密码
			loginType = 2;
			if (GlobalParams.rememberedUserName != null) {
				this.edtText_Account
						.setText(GlobalParams.rememberedUserName);

			}
			this.edtText_Password.setText(PreferencesUtils.getString(
					MyApplication.appContext,
					ConstantValue.USERPASSWORDMingWen, "********"));

		} else {

			// Without remembered data the fields show hints; loginType is 2 either way.
			loginType = 2;
			this.edtText_Account
					.setHint(ValuesConfig.getStringConfig(R.string.account_hint));
			this.edtText_Password
					.setHint(ValuesConfig
							.getStringConfig(R.string.password_hint));
		}

		// 用户名得到焦点后
		edtText_Account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Saves the current hint in the view tag on focus and restores it on blur, falling
			// back to account_hint when no tag was saved.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				EditText editText = (EditText) v;
				if (v.getId() == R.id.edt_account) {
					if (hasFocus) {
						if (edtText_Account.getHint() != null) {
							editText.setTag(edtText_Account.getHint()
									.toString());
						}
					} else {
						if (editText.getTag() != null) {
							String txt = editText.getTag().toString();
							edtText_Account.setHint(txt);
						} else {
							edtText_Account
									.setHint(ValuesConfig
											.getStringConfig(R.string.account_hint));
						}
					}
				}
			}
		});

		// 密码
		edtText_Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// Same hint save and restore as the account field, but with no fallback hint.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText editText = (EditText) v;
				if (v.getId() == R.id.edt_password) {
					if (hasFocus) {
						if (edtText_Password.getHint() != null) {
							editText.setTag(edtText_Password.getHint()
									.toString());
						}
					} else {
						if (editText.getTag() != null) {
							String txt = editText.getTag().toString();
							edtText_Password.setHint(txt);
						}
					}
				}
			}
		});

		// 密码文本框内容改变监听
		this.edtText_Password.addTextChangedListener(new TextWatcher() {
			// beforeTextChanged clears the flag and the two later callbacks set it, so after any
			// edit it ends up true; the prefill above runs before this watcher is attached and
			// does not set it.
			@Override
			public void afterTextChanged(Editable edit) {
				isPasswordChange = true;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				isPasswordChange = false;
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				isPasswordChange = true;
			}
		});
		// Hints are set again unconditionally, after the branches above.
		this.edtText_Account
				.setHint(ValuesConfig.getStringConfig(R.string.account_hint));
		this.edtText_Password
				.setHint(ValuesConfig
						.getStringConfig(R.string.password_hint));

		// Both hints use the same grey color resource.
		edtText_Account.setHintTextColor(ValuesConfig
				.getColorConfig(R.color.hint_text_grey));
		edtText_Password.setHintTextColor(ValuesConfig
				.getColorConfig(R.color.hint_text_grey));

	}

	// 各种提示的判定
	Handler handler = new Handler() {
		// Chooses a toast by message code; fillData sends code 2 when the SD card is not ready for
		// the avatar download.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Toast.makeText(
						LoginActivity.this,
						ValuesConfig.getStringConfig(R.string.login_avatar_saved),
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(
						LoginActivity.this,
						ValuesConfig.getStringConfig(R.string.login_sd_unavailable),
						Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// The back key is consumed: the screen finishes with the slide-out animation and true is
		// returned, so the default handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回
			finish();
			BaseAnimation.translateFinishActivity(this);
			isKeyDown = true;
			return isKeyDown;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// fillData nulls the store on a failed login, so a non-null store here is left by a
		// successful one and the screen closes whenever it resumes.
		if (CookieStoreUtil.cookieStore != null) {
			finish();
		}
	}
}
