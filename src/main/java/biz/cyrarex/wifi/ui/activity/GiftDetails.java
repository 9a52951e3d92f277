/*
 * Shows one gift and lets the user exchange it. onCreate reads the gift id from the intent and
 * posts it to the product-detail endpoint; fillData then puts the parsed image, name, price, stock
 * counts and HTML description into the views. Tapping buy first fetches the default delivery
 * address, and only when one comes back is a confirm dialog built. The dialog's sure callback
 * posts the exchange with that address id and closes the screen on success; without an address,
 * the user is sent to AddressActivity instead. Each response handler reads a success flag and a
 * result field from the JSON reply.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AddressBean;
import biz.cyrarex.wifi.bean.ProductDetailBean;
import biz.cyrarex.wifi.engine.interf.IConfirm;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ToastUtils;
import biz.cyrarex.wifi.ui.view.ConfirmDialog;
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

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 礼品详情页
 * 
 * 
 */
public class GiftDetails extends Activity implements View.OnClickListener {

	@ViewInject(R.id.ll_return_title)
	private LinearLayout iv_return_title;
	@ViewInject(R.id.gift_detail_back)
	private LinearLayout llty_return;
	//礼品图片
	@ViewInject(R.id.product_img)
	private ImageView productImages;
	//礼品名称
	@ViewInject(R.id.product_name)
	private TextView tx_name;
	//礼品价格
	@ViewInject(R.id.product_price)
	private TextView tx_integral;
	//剩余量
	@ViewInject(R.id.product_count)
	private TextView tx_remaining;
	//兑换量
	@ViewInject(R.id.product_exchanged_count)
	private TextView tx_count;
	//购买
	@ViewInject(R.id.ll_buy)
	private LinearLayout ll_buy;
	@ViewInject(R.id.web_product_detail)
	private WebView webView;
	/**
	 * Holds the intent's "id" extra; it is sent as id with both the detail request and the
	 * exchange request.
	 */
	private String Id;
	private List<AddressBean> dataList;
	/**
	 * Filled from the default address in getAddressData. The exchange that sends it can only start
	 * from the dialog created right after it is set.
	 */
	String deliveryAddressId = "";
	/**
	 * Created anew on every successful address lookup; mlistener dismisses whichever instance is
	 * current.
	 */
	ConfirmDialog dialog;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gift_details);
		// Injection follows setContentView so the annotated ids resolve in the inflated layout;
		// initView then needs the injected ll_buy and llty_return.
		ViewUtils.inject(this);

		initView();

		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		Id = intent.getExtras().getString("id");

		SystemBarTintUtil.initSystemBarTint(this,true);
		// The detail loads asynchronously, and the views stay empty until fillData runs.
		getGiftInfo();
	};

	private void initView() {
		ll_buy.setOnClickListener(this);
		llty_return.setOnClickListener(this);
	}

	private List<NameValuePair> setAddressValuePair() {
		String userId = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERId);
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		// The address lookup is keyed by the user id stored in preferences.
		params.add(new BasicNameValuePair("user.id", userId));
		return params;
	}

	private List<NameValuePair> setExchangedValuePair() {
		String userId = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERId);
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		params.add(new BasicNameValuePair("id", Id));
		// The exchange carries the gift id, the channel code from GlobalParams and the address id
		// chosen in getAddressData.
		params.add(new BasicNameValuePair("channelId", GlobalParams.CHANNEL_CODE));
		params.add(new BasicNameValuePair("deliveryAddressId",
				deliveryAddressId));
		return params;
	}

	private List<NameValuePair> setGiftValuePair() {
		String userId = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERId);
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		params.add(new BasicNameValuePair("id", Id));
		return params;
	}

	/**
	 * 礼品兑换
	 */
	public void Exchanged() {

		// Uses the cookie store in CookieStoreUtil, the same one the address lookup uses.
		HttpUtils http = new HttpUtils();
		http.configCookieStore(CookieStoreUtil.cookieStore);
		http.send(
				HttpRequest.HttpMethod.POST,
				ConstantValue.EXCHANGED.toString(),
				HttpRequestUtils.httpParams(ConstantValue.EXCHANGED,
						setExchangedValuePair()),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i("------->>" + "onFailure()");
						ToastUtils.showToast(GiftDetails.this, "网络异常，请稍后重试");
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>" + "onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("------->>" + "onSuccess()");

						JSONObject jsonObject = JSON
								.parseObject(responseInfo.result);
						// fastjson's getBooleanValue yields false when the key is absent, so a
						// reply without the flag counts as a failure.
						boolean flag = jsonObject
								.getBooleanValue(ConstantValue.SUCCESS);
						// Both outcomes show the server's result text as a toast; only success
						// closes the screen.
						if (flag) {
							ToastUtils.showToast(GiftDetails.this,
									jsonObject.getString(ConstantValue.RESULT));
							finish();
						} else {
							ToastUtils.showToast(GiftDetails.this,
									jsonObject.getString(ConstantValue.RESULT));
						}
					}
				});

	}

	/**
	 * 获取默认收货地址，成功后弹出兑换确认框
	 */
	public void getAddressData() {

		HttpUtils http = new HttpUtils();
		http.configCookieStore(CookieStoreUtil.cookieStore);
		http.send(
				HttpRequest.HttpMethod.POST,
				ConstantValue.DEFAULTADRESS.toString(),
				HttpRequestUtils.httpParams(ConstantValue.DEFAULTADRESS,
						setAddressValuePair()),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i("------->>" + "onFailure()");
						ToastUtils.showToast(GiftDetails.this, "网络异常，请稍后重试");
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>" + "onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("------->>" + "onSuccess()");

						JSONObject jsonObject = JSON
								.parseObject(responseInfo.result);
						boolean flag = jsonObject
								.getBooleanValue(ConstantValue.SUCCESS);
						if (flag) {
							AddressBean data = JSON.parseObject(jsonObject
									.getString("result"), AddressBean.class);
							// A success reply without an address object and a failure reply both
							// lead to the address screen, so the user adds an address before
							// exchanging.
							if (null != data) {
								deliveryAddressId = data.getId();
								// The dialog is wired to mlistener, whose sure() calls Exchanged
								// with the deliveryAddressId stored just above.
								dialog = new ConfirmDialog(GiftDetails.this,R.style.dialog,mlistener);
								confirm(dialog);
							} else {
								ToastUtils.showToast(GiftDetails.this, "请先添加收货地址");
								startActivity(new Intent(
										MyApplication.appContext,
										AddressActivity.class));
							}
						} else {
							ToastUtils.showToast(GiftDetails.this, "请先添加收货地址");
							startActivity(new Intent(MyApplication.appContext,
									AddressActivity.class));
						}
					}
				});

	}

	/**
	 * 获取礼品兑换时所需要的礼品Id，其它信息
	 */
	public void getGiftInfo() {

		HttpUtils http = new HttpUtils();
		// A failure here is only logged, so the views stay blank and no retry is made.
		http.send(
				HttpRequest.HttpMethod.POST,
				ConstantValue.GETPRODUCTDETAIL.toString(),
				HttpRequestUtils.httpParams(ConstantValue.GETPRODUCTDETAIL,
						setGiftValuePair()), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i("------->>" + "onFailure()");
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>" + "onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("------->>" + "onSuccess()");
						fillData(responseInfo.result);
					}
				});

	}

	final void fillData(final String result) {
		// Nothing is shown when the flag is false or the result field does not parse to an object;
		// the views keep their layout defaults.
		JSONObject jsonObject = JSON.parseObject(result);

		boolean flag = jsonObject.getBooleanValue(ConstantValue.SUCCESS);
		if (flag) {
			ProductDetailBean data = JSON.parseObject(
					jsonObject.getString("result"),
					ProductDetailBean.class);
			if (data != null) {
				BitmapHelp.getImageLoaderUtils().display(productImages,
						data.getImageUrl(),R.drawable.app_default_icon,0);
				tx_name.setText(data.getName());
				tx_integral.setText(data.getPointValue());
				// Counts are wrapped in text. For example, a count of 5 shows 剩余5件, and 12
				// exchanged shows 已兑换12件.
				tx_remaining.setText("剩余" + data.getCount() + "件");
				tx_count.setText("已兑换" + data.getExchangedCount() + "件");
				// The description is rendered as an HTML string with no base URL.
				webView.loadDataWithBaseURL(null, data.getDescription(),
						"text/html", "utf-8", null);
			}
		}
	}

	/**
	 * Both callbacks act on the dialog field, which getAddressData sets before confirm shows it.
	 */
	IConfirm mlistener = new IConfirm() {

		@Override
		public void cancel() {
			dialog.dismiss();
		}

		@Override
		public void sure() {
			// Exchanged only starts the request. The dialog closes at once, and the result arrives
			// later as a toast.
			Exchanged();
			dialog.dismiss();
		}
	};

	/**
	 * 礼品兑换弹框--确定/取消
	 */
	public void confirm(Dialog dialog) {
		// The text is set after show, on the same dialog cast back to ConfirmDialog; passing any
		// other Dialog type would throw ClassCastException.
		dialog.show();
		((ConfirmDialog) dialog).setInfo("是否要兑换该商品？");
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高  
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值  
		// For example, on a 720-pixel-wide screen the dialog becomes 640 pixels wide.
		p.width = d.getWidth() - 80; // 宽度设置为屏幕宽度减80  
		dialog.getWindow().setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_buy:
			// Buying always starts with the address lookup, never with the exchange itself.
			getAddressData();
			break;
		case R.id.gift_detail_back:
			finish();
			break;
		default:
			break;
		}
	}
}
