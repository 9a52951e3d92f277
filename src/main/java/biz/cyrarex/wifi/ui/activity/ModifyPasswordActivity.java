/*
 * Shows a change-password screen for the stored account. onCreate reads the account name and user
 * id from preferences into GlobalParams and sets up hint-clearing focus listeners on the three
 * password fields. modifyPassword checks the fields locally, MD5-hashes the old and new passwords
 * into GlobalParams and POSTs them with the user id through getHttpRequestData. When the server
 * reports success, the callback clears the stored login, saves the new password and drops the
 * cookie store. It then opens a dialog whose button leads through onClick back to LoginActivity.
 * GlobalParams.newModifyPassword must be set by modifyPassword before the request, because the
 * success path reads it.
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
import android.view.WindowManager;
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
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.MDFiveEncryption;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.VerifyUtils;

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
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class ModifyPasswordActivity extends BaseActionBarActivity implements View.OnClickListener {
	private View view = null;

	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	/**
	 * Filled by ViewUtils.inject in onCreate, so these view fields are null until then.
	 */
	@ViewInject(R.id.btn_SureModify)
	private Button btn_SureModify;

	@ViewInject(R.id.txt_currentAccount)
	private TextView txt_currentAccount;

	@ViewInject(R.id.edtText_beforePassword)
	EditText edtText_beforePassword;

	@ViewInject(R.id.edtText_NewPassword)
	EditText edtText_NewPassword;

	@ViewInject(R.id.edtText_AgainPassword)
	EditText edtText_AgainPassword;

	// 密码可见按钮
	@ViewInject(R.id.btn_zzz)
	private ImageButton btn_pass_no;

	// 密码不可见按钮
	@ViewInject(R.id.btn_yyy)
	private ImageButton btn_pass_yes;

	@Override
	public CharSequence getActivityTitle() {
		return "修改密码";
	}

	/**
	 * 获取网络数据
	 */
	public void getHttpRequestData(StringBuffer sb, List<NameValuePair> paramsGet) {
		// Sends each pair as a query-string parameter on the POST URL, not as a form body.
		RequestParams params = new RequestParams(); // 请求参数

		params.addQueryStringParameter(paramsGet); // 添加请求的值

		// 创建网络连接对象
		com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();

		// 向服务器请求数据的方式--post
		httpUtils.send(HttpMethod.POST, sb.toString(), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.i("------->>onFailure()");
				Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.check_netWork), Toast.LENGTH_SHORT).show();
			}

			// The LOGINSTATE preference holds the user id (onCreate reads it into
			// GlobalParams.userId), so blanking it logs the user out. The saved password becomes
			// the MD5 hash computed in modifyPassword. The plain password is taken from the
			// confirm field, which validation has already required to match the new field.
			private void changeLoginState() {
				// 清除登录状态并更新修改后的密码
				PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
				PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERPASSWORD, GlobalParams.newModifyPassword);
				PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERPASSWORDMingWen, edtText_AgainPassword.getText().toString().trim());
				GlobalParams.rememberedUserPwd = GlobalParams.newModifyPassword;
				CookieStoreUtil.cookieStore = null;
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.i("------->>onSuccess()");
				// The success flag and the data code are checked separately, so a reply can run
				// the success steps and also show a data-code toast.
				JSONObject jo = JSON.parseObject(arg0.result);// 服务器返回的数据
				// 修改成功
				if (jo.getBooleanValue(ConstantValue.SUCCESS)) {

					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.modify_success), Toast.LENGTH_LONG).show();
					changeLoginState();
					showDialog();
				}
				// Codes "1" to "4" each select their own string resource. Any other value, or no
				// data field, shows no message.
				if ("1".equals(jo.getString("data"))) {
					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.SourcePassword_Error), Toast.LENGTH_LONG).show();
				} else if ("2".equals(jo.getString("data"))) {
					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.NewPassword_Null), Toast.LENGTH_LONG).show();
				} else if ("3".equals(jo.getString("data"))) {
					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.ThePassword_same), Toast.LENGTH_LONG).show();
				} else if ("4".equals(jo.getString("data"))) {
					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.Success_Modifide), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				LogUtils.i("------->>onLoading()");
			}

			@Override
			public void onStart() {
				LogUtils.i("------->>onStart()");
			}

		});
	}

	/**
	 * 提交修改密码
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_SureModify)
	public void modifyPassword(View view) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) btn_SureModify.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before any toast so the message is not covered.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(btn_SureModify.getApplicationWindowToken(), 0);
		}

		// Without a network no validation runs, only the toast below.
		if (NetUtils.checkNetWork(this)) {
			// 判断非空
			if (TextUtils.isEmpty(edtText_beforePassword.getText().toString().trim()) || TextUtils.isEmpty(edtText_NewPassword.getText().toString().trim()) || TextUtils.isEmpty(edtText_AgainPassword.getText().toString().trim())) {
				// 原始密码
				if (TextUtils.isEmpty(edtText_beforePassword.getText().toString().trim())) {
					// Duration 0 is the value of Toast.LENGTH_SHORT. Because each field is
					// trimmed, input of only spaces counts as empty. Only the first empty field,
					// in screen order, is reported.
					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.Modify_beforePassword_empty), 0).show();
				} else if (TextUtils.isEmpty(edtText_NewPassword.getText().toString().trim())) {
					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.Modify_newPassword_empty), 0).show();
				} else if (TextUtils.isEmpty(edtText_AgainPassword.getText().toString().trim())) {
					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.Modify_againPassword_empty), 0).show();
				}
			} else {

				// 验证原始密码与新密码不能相同
				if (edtText_beforePassword.getText().toString().trim().equals(edtText_NewPassword.getText().toString().trim())) {
					// Checks run in a fixed order: fields not empty, old differs from new, new
					// matches confirm, then VerifyUtils.isPassword. The first failure shows its
					// toast and stops, so no request is sent. For example, old "abc123" with new
					// "abc123" ends here.
					Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.Modify_samePassword), Toast.LENGTH_LONG).show();
				} else {
					// 验证新密码与确认密码相同
					if (!edtText_NewPassword.getText().toString().trim().equals(edtText_AgainPassword.getText().toString().trim())) {
						Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.PasswordNoDuiher), Toast.LENGTH_LONG).show();
					} else {
						// 验证新密码格式
						if (!VerifyUtils.isPassword(edtText_NewPassword.getText().toString().trim())) {
							Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.PasswordError), Toast.LENGTH_SHORT).show();
						} else {
							// 验证数据完整性
							// 原始密码MD5加密
							GlobalParams.beforeModifyPassword = MDFiveEncryption.getMD5(edtText_beforePassword.getText().toString().trim());
							// 新密码MD5加密
							GlobalParams.newModifyPassword = MDFiveEncryption.getMD5(edtText_AgainPassword.getText().toString().trim());
							StringBuffer sb = new StringBuffer(ConstantValue.URI + "/appmarket_client/client/changePassword.action");
							List<NameValuePair> paramsGet = new ArrayList<NameValuePair>();
							// userId was loaded from preferences in onCreate, so an empty
							// preference sends an empty user id.
							paramsGet.add(new BasicNameValuePair("user.id", GlobalParams.userId));
							paramsGet.add(new BasicNameValuePair("oldPwd", GlobalParams.beforeModifyPassword));
							paramsGet.add(new BasicNameValuePair("user.pwd", GlobalParams.newModifyPassword));
							// 提交网络请求
							getHttpRequestData(sb, paramsGet);
						}
					}
				}
			}
		} else {
			Toast.makeText(MyApplication.appContext, ValuesConfig.getStringConfig(R.string.check_netWork), 0).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The only listener registration in this class is on the success dialog's button in
		// showDialog. This leaves the screen and opens LoginActivity, passing the next screen's
		// class name as the nextActivity extra.
		BaseAnimation.translateFinishActivity(this);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("nextActivity", "biz.cyrarex.wifi.activity.PersonCenterActivity");
		startActivity(intent);
		this.finish();
		BaseAnimation.translateBetweenActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ViewUtils.inject(this);
		initSystemBarTint();
		// Refreshed on every creation so the account line and the request use the currently stored
		// account.
		GlobalParams.UserSAccount = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERNAME, "");
		GlobalParams.userId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
		txt_currentAccount.setText(ValuesConfig.getStringConfig(R.string.Modify_currentAccount) + GlobalParams.UserSAccount);

		// 原密码
		edtText_beforePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The switch always matches, since each listener is attached to only the field
				// whose id it tests. On focus, the hint is saved in the view tag and cleared. On
				// blur it is restored from the tag, which focus has already set.
				EditText textField = (EditText) v;
				switch (v.getId()) {
				case R.id.edtText_beforePassword:
					if (hasFocus) {
						textField.setTag(edtText_beforePassword.getHint().toString());
						edtText_beforePassword.setHint("");
					} else {
						String temp = textField.getTag().toString();
						edtText_beforePassword.setHint(temp);
					}
					break;
				}
			}
		});

		// 新密码
		edtText_NewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textField = (EditText) v;
				switch (v.getId()) {
				case R.id.edtText_NewPassword:
					if (hasFocus) {
						textField.setTag(edtText_NewPassword.getHint().toString());
						edtText_NewPassword.setHint("");
					} else {
						String temp = textField.getTag().toString();
						edtText_NewPassword.setHint(temp);
					}
					break;
				}
			}
		});

		// 确认密码
		edtText_AgainPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText textField = (EditText) v;
				switch (v.getId()) {
				case R.id.edtText_AgainPassword:
					if (hasFocus) {
						textField.setTag(edtText_AgainPassword.getHint().toString());
						edtText_AgainPassword.setHint("");
					} else {
						String temp = textField.getTag().toString();
						edtText_AgainPassword.setHint(temp);
					}
					break;
				}
			}
		});

	}

	// 修改密码成功导引窗口弹出
	public void showDialog() {
		// Uses the activity, not the application context, because a dialog needs an activity
		// window.
		Dialog alertDialog = new Dialog(ModifyPasswordActivity.this, R.style.dialog_modify_success);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_modify_success, null);
		alertDialog.setContentView(view);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(ModifyPasswordActivity.this);
		alertDialog.show();
		// 对话框宽度为屏幕宽度减去80
		Display d = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
		// Width is the display width minus 80 pixels, for example 1080 becomes 1000. It is applied
		// to the dialog's window after show().
		p.width = d.getWidth() - 80;
		alertDialog.getWindow().setAttributes(p);

	}

	/**
	 * 显示密码(密码可见)
	 */
	@OnClick(R.id.btn_zzz)
	public void showPassNo(View view) {
		// The two buttons swap visibility so only the one that reverses the current state is
		// shown. HideReturnsTransformationMethod shows the text unmasked in all three fields.
		btn_pass_no.setVisibility(View.GONE);
		btn_pass_yes.setVisibility(View.VISIBLE);
		edtText_beforePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		edtText_NewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		edtText_AgainPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}

	/**
	 * 密码不可见
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_yyy)
	public void showPassYes(View view) {
		// Restores masking on all three fields and shows the reveal button again.
		btn_pass_no.setVisibility(View.VISIBLE);
		btn_pass_yes.setVisibility(View.GONE);
		edtText_beforePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		edtText_NewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		edtText_AgainPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

}
