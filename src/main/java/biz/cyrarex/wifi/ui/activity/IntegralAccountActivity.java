/*
 * Shows the member's points account: display name, remaining points and avatar, plus links to
 * points income, points spending and addresses. onCreate injects the views, wires the click
 * handlers, and then calls getUserInfo. getUserInfo posts to the member-points endpoint using the
 * shared cookie store. The response goes to fillData, which fills the views when the server
 * reports success. Otherwise it shows a toast, opens LoginActivity and closes this screen. The
 * network callback only logs failures, so the views keep their layout defaults when a request
 * fails.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.MemberPointsBean;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ToastUtils;
import biz.cyrarex.wifi.ui.utils.UnImagesLoaderUtil;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.PreferencesUtils;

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

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralAccountActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.llty_return)
	private LinearLayout llty_return;
	@ViewInject(R.id.iv_return_title)
	private LinearLayout iv_return_title;

	@ViewInject(R.id.text_id)
	private TextView tx_Name;// 用户名

	@ViewInject(R.id.tx_integral)
	private TextView tx_integral;// 剩余积分

	@ViewInject(R.id.im_Head)
	private ImageView im_Head;

	@ViewInject(R.id.ll_income)
	private LinearLayout ll_income;// 积分收入

	@ViewInject(R.id.ll_spending)
	private LinearLayout ll_spending;// 积分支出

	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;// 地址

	/**
	 * This is created in initView, which onCreate runs before getUserInfo, so it exists before
	 * fillData can use it.
	 */
	private UnImagesLoaderUtil unImages;// 加载图像

	private void initView() {
		unImages = new UnImagesLoaderUtil();
		llty_return.setOnClickListener(this);// *返回
		ll_income.setOnClickListener(this);// 积分收入
		ll_spending.setOnClickListener(this);// 积分支出
		ll_address.setOnClickListener(this);// 地址

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integralaccount);

		ViewUtils.inject(this);
		SystemBarTintUtil.initSystemBarTint(this, true);
		initView();
		getUserInfo();
	}
	
    
	/**
	 * Each call first refreshes the global name, phone and avatar URL from preferences, using ""
	 * when a key is absent. It then parses the response. Any exception thrown while parsing or
	 * filling the views is swallowed, which leaves the screen as it was.
	 */
	final void fillData(String info) {

		// *获取与保存全局变量
		GlobalParams.rememberedUserName = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERNAME, "");
		GlobalParams.rememberedUserPhone = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERPHONE, "");
		GlobalParams.headImageUrl = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.HEADIMAGEURL, "");

		try {
			JSONObject jsonParser = JSON.parseObject(info);
			if (jsonParser == null) {
				return;
			}

			// getBooleanValue yields false when the success key is missing. A reply without that
			// flag therefore takes the login branch, just as an explicit false does.
			if (jsonParser.getBooleanValue(ConstantValue.SUCCESS)) {
				// *查看是否存在result字段
				if (jsonParser.getString(ConstantValue.RESULT) != null) {
					MemberPointsBean memberPointItem = JSON.parseObject(jsonParser.getString("result"),
							MemberPointsBean.class);
					if (memberPointItem != null) {
						// The stored user name is shown when it is non-empty. Otherwise the stored
						// phone number stands in for it.
						if (!GlobalParams.rememberedUserName.equals("")) {

							tx_Name.setText(GlobalParams.rememberedUserName);
						} else {
							tx_Name.setText(GlobalParams.rememberedUserPhone);
						}

						tx_integral.setText(memberPointItem.getTotalPoints() + "积分");// *剩余积分
						// The avatar comes from the head-image URL just reloaded from preferences,
						// not from the points response.
						unImages.display(im_Head, GlobalParams.headImageUrl, R.drawable.app_artistic, 100);// *用户头像

					}
				}
			} else {
				ToastUtils.showToast(this, R.string.gotologin);
				Intent intent = new Intent(MyApplication.appContext, LoginActivity.class);
				startActivityForResult(intent, 1);
				// Finishing here removes this screen from the back stack, so leaving the login
				// screen does not return to an empty points page.
				this.finish();
			}

		} catch (Exception E) {

		}
	}

	/**
	 * Request parameters are the helper's base pairs plus the stored user id and the channel code.
	 * The list returned by the helper is appended to directly.
	 */
	private List<NameValuePair> setUserValuePair() {
		String userId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERId);

		List<NameValuePair> listValuePair;

		listValuePair = BaseListItemHolderUtils.setBaseNameValuePair(this);
		listValuePair.add(new BasicNameValuePair("user.id", userId));

		listValuePair.add(new BasicNameValuePair("channelId", GlobalParams.CHANNEL_CODE));
		return listValuePair;
	}

	public void getUserInfo() {
		HttpUtils httpUtils = new HttpUtils();
		// Using the shared CookieStoreUtil store lets this request carry the session cookies held
		// by the app's other requests.
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		RequestParams params = HttpRequestUtils.httpParams(ConstantValue.MEMBERPOINTS, setUserValuePair());

		httpUtils.send(HttpMethod.POST, ConstantValue.MEMBERPOINTS.toString(), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure is only logged. No retry is made and no message is shown, so the name
				// and points views stay unfilled.
				LogUtils.i("------->>onFailure()");

			}

			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i("------->>onStart()");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				LogUtils.i("------->>onSuccess()");
				fillData(info.result);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id. Only the four views registered in initView reach this method,
		// and the default branch ignores anything else.
		switch (v.getId()) {

		case R.id.ll_income:
			startActivity(new Intent(this, IntegralInComeActvitity.class));
			break;

		case R.id.ll_spending:
			startActivity(new Intent(this, IntegralSpendingActvitity.class));
			break;

		case R.id.ll_address:
			Intent aaddress = new Intent(MyApplication.appContext, AddressActivity.class);
			startActivity(aaddress);
			break;

		case R.id.llty_return:
			finish();
			break;

		default:
			break;
		}
	}

}
