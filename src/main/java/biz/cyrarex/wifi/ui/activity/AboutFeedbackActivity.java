/*
 * Screen where a user types feedback plus a QQ number, phone number or email, and posts both to
 * the server. Pressing submit runs submitFeedback, which checks both fields are filled and lets
 * patternNumber sort the contact into the text and type fields. startHttp then checks
 * connectivity, initHttp builds the form pairs and addFeedback sends them. The server reply goes
 * to parseJSON, which closes the screen only on an accepted result. onCreate must run
 * setTextFilters before any click, since that is where emailText is looked up.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.VerifyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ShowToast")
public class AboutFeedbackActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	private Button submitButton;
	private EditText feedbackText;
	private EditText emailText;
	/**
	 * The contact string and its kind (QQ, TELEPHONE or EMAIL) as set by patternNumber; initHttp
	 * reads both, so patternNumber must succeed before a request is built.
	 */
	private String text;
	private int type;
	private static final int QQ = 0;
	private static final int TELEPHONE = 1;
	private static final int EMAIL = 2;

	private void initView() {
		feedbackText = (EditText) findViewById(R.id.et_about_feedback);
		submitButton = (Button) findViewById(R.id.btn_feedback_submit);
	}

	private void setInputMode() {
		// Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void setOnClickListerner() {
		// onClick handles only the submit button's id, so clicks on the feedback field reach
		// onClick but do nothing there.
		feedbackText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void setTextFilters() {
		// Caps the feedback at 200 characters and the contact field at 20; emailText is first
		// looked up here, so this must run before submitFeedback or patternNumber can use it.
		feedbackText.setFilters(new InputFilter[] { new LengthFilter(200) });
		emailText = (EditText) findViewById(R.id.et_about_slogan);
		emailText.setFilters(new InputFilter[] { new LengthFilter(20) });
	}

	private void startHttp() {
		// Checks connectivity first so an offline device gets a toast instead of a request; the
		// toast duration 1 is the value of Toast.LENGTH_LONG.
		if (NetUtils.checkNetWork(this)) {
			// 若网络可用，请求网络数据
			initHttp();
		} else {
			// 若网络不可用
			Toast.makeText(this, "提交失败，请检查您的网络设置", 1).show();
		}
	}

	/**
	 * 
	 * 意见反馈数据的请求
	 * 
	 */
	public void addFeedback(StringBuffer baseURL,
			List<NameValuePair> nameValuePair) {
		HttpUtils httpUtils = new HttpUtils();
		// 发送请求
		RequestParams params = new RequestParams();
		// The pairs are added as query string parameters even though the method is POST.
		params.addQueryStringParameter(nameValuePair);
		// onSuccess hands the raw body to parseJSON; onFailure only shows a retry toast, so the
		// screen stays open for another attempt.
		httpUtils.send(HttpRequest.HttpMethod.POST, baseURL.toString(), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(AboutFeedbackActivity.this, "请求失败，请稍候再试！", 1)
								.show();
						LogUtils.i("onFailure()-------aboutFeedback");

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						LogUtils.i("onLoading()--------aboutFeedback");
					}

					@Override
					public void onStart() {
						LogUtils.i("onStart()--------aboutFeedback");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("onSuccess()--------aboutFeedback"
								+ responseInfo.result);
						// 解析请求返回的json
						parseJSON(responseInfo.result);
					}

				});
	}

	@Override
	public CharSequence getActivityTitle() {
		return getString(R.string.setting_feedback);
	}

	public void initHttp() {
		// 请求地址
		StringBuffer baseURL = new StringBuffer(ConstantValue.REQUEST_URL);
		// The URL is the shared request base from ConstantValue with the feedback action name
		// appended.
		baseURL.append("userBehaviorStatisticUserFeedback.action");
		// 请求数据封装
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

		// Sends the contact under feedBack.qq, feedBack.telphone or feedBack.email depending on
		// type; there is no default branch, so one key is added for each of the three type values.
		switch (type) {
		case QQ:
			nameValuePair.add(new BasicNameValuePair("feedBack.qq", text));
			break;
		case TELEPHONE:
			nameValuePair
					.add(new BasicNameValuePair("feedBack.telphone", text));
			break;
		case EMAIL:
			nameValuePair.add(new BasicNameValuePair("feedBack.email", text));
			break;
		}

		String loginState = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.LOGINSTATE);
		// The stored login state is sent as the owner id only when it is non-null and non-empty,
		// so feedback without a login omits that field.
		if (loginState != null && !loginState.isEmpty()) {
			nameValuePair.add(new BasicNameValuePair("feedBack.ownerId",
					loginState));
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();
		// The device IMEI from TelephonyManager is attached to every request.
		nameValuePair.add(new BasicNameValuePair("feedBack.imei", IMEI));

		// The body is sent as typed, untrimmed; submitFeedback only used a trimmed copy to test
		// for emptiness.
		nameValuePair.add(new BasicNameValuePair("feedBack.contents",
				feedbackText.getText().toString()));

		addFeedback(baseURL, nameValuePair);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit: // 确定发送按钮监听
			submitFeedback();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置系统状态栏背景色
		SystemBarTintUtil.initSystemBarTint(this, true);
		setContentView(R.layout.activity_about_feedback);
		// Order matters: initView finds the feedback field and button, setTextFilters finds
		// emailText, and only then are the listeners attached.
		setInputMode();
		initView();
		setTextFilters();
		setOnClickListerner();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes the activity and plays the exit slide animation, returning true so the
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			BaseAnimation.translateFinishActivity(this);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 解析请求返回的json
	 * 
	 * @param jsonString
	 */
	@SuppressLint("ShowToast")
	public void parseJSON(String jsonString) {
		// Malformed JSON throws inside parseObject and lands in the catch, which shows the same
		// retry toast as a null parse result and logs the exception.
		try {
			JSONObject json = JSON.parseObject(jsonString);
			if (json != null) {
				String success = json.getString("success");
				String result = json.getString("result");
				// Success needs both the success field equal to the string true and the result
				// field equal to the exact acceptance text; anything else, including a missing
				// field, shows the submit-failed toast and keeps the screen open.
				if ("true".equals(success) && "反馈成功".equals(result)) {
					Toast.makeText(AboutFeedbackActivity.this, "已收录，感谢您的反馈!",
							1).show();
					finish();
					BaseAnimation.translateFinishActivity(this);
				} else {
					Toast.makeText(AboutFeedbackActivity.this, "提交失败，请检查网络!",
							1).show();
				}
			} else {
				Toast.makeText(AboutFeedbackActivity.this, "请求失败，请稍候再试!", 1)
						.show();
			}

		} catch (Exception e) {
			Toast.makeText(AboutFeedbackActivity.this, "请求失败，请稍候再试!", 1).show();
			LoggerUtils.info(e.toString());
		}
	}

	/**
	 * 验证邮箱、QQ号码、手机号码的有效性
	 */
	public boolean patternNumber() {
		boolean flag = true;
		// Trims the contact and tries QQ, then phone, then email in that order, so a string that
		// both the QQ and phone checks accept is classed as QQ.
		text = emailText.getText().toString().trim();
		if (VerifyUtils.isQq(text)) {
			type = QQ;
		} else if (VerifyUtils.isTel(text)) {
			type = TELEPHONE;
		} else {
			// Strings longer than 12 characters without an @ are rejected before isEmail is tried;
			// for example a 15-digit number that matched neither QQ nor phone fails here.
			if (text.length() > 12 && !text.contains("@")) {
				Toast.makeText(AboutFeedbackActivity.this, "QQ/邮箱/手机号格式不正确!", 1)
						.show();
				flag = false;
			} else if (VerifyUtils.isEmail(text)) {
				type = EMAIL;
			} else {
				Toast.makeText(AboutFeedbackActivity.this, "QQ/邮箱/手机号格式不正确!", 1)
						.show();
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * 提交意见反馈
	 */
	public void submitFeedback() {
		// Emptiness is tested on trimmed text, so whitespace-only input counts as empty; the
		// combined message for both fields missing is checked before the single-field messages.
		String feedbackStr = feedbackText.getText().toString().trim();
		String emailStr = emailText.getText().toString().trim();

		if (TextUtils.isEmpty(feedbackStr) && TextUtils.isEmpty(emailStr)) {
			Toast.makeText(this, "反馈信息和QQ/邮箱/手机号不能为空!", 1).show();
		} else if (TextUtils.isEmpty(feedbackStr)) {
			Toast.makeText(this, "反馈信息不能为空!", 1).show();
		} else if (TextUtils.isEmpty(emailStr)) {
			Toast.makeText(this, "QQ/邮箱/手机号不能为空!", 1).show();
		} else if (patternNumber()) {
			startHttp();
		}
	}
}
