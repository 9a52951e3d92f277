/*
 * Resets a password by phone number in two requests that share one cookie store. onGetCode checks
 * for an 11-digit number, starts a countdown on the code button and calls SendCode, which posts a
 * captcha request and saves the client's cookies in CookieStoreUtil.cookieStore. modifyPassword
 * checks the fields, puts the MD5 of the new password in GlobalParams.newModifyPassword and passes
 * it to getHttpRequestData, which posts the change with those saved cookies. If the server reports
 * success, the stored login state and passwords are updated and the screen closes; finish always
 * clears the shared cookie store.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.CountTimer;
import biz.cyrarex.wifi.utils.MDFiveEncryption;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener only for the OK button of the dialog built in showDialog, whose
 * handler sends the user to LoginActivity.
 */
public class ForgetPasswordActivity extends BaseActionBarActivity implements
		OnClickListener {

	// ----------变量定义-----------------------------------
	@ViewInject(R.id.editText_phone)
	EditText edtText_phone;// 原手机号
	@ViewInject(R.id.editText_new_password)
	EditText edtText_NewPassword;// 新密码
	@ViewInject(R.id.editText_again_password)
	EditText edtText_AgainPassword;// 密码

	@ViewInject(R.id.btn_pass_yes)
	private ImageButton btn_pass_yes;// 眼睛开
	@ViewInject(R.id.btn_pass_no)
	private ImageButton btn_pass_no;// 眼睛关
	@ViewInject(R.id.btn_sure_modify)
	private Button btn_SureModify;// 确认修改
	@ViewInject(R.id.txt_current_account)
	private TextView txt_currentAccount;// 当前账号

	/**
	 * Holds the captcha the user typed; modifyPassword sends it trimmed as captchaCode.
	 */
	@ViewInject(R.id.edtTxt_code)
	private EditText edtTxt_code;

	/**
	 * Given to CountTimer in onGetCode as the view that shows the countdown.
	 */
	@ViewInject(R.id.bt_getCode)
	private TextView bt_getcode;

	/** 将系统状态栏设置成透明的 */
	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	private View view = null;

	/**
	 * Builds the captcha request from the base pairs supplied by BaseListItemHolderUtils, plus the
	 * trimmed mobile, a reset-password captcha type and a 4-digit numeric code that stays valid
	 * for 600 seconds (10 minutes).
	 */
	private List<NameValuePair> setCodeValuePair() {
		PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.USERId);
		List<NameValuePair> baseRequest = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		baseRequest.add(new BasicNameValuePair("mobile", edtText_phone
				.getText().toString().trim()));
		baseRequest.add(new BasicNameValuePair("captchaType",
				"CaptchaResetPassword"));
		baseRequest.add(new BasicNameValuePair("codeType", "NUMBER"));
		baseRequest.add(new BasicNameValuePair("length", "4"));
		baseRequest.add(new BasicNameValuePair("validSeconds", "600"));
		return baseRequest;
	}

	public void SendCode() {

		// Final so the success callback can read this client's cookie store after the response
		// arrives.
		final HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpMethod.POST, ConstantValue.GETCAPTCHACODE
				.toString(), HttpRequestUtils.httpParams(
				ConstantValue.GETCAPTCHACODE, setCodeValuePair()),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Saves the cookies from the captcha exchange; getHttpRequestData later
						// configures its own client with this store, so the change request carries
						// the same cookies.
						CookieStoreUtil.cookieStore = ((DefaultHttpClient) httpUtils
								.getHttpClient()).getCookieStore();
						JSONObject data = JSON.parseObject(responseInfo.result);
						// A null parse or a false success flag shows an error; a successful send
						// shows nothing, because the countdown started in onGetCode is the user's
						// feedback.
						if (data == null || !data.getBooleanValue(ConstantValue.SUCCESS)) {
							Toast.makeText(MyApplication.appContext,
									"获取验证码失败", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						Toast.makeText(MyApplication.appContext,
								"获取验证码失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}
				});
	}

	@Override
	public CharSequence getActivityTitle() {
		return "忘记密码";
	}

	/**
	 * Http网络请求 参数传递 类型封装
	 * */
	public void getHttpRequestData(final StringBuffer url,
			List<NameValuePair> baseRequest) {

		// The pairs go into the query string even though the method is POST.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(baseRequest);

		HttpUtils httpUtils = new HttpUtils();
		// Reuses the store saved by SendCode; it is null when no captcha response has arrived, or
		// after finish has cleared it.
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);

		httpUtils.send(HttpMethod.POST, url.toString(), requestParams,
				new RequestCallBack<String>() {

					// Blanks LOGINSTATE, stores the MD5 hash and the plain confirmed password, and
					// updates the remembered password, so a later login uses the new credentials.
					private void changeLoginState() {
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.LOGINSTATE, "");
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.USERPASSWORD,
								GlobalParams.newModifyPassword);
						PreferencesUtils.putString(MyApplication.appContext,
								ConstantValue.USERPASSWORDMingWen,
								edtText_AgainPassword.getText().toString().trim());
						GlobalParams.rememberedUserPwd = GlobalParams.newModifyPassword;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("------->>onSuccess()");
						// 解析接收到的返回值
						JSONObject object = JSON
								.parseObject(responseInfo.result);
						// Only a true success flag counts as a change; any other body shows the
						// failure toast and keeps the screen open for another try.
						if (object.getBooleanValue(ConstantValue.SUCCESS)) {
							Toast.makeText(MyApplication.appContext,
									ValuesConfig.getStringConfig(R.string.modify_success), Toast.LENGTH_LONG).show();
							// 修改成功后清除登录状态并保存新密码
							changeLoginState();
							CookieStoreUtil.cookieStore = null;
							finish();
						} else {
							Toast.makeText(MyApplication.appContext,
									"修改失败", Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						Toast.makeText(MyApplication.appContext,
								"修改失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onStart() {
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						LogUtils.i("------->>onLoading()");
					}
				});
	}

	/**
	 * Checks the fields in order (phone, captcha, new password, confirmation, then that they
	 * match) and stops at the first failure with its own toast; nothing is sent while the network
	 * check fails.
	 */
	@OnClick(R.id.btn_sure_modify)
	public void modifyPassword(View v) {

		InputMethodManager imm = (InputMethodManager) btn_SureModify
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides the soft keyboard first so the toasts and the rest of the screen are not covered.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(btn_SureModify.getApplicationWindowToken(), 0);
		}

		// 判断网络是否联通
		if (NetUtils.checkNetWork(ForgetPasswordActivity.this)) {
			// 判断输入栏是否为空
			if (TextUtils.isEmpty(edtText_phone.getText().toString().trim())) {
				Toast.makeText(MyApplication.appContext, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(edtTxt_code.getText().toString().trim())) {
				Toast.makeText(MyApplication.appContext, "请输入正确的验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(edtText_NewPassword.getText().toString()
					.trim())) {
				Toast.makeText(MyApplication.appContext,
						ValuesConfig.getStringConfig(R.string.null_new_password),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 判断密码是否为空
			if (TextUtils.isEmpty(edtText_AgainPassword.getText().toString()
					.trim())) {
				Toast.makeText(MyApplication.appContext,
						ValuesConfig.getStringConfig(R.string.null_again_password),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 判断新密码和验证密码是否相同
			if (!edtText_NewPassword.getText().toString().trim()
					.equals(edtText_AgainPassword.getText().toString().trim())) {
				Toast.makeText(MyApplication.appContext,
						ValuesConfig.getStringConfig(R.string.twoPassword_unIdentical), Toast.LENGTH_LONG)
						.show();
			} else {
				// Hashes the confirmation field, which equals the new password at this point, and
				// keeps the hash in a global so changeLoginState can store the same value after
				// success.
				GlobalParams.newModifyPassword = MDFiveEncryption
						.getMD5(edtText_AgainPassword.getText().toString()
								.trim());

				// The endpoint is ConstantValue.URI followed by the change-password path.
				StringBuffer data = new StringBuffer(String.valueOf(ConstantValue.URI));
				data.append("/appmarket/client/changePassword.action");

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Sends the captcha, phone and hashed password, never the plain text.
				params.add(new BasicNameValuePair("captchaCode", edtTxt_code
						.getText().toString().trim()));
				params.add(new BasicNameValuePair("user.mobile", edtText_phone
						.getText().toString().trim()));
				params.add(new BasicNameValuePair("user.pwd",
						GlobalParams.newModifyPassword));

				getHttpRequestData(data, params);
			}
		} else {
			Toast.makeText(MyApplication.appContext,
					ValuesConfig.getStringConfig(R.string.network_not_connected), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fired by the dialog's OK button: runs the exit animation, opens LoginActivity with a
	 * nextActivity extra naming the person-centre screen, then finishes this screen.
	 */
	@Override
	public void onClick(View v) {
		BaseAnimation.translateFinishActivity(this);
		Intent intentOK = new Intent(this, LoginActivity.class);
		intentOK.putExtra("nextActivity",
				"biz.cyrarex.wifi.activity.PersonCenterActivity");
		startActivity(intentOK);
		finish();
		BaseAnimation.translateBetweenActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ViewUtils.inject(this);
		initSystemBarTint();
		// Copies the saved user name and the LOGINSTATE value into globals; note that userId
		// receives the LOGINSTATE string, and the name is shown after the current-account label.
		GlobalParams.UserSAccount = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.USERNAME, "");
		GlobalParams.userId = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.LOGINSTATE, "");
		txt_currentAccount.setText(ValuesConfig.getStringConfig(R.string.current_account) + GlobalParams.UserSAccount);
		// ------手机号------------------
		edtText_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				if (v.getId() == R.id.editText_phone) {
					if (hasFocus) {
						et.setTag(edtText_phone.getHint().toString());
						edtText_phone.setHint("");
					} else {
						String s = et.getTag().toString();
						edtText_phone.setHint(s);
					}
				}
			}
		});
		// ------新密码-----------------
		edtText_NewPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				if (v.getId() == R.id.editText_new_password) {
					if (hasFocus) {
						et.setTag(edtText_NewPassword.getHint().toString());
						edtText_NewPassword.setHint("");
					} else {
						String s = et.getTag().toString();
						edtText_NewPassword.setHint(s);
					}
				}
			}
		});
		// ------验证密码----------------
		edtText_AgainPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				if (v.getId() == R.id.editText_again_password) {
					if (hasFocus) {
						et.setTag(edtText_AgainPassword.getHint().toString());
						edtText_AgainPassword.setHint("");
					} else {
						String s = et.getTag().toString();
						edtText_AgainPassword.setHint(s);
					}
				}
			}
		});

	}

	/**
	 * Clears the shared cookie store on every exit, including the success path, so a later captcha
	 * flow starts with no old cookies.
	 */
	@Override
	public void finish() {
		super.finish();
		CookieStoreUtil.cookieStore = null;
	}

	/**
	 * Takes a single view ID, so the switch has only one real case.
	 */
	@OnClick(R.id.bt_getCode)
	public void onGetCode(View view) {
		switch (view.getId()) {
		case R.id.bt_getCode:
			String mobile = edtText_phone.getText().toString().trim();
			// Accepts only an 11-character trimmed number; an empty field or any other length (for
			// example 10 digits) shows the phone-format toast and sends nothing.
			if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
				Toast toast = Toast.makeText(MyApplication.appContext,
						ValuesConfig.getStringConfig(R.string.phone_correct), Toast.LENGTH_LONG);
				toast.show();
			} else {// 开始倒计时
				// The two ints are ARGB colours passed to the countdown display; the timer starts
				// before SendCode, so it runs even if the request later fails.
				CountTimer timer = new CountTimer(bt_getcode, 0xfff30008,
						0xff969696);
				timer.start();
				SendCode();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Shows the amend dialog with this activity as the OK handler, then sets its width to the
	 * display width minus 80 pixels after show (for example 1080 becomes 1000), applied through
	 * setAttributes.
	 */
	public void showDialog() {
		final Dialog dialog = new Dialog(this, R.style.Loading_Dialog);// 定义一个Dialog
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_amend, null);
		dialog.setContentView(view);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		dialog.show();
		Display display = getWindowManager().getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth() - 80;
		dialog.getWindow().setAttributes(lp);
	}

	/** 密码可见和不可见切换 */
	@OnClick(R.id.btn_pass_no)
	public void showPassNo(View v) {
		btn_pass_no.setVisibility(View.GONE);
		btn_pass_yes.setVisibility(View.VISIBLE);
		edtText_NewPassword
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
		edtText_AgainPassword
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
	}

	@OnClick(R.id.btn_pass_yes)
	public void showPassYes(View v) {
		btn_pass_no.setVisibility(View.VISIBLE);
		btn_pass_yes.setVisibility(View.GONE);
		edtText_NewPassword
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		edtText_AgainPassword
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
	}

}
