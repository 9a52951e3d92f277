/*
 * Shows a grid of app categories fetched from the server by POST, and switches among loading,
 * error, empty and content prompt views. onCreateView inflates and injects the layout, builds the
 * prompt helper and an adapter over a shared list, starts the request, then registers a
 * network-change receiver that reloads. The request callback passes the body to analysisJSON,
 * which sets parseError so the callback can tell a failed parse from a response with no result.
 * Clicks on the prompt views retry the load.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CategroyBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.AppCategroyAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用分类Fragment;
 * 
 */
public final class AppCategroyFragment extends BaseHttpAsyncFragment implements
		View.OnClickListener {

	/**
	 * Filled by ViewUtils.inject in initContent and null before that, so initAdapter must run
	 * after initContent.
	 */
	@ViewInject(R.id.app_categroy)
	GridView categroy; // 分类列表复合组件

	/**
	 * The adapter holds this same list object, so onSuccess changes it in place rather than
	 * replacing it, or the adapter would keep showing the old rows.
	 */
	List<CategroyBean> dataList; // 数据列表

	AppCategroyAdapter adapter; // 适配器对象

	FriendlyPromptViewUtils promptHolder; // 主要负责提示界面逻辑代码的抽离;

	private View view; // 视图对象;

	/**
	 * Set by analysisJSON and read by onSuccess, so that the server-error view shown after a parse
	 * failure is not replaced by the empty view.
	 */
	private boolean parseError; // 上次解析是否出错;

	/** 初始化相应的Adapter **/
	private void initAdapter() {
		// The grid stays hidden until a parsed result arrives and onSuccess makes it visible.
		VisibilityUtils.setGone(categroy);
		dataList = new ArrayList<CategroyBean>();
		adapter = new AppCategroyAdapter(getActivity(), dataList);
		categroy.setAdapter(adapter);
	}

	/** 初始化页面内容; **/
	private void initContent(LayoutInflater inflater) {
		view = InflaterUtils.setInflaterView(inflater, null,
				R.layout.baselistfragment);
		ViewUtils.inject(this, view);
	}

	/** 加载提示View **/
	private void initPromptView() {
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
	}

	/** 加载网络数据 **/
	private void lodingHttp(StringBuffer uri, List<NameValuePair> nameValuePair) {
		HttpUtils client = new HttpUtils();
		client.send(HttpMethod.POST, uri.toString(),
				HttpRequestUtils.httpParams(uri, nameValuePair),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						promptHolder.setServieErrorView();
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
						promptHolder.setLoadingView();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("------->>onSuccess()");
						List<CategroyBean> beans = analysisJSON(responseInfo.result);
						if (beans != null) {
							// Without clearing first, each reload would append a second copy of
							// the categories already shown.
							dataList.clear(); // 一定要把数组给清空;
							dataList.addAll(beans);
							VisibilityUtils.setVisible(categroy);
							promptHolder.setFriendlyPromptView(false);
						} else if (!parseError) {
							promptHolder.setEmptyView();
						}
						// Runs on every outcome, so the grid redraws from dataList whichever
						// branch was taken.
						adapter.notifyDataSetChanged();
					}

				});
	}

	/** 解析JSON字符串 **/
	final List<CategroyBean> analysisJSON(String json) {
		List<CategroyBean> beans = null;
		// Reset on each call so that an earlier failure does not block the empty view for a later
		// response.
		parseError = false;
		try {
			LogUtils.i("------------json = " + json);
			JSONObject object = JSON.parseObject(json);
			// getBooleanValue gives false when the flag is missing, leaving beans null, which
			// onSuccess treats as an empty result.
			if (object.getBooleanValue(ConstantValue.SUCCESS)) {
				beans = JSON.parseArray(object.getString(ConstantValue.RESULT),
						CategroyBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
			parseError = true;
			promptHolder.setServieErrorView();
		}
		return beans;
	}

	/** 开始加载网络数据 **/
	final void startHttp() {
		// With no connection, no request is sent and only the network-error prompt is shown.
		if (PhoneUtils.isNetworkOk(getActivity())) {
			lodingHttp(ConstantValue.APP_AND_GAME_CATEGROY, setNameValuePair());
		} else {
			promptHolder.setNetWorkErrorView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_network:
			// When connected, the network button retries; otherwise it sends the user to the
			// system settings through promptHolder.
			if (PhoneUtils.isNetworkOk(getActivity())) {
				startHttp();
			} else {
				promptHolder.goToSettings(getActivity());
			}
			break;

		case R.id.ll_friendly_prompt:
			startHttp();
			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initPromptView and initAdapter use the injected view and grid, and the
		// request callbacks need promptHolder and adapter to exist.
		initContent(inflater);
		initPromptView();
		initAdapter();
		startHttp();
		registerNetChangedRecervier();
		return view;
	}

	/** 注册网络广播接收器 **/
	private void registerNetChangedRecervier() {
		new IntentFilterUtils() {

			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				return keep(new NetStateChangedReceiver() {

					@Override
					public void handleOnNetStateChanged() {
						startHttp();
					}

					@Override
					public void onReceive(Context context, Intent intent) {
						// The broadcast replayed on registration is skipped: onCreateView has just loaded.
						if (!isInitialStickyBroadcast()) {
							handleOnNetStateChanged();
						}
					}

				});
			}

		}.register(getActivity());
	}

	@Override
	public void onResume() {
		// Depends on adapter and promptHolder having been created in onCreateView.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();
	}

	/** 设置相应的网络参数 **/
	private List<NameValuePair> setNameValuePair() {
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(getActivity());
		// The category id is added on top of the common parameters built for every list request.
		params.add(new BasicNameValuePair("categoryId",
				new ConstantValue().APP_CATEGORY));
		return params;
	}
}
