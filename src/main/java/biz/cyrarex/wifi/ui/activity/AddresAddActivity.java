/*
 * Form for creating or editing a delivery address and saving it to the server. onCreate injects
 * the annotated views and wires clicks, and when the id extra is not empty calls RequeAddressInfo,
 * whose reply fillData copies into the form. Province, city and district live in three fields set
 * either by fillData or by mlistener, the callback of the region dialog that select shows when the
 * province field is touched. The submit view runs check, which validates before saveAddress posts
 * every field together with Id. Both requests share the app cookie store, and an unsuccessful
 * reply is treated as an expired login that opens LoginActivity and closes this screen.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AddressBean;
import biz.cyrarex.wifi.engine.interf.AddressListener;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ToastUtils;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mrwujay.cascade.activity.AddressSelecteActivity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddresAddActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * These views are filled by ViewUtils.inject in onCreate and stay null until then, so initView
	 * must run after the injection.
	 */
	@ViewInject(R.id.tv_user_name)
	private EditText ex_name;
	@ViewInject(R.id.tv_user_phone)
	private EditText ex_phone;
	@ViewInject(R.id.et_seclet_province)
	EditText ex_provinces;
	@ViewInject(R.id.et_user_address)
	private EditText ex_address;
	@ViewInject(R.id.et_user_postal)
	private EditText ex_zipcode;
	@ViewInject(R.id.cb_default_address)
	private CheckBox ck_default;
	@ViewInject(R.id.address_delete)
	private LinearLayout ll_default;
	@ViewInject(R.id.iv_return_title)
	private EditText iv_return_title;
	@ViewInject(R.id.ll_return)
	private LinearLayout llty_return;
	@ViewInject(R.id.ll_goto_buy)
	private LinearLayout ll_buy;
	/**
	 * Server id of the address being edited, taken from the id extra; it is sent with both the
	 * fetch and the save request.
	 */
	private String Id;
	/**
	 * Region picker dialog, created at the end of onCreate with mlistener as its callback.
	 */
	AddressSelecteActivity dialog;

	private void check() {
		String tv_user_name = ex_name.getText().toString().trim();
		String tv_user_phone = ex_phone.getText().toString().trim();
		String editAddress = ex_address.getText().toString().trim();
		String etSelectProvince = ex_provinces.getText().toString().trim();

		// Checks run in order and stop at the first failure: name non-empty, phone exactly 11
		// characters after trimming (a 10-digit entry is rejected), address non-empty, province
		// chosen; the postal code is not checked.
		if (tv_user_name.length() == 0) {
			Toast.makeText(AddresAddActivity.this, "请输入收货人", Toast.LENGTH_LONG).show();
		} else if (tv_user_phone.length() != 11) {
			Toast.makeText(AddresAddActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else if (editAddress.length() == 0) {
			Toast.makeText(AddresAddActivity.this, "请输入收详细地址", Toast.LENGTH_LONG).show();
		} else if (etSelectProvince.length() == 0) {
			Toast.makeText(AddresAddActivity.this, "请选择省份", Toast.LENGTH_LONG).show();
		} else {
			saveAddress();
		}
	}

	/**
	 * 
	 * @param jsonString
	 *            服务器返回的JSON数据
	 */
	final void fillData(String jsonString) {
		// 解析服务器返回的JSON数据字符串
		JSONObject json = JSON.parseObject(jsonString);
		// Reads success as a boolean; result is a JSON array string parsed into AddressBean
		// objects, and only the first element fills the form.
		boolean success = json.getBooleanValue(ConstantValue.SUCCESS);
		if (success) {
			// 获取JSON数据中的result key对应的数据
			String array = json.getString(ConstantValue.RESULT);
			// 对result key对应的数据进行处理：将JSON字符串转换为列表
			List<AddressBean> addressList = JSON.parseArray(array,
					AddressBean.class);
			if (addressList.size() != 0) {
				AddressBean info = addressList.get(0);
				if (info != null) {
					ex_name.setText(info.getRecipient());
					ex_phone.setText(info.getMobilePhoneNumber());
					ex_provinces.setText(info.getProvince() + info.getCity()
							+ info.getArea());

					ex_address.setText(info.getDetailAddress());
					ex_zipcode.setText(info.getPostCode());

					// isDefault "0" leaves the box unchecked; any other value checks it and hides
					// the address_delete layout. setSaveValuePair writes the same 0/1 encoding
					// back.
					if (info.getIsDefault().equals("0")) {
						ck_default.setChecked(false);
					} else {
						ck_default.setChecked(true);
						ll_default.setVisibility(View.GONE);
					}
					// Keeping the region parts here means a save without reopening the picker
					// resends the loaded province, city and district instead of the empty
					// defaults.
					mCurrentProvice = info.getProvince();
					mCurrentCity = info.getCity();
					mCurrentDistrict = info.getArea();

				}
			}
		} else {
			// A false success is taken as an invalid login: toast, open LoginActivity, then finish
			// so this screen does not stay behind it.
			ToastUtils.showToast(this, R.string.logining_invalid);
			startActivityForResult(new Intent(MyApplication.appContext,
					LoginActivity.class), 1);
			AddresAddActivity.this.finish();
		}
	}

	private void initView() {
		ll_buy.setOnClickListener(this);
		llty_return.setOnClickListener(this);
		// The listener fires for each touch event it receives, and returning false lets the
		// EditText still handle that event.
		ex_provinces.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				select(dialog);
				return false;
			}
		});
	}

	/**
	 * Pairs for fetching one address: the base pairs from BaseListItemHolderUtils plus the stored
	 * user id and Id.
	 */
	private List<NameValuePair> setGetAdressValuePair() {
		String user = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERId);
		List<NameValuePair> list = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		list.add(new BasicNameValuePair("user.id", user));
		list.add(new BasicNameValuePair("deliveryAddress.id", Id));
		return list;
	}

	/**
	 * Pairs for saving: the base pairs, Id, the user id and the text fields as typed. The region
	 * comes from mCurrentProvice, mCurrentCity and mCurrentDistrict rather than the combined
	 * province text, and isDefault is 1 or 0 from the checkbox.
	 */
	private List<NameValuePair> setSaveValuePair() {
		String user = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERId);
		List<NameValuePair> list = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		list.add(new BasicNameValuePair("deliveryAddress.id", Id));
		list.add(new BasicNameValuePair("user.id", user));
		list.add(new BasicNameValuePair("deliveryAddress.recipient", ex_name
				.getText() + ""));
		list.add(new BasicNameValuePair("deliveryAddress.mobilePhoneNumber",
				ex_phone.getText() + ""));
		list.add(new BasicNameValuePair("deliveryAddress.detailAddress",
				ex_address.getText() + ""));
		list.add(new BasicNameValuePair("deliveryAddress.province",
				mCurrentProvice));
		list.add(new BasicNameValuePair("deliveryAddress.city", mCurrentCity));
		list.add(new BasicNameValuePair("deliveryAddress.area",
				mCurrentDistrict));
		list.add(new BasicNameValuePair("deliveryAddress.postCode", ex_zipcode
				.getText() + ""));
		if (ck_default.isChecked()) {
			list.add(new BasicNameValuePair("deliveryAddress.isDefault", "1"));
		} else {
			list.add(new BasicNameValuePair("deliveryAddress.isDefault", "0"));
		}
		return list;
	}

	public void RequeAddressInfo() {
		HttpUtils httpUtils = new HttpUtils();
		// 发送请求
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				ConstantValue.DELIVERYADDRESSINFO.toString(),
				HttpRequestUtils.httpParams(ConstantValue.DELIVERYADDRESSINFO,
						setGetAdressValuePair()),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed fetch is only logged, leaving the form empty for the user to
						// fill in.
						LogUtils.i("------->>onFailure()");
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("------->>onSuccess()");
						fillData(responseInfo.result);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ll_goto_buy acts as the save action here: it validates and then saves, while ll_return
		// closes without saving.
		case R.id.ll_goto_buy:
			check();
			break;
		case R.id.ll_return:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addresadd);

		ViewUtils.inject(this);
		initView();
		Bundle bundle = this.getIntent().getExtras();
		Id = bundle.getString("id");
		// A non-empty id loads the existing address into the form; otherwise the form starts blank
		// as a new address.
		if (!Id.equals("")) {
			RequeAddressInfo();
		}

		getSupportActionBar().hide();
		// 设置系统状态栏背景色
		SystemBarTintUtil.initSystemBarTint(this, true);
		// The dialog is built last and reused on every touch of the province field.
		dialog = new AddressSelecteActivity(AddresAddActivity.this, mlistener,
				R.style.MyDialog);
	}

	/**
	 * Region dialog callback: stores the three chosen parts for saving and shows them joined, so
	 * province Guangdong, city Shenzhen and district Nanshan appear as the single text
	 * GuangdongShenzhenNanshan.
	 */
	AddressListener mlistener = new AddressListener() {

		@Override
		public void refreshAddress(String mCurrentProvice,
				String mCurrentCity, String mCurrentDistrict) {
			AddresAddActivity.this.mCurrentProvice = mCurrentProvice;
			AddresAddActivity.this.mCurrentCity = mCurrentCity;
			AddresAddActivity.this.mCurrentDistrict = mCurrentDistrict;
			ex_provinces.setText(AddresAddActivity.this.mCurrentProvice
					+ AddresAddActivity.this.mCurrentCity
					+ AddresAddActivity.this.mCurrentDistrict);
		}
	};
	/**
	 * Empty until fillData or the dialog callback sets them; they are saved as separate form
	 * fields.
	 */
	protected String mCurrentProvice = "";
	protected String mCurrentCity = "";
	protected String mCurrentDistrict = "";

	public void saveAddress() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		// 发送请求
		httpUtils.send(HttpRequest.HttpMethod.POST,
				ConstantValue.SAVEUSERDELIVERADDRESS.toString(),
				HttpRequestUtils.httpParams(
						ConstantValue.SAVEUSERDELIVERADDRESS, setSaveValuePair()),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						// A network failure keeps the screen open so the user can try again.
						Toast.makeText(AddresAddActivity.this, "地址保存失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("------->>onSuccess()");

						JSONObject json = JSON.parseObject(responseInfo.result);
						boolean success = json
								.getBooleanValue(ConstantValue.SUCCESS);
						// A successful reply closes the screen; a false success follows the same
						// invalid-login path as fillData.
						if (success) {
							Toast.makeText(AddresAddActivity.this, "地址保存成功",
									Toast.LENGTH_LONG).show();
							AddresAddActivity.this.finish();
						} else {
							ToastUtils.showToast(AddresAddActivity.this,
									R.string.logining_invalid);
							startActivityForResult(new Intent(
									MyApplication.appContext,
									LoginActivity.class), 1);
							AddresAddActivity.this.finish();
						}

					}
				});
	}

	public void select(Dialog dialog) {
		dialog.show();// 显示对话框

		Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Width is set after show to the screen width minus 40 pixels, so a 1080-pixel screen
		// gives a 1040-pixel dialog; the other attributes keep their current values.
		p.width = d.getWidth() - 40; // 宽度设置为屏幕宽度减40
		dialog.getWindow().setAttributes(p); // 设置生效
	}
}
