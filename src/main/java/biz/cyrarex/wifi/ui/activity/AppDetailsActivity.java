package biz.cyrarex.wifi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.impl.NotificationImpl;
import biz.cyrarex.wifi.ui.adapter.AppDetailsViewPagerAdapter;
import biz.cyrarex.wifi.ui.fragment.AppDetaitlsCommentFragment;
import biz.cyrarex.wifi.ui.fragment.AppDetaitlsScreenshotFragment;
import biz.cyrarex.wifi.ui.utils.AppDetailsHeadHolder;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ProgressButtonUtils;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用详情：头部信息与下载按钮，详情（截图、印象、相关推荐）与评论两页，收藏。
 * Started with "appId" (or "id"), optionally "appPackage"; "type" 1 comes from the favourites list,
 * "loginToAppDetailsActivity" after a login this screen asked for. The request callbacks are the
 * nested classes DetailsCallBack, AddCollectCallBack and SelectCollectCallBack.
 */
public class AppDetailsActivity extends FragmentActivity implements View.OnClickListener {

	private static final String[] CONTENT = { "详情", "评论" };
	/** LoginActivity returns to this screen when it was started with this name. */
	private static final String LOGIN_NEXT = "biz.cyrarex.wifi.activity.AppDetailsActivity";

	@ViewInject(R.id.app_details_llyt_top)
	LinearLayout llytTop;
	@ViewInject(R.id.iv_collect)
	ImageView collect;
	@ViewInject(R.id.app_details_viewpager)
	ViewPager pager;
	@ViewInject(R.id.indicator)
	TabPageIndicator indicator;

	FriendlyPromptViewUtils promptHolder;
	AppDetailsHeadHolder headHolder;
	boolean isCollect = false;
	String appId;
	String appPackage;
	private AppDetaitlsScreenshotFragment screenshotFragment;
	private AppDetaitlsCommentFragment commentFragment;
	private final DownloadStateReceiver stateReceiver = new DownloadStateReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_details);
		SystemBarTintUtil.initSystemBarTint(this, true);
		ViewUtils.inject(this);
		headHolder = new AppDetailsHeadHolder();
		ViewUtils.inject(headHolder, this);
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, this);
		findViewById(R.id.llty_return).setOnClickListener(this);
		collect.setOnClickListener(this);

		Intent intent = getIntent();
		appId = intent.getStringExtra("appId");
		if (appId == null) {
			appId = intent.getStringExtra("id");
		}
		appPackage = intent.getStringExtra("appPackage");
		isCollect = intent.getIntExtra("type", 0) == 1;
		showCollect();

		initPager();
		IntentFilter filter = new IntentFilter("biz.cyrarex.wifi.appDetails.download.stateChange.run");
		filter.addAction("biz.cyrarex.wifi.appDetails.download.stateChange.writeComment");
		registerReceiver(stateReceiver, filter);

		startHttp();
		if (intent.getBooleanExtra("loginToAppDetailsActivity", false)) {
			addCollect();
		} else {
			selectCollect();
		}
		NotificationImpl.getInstance().sendPushStatistics(intent.getStringExtra("pushId"), this);// 推送统计
	}

	private void initPager() {
		screenshotFragment = AppDetaitlsScreenshotFragment.newInstance(appId, appPackage, llytTop);
		commentFragment = AppDetaitlsCommentFragment.newInstance(appId, appPackage, llytTop);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(screenshotFragment);
		fragments.add(commentFragment);
		pager.setAdapter(new AppDetailsViewPagerAdapter(getSupportFragmentManager(), CONTENT, this,
				appId, appPackage, llytTop, fragments));
		indicator.setViewPager(pager);
	}

	/** 请求应用详情 */
	final void startHttp() {
		if (HttpRequestUtils.startHttpPrepare(promptHolder)) {
			List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(this);
			params.add(new BasicNameValuePair("id", appId));
			send(ConstantValue.APP_DEATILS_HEAD, params, new DetailsCallBack(this));
		}
	}

	private void send(StringBuffer url, List<NameValuePair> params, RequestCallBack<String> callBack) {
		new HttpUtils().send(HttpMethod.POST, url.toString(), HttpRequestUtils.httpParams(url, params), callBack);
	}

	/** 解析详情：成功时 result 即应用；否则 null */
	AppResourceBean analysisJSON(String json) {
		JSONObject obj = JSON.parseObject(json);
		if (!obj.getBooleanValue(ConstantValue.SUCCESS)) {
			return null;
		}
		return JSON.parseObject(obj.getString(ConstantValue.RESULT), AppResourceBean.class);
	}

	void refreshDataAndUI(AppResourceBean bean) {
		headHolder.init(bean, this);
		// Screens opened without a package (related apps, login) learn it from the details.
		if (StringUtils.isEmpty(appPackage)) {
			appPackage = bean.getAppPackage();
			screenshotFragment.setAppPackageName(appPackage);
			commentFragment.setAppPackageName(appPackage);
		}
		promptHolder.setFriendlyPromptView(false);
	}

	/** 收藏参数：登录用户（suid）与应用 */
	private List<NameValuePair> collectParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("suid", PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE)));
		params.add(new BasicNameValuePair("channelCode", GlobalParams.CHANNEL_CODE));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("appId", appId));
		return params;
	}

	private boolean isLogin() {
		return !StringUtils.isEmpty(PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE));
	}

	/** 查询是否已收藏（未登录不查） */
	private void selectCollect() {
		if (isLogin()) {
			send(new StringBuffer(ConstantValue.REQUEST_URL).append("collectionIsExist.action"), collectParams(),
					new SelectCollectCallBack(this));
		}
	}

	/** 增加收藏；未登录先登录，登录后回到本页再收藏 */
	private void addCollect() {
		if (!isLogin()) {
			Intent login = new Intent(this, LoginActivity.class);
			login.putExtra("nextActivity", LOGIN_NEXT);
			login.putExtra("appId", appId);
			startActivity(login);
			BaseAnimation.translateBetweenActivity(this);
			return;
		}
		send(new StringBuffer(ConstantValue.REQUEST_URL).append("collectionAdd.action"), collectParams(),
				new AddCollectCallBack(this));
	}

	/** message 为 "true" 表示成功 */
	private static boolean isTrue(String json) {
		try {
			return "true".equals(JSON.parseObject(json).getString("message"));
		} catch (Exception e) {
			return false;
		}
	}

	void operateAddCollectResult(String json) {
		if (isTrue(json)) {
			isCollect = true;
			showCollect();
			Toast.makeText(MyApplication.appContext, "收藏成功！", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(MyApplication.appContext, "收藏失败！", Toast.LENGTH_LONG).show();
		}
	}

	void operateSelectCollectResult(String json) {
		isCollect = isTrue(json);
		showCollect();
	}

	private void showCollect() {
		collect.setImageResource(isCollect ? R.drawable.ic_collect : R.drawable.ic_uncollect);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llty_return:
			finish();
			BaseAnimation.translateFinishActivity(this);
			break;
		case R.id.iv_collect:
			if (isCollect) {
				Toast.makeText(MyApplication.appContext, "已收藏", Toast.LENGTH_SHORT).show();
			} else {
				addCollect();
			}
			break;
		case R.id.ll_friendly_prompt:
			startHttp();
			break;
		case R.id.btn_network:
			if (PhoneUtils.isNetworkOk(this)) {
				startHttp();
			} else {
				promptHolder.goToSettings(this);
			}
			break;
		default:
			break;
		}
	}

	/** 页签可见且应用已安装时：详情页显示“启动”，评论页显示“评论” */
	class DownloadStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().endsWith(".run")) {
				ProgressButtonUtils.setRunStyle(headHolder.probtnAppDownload);
			} else {
				headHolder.probtnAppDownload.setText(R.string.advise);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(stateReceiver);
		headHolder.removeObserver();
		super.onDestroy();
	}

	/**
	 * 从网络拉取数据
	 */
	static class DetailsCallBack extends RequestCallBack<String> {

		private final AppDetailsActivity activity;

		DetailsCallBack(AppDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
			LogUtils.i("------->>onStart()");
			// Show the loading view before the request runs, so the page reflects the pending request.
			this.activity.promptHolder.setLoadingView();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("------->>onSuccess()");
			// Parsing, refreshing and the stat event share one try. Any exception, including a null
			// bean reaching getAppName, ends on the server-error view. The event is counted only after
			// the page has been refreshed.
			try {
				//解析json
				AppResourceBean bean = this.activity.analysisJSON(responseInfo.result);
				//刷新数据和页面
				this.activity.refreshDataAndUI(bean);
				//统计该应用
				StatService.onEvent(this.activity, "app_details", bean.getAppName(), 1);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i(e.toString());
				//服务器异常
				this.activity.promptHolder.setServieErrorView();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			LogUtils.i("------->>onFailure()");
			// A network failure gets the same view as an unreadable response.
			this.activity.promptHolder.setServieErrorView();
		}
	}

	/**
	 * 增加收藏请求回调
	 */
	static class AddCollectCallBack extends RequestCallBack<String> {

		private final AppDetailsActivity activity;

		AddCollectCallBack(AppDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
			LogUtils.i("--->>onStart()-----addCollectActivity");
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("onSuccess()--" + responseInfo.result);
			// Every reply that arrives goes to operateAddCollectResult, whatever its content. Only
			// connection failures reach onFailure.
			this.activity.operateAddCollectResult(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			LogUtils.i("------->>onFailure()");
			// The toast uses the application context, not the activity. A failed request leaves the
			// collect state unchanged.
			Toast.makeText(MyApplication.appContext, "增加收藏连接失败！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 查询是否为收藏请求回调
	 */
	static class SelectCollectCallBack extends RequestCallBack<String> {

		private final AppDetailsActivity activity;

		SelectCollectCallBack(AppDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart() {
			LogUtils.i("--->>onStart()--selectCollectActivity");
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("onSuccess()--" + responseInfo.result);
			// The raw reply body is handed over unparsed; operateSelectCollectResult interprets it.
			this.activity.operateSelectCollectResult(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// When the query cannot connect, the item is treated as collected. The flag and icon are
			// set together so the icon matches isCollect.
			this.activity.isCollect = true;
			this.activity.collect.setImageResource(R.drawable.ic_collect);
			LogUtils.i("------->>onFailure()   查询是否收藏连接失败！");
		}
	}
}
