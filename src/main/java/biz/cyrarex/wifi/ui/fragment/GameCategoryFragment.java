/*
 * Shows game categories in a grid filled by an asynchronous POST request. onCreateView inflates
 * the layout, builds the prompt helper and an adapter over dataList, then calls startHttp, which
 * either sends the request or shows the network-error prompt. The response callback runs
 * analysisJSON, refills the shared dataList in place and switches the prompt between loading,
 * server-error, empty and content states. A network-state receiver and a click on the prompt area
 * both call startHttp again.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CategroyBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.GameCategroyAdapter;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 游戏分类Fragment
 */
@SuppressLint("InflateParams")
public final class GameCategoryFragment extends BaseHttpAsyncFragment implements OnClickListener {

	@ViewInject(R.id.categroy)
	GridView categroy;

	FriendlyPromptViewUtils promptHolder;

	private View view;

	/**
	 * Set by analysisJSON when parsing throws; onSuccess reads it so the server-error view is not
	 * replaced by the empty view.
	 */
	private boolean parseError;

	/**
	 * The adapter holds this same list, so it is cleared and refilled rather than reassigned.
	 */
	List<CategroyBean> dataList;
	GameCategroyAdapter adapter;

	/**
	 * 创建内容View
	 */
	@SuppressLint("InflateParams")
	private void initContent(LayoutInflater inflater) {
		view = InflaterUtils.setInflaterView(inflater, null, R.layout.listview);
		// Binds the @ViewInject fields, so categroy is null until this runs and initAdapter must
		// come after it.
		ViewUtils.inject(this, view);
	}

	private void initPromptView() {
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
	}

	/**
	 * 业务请求
	 * 
	 * @param url
	 *            请求的Url地址
	 * @param params
	 *            请求参数
	 */
	private void lodingHttp(StringBuffer url, List<NameValuePair> params) {
		HttpUtils httpUtils = new HttpUtils();

		// The parameters come from setNameValuePair; onStart shows the loading view before the
		// response arrives.
		httpUtils.send(HttpRequest.HttpMethod.POST, url.toString(), HttpRequestUtils.httpParams(url, params),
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
					public void onSuccess(ResponseInfo<String> result) {
						LogUtils.i("------->>onSuccess()");

						List<CategroyBean> beans = analysisJSON(result.result);

						// Non-null only when the success flag was true and the result array
						// parsed; an empty array still takes this branch and shows an empty grid.
						if (beans != null) {
							dataList.clear();
							dataList.addAll(beans);
							VisibilityUtils.setVisible(categroy);
							promptHolder.setFriendlyPromptView(false);
						} else if (!parseError) {
							promptHolder.setEmptyView();
						}
						// Runs on every successful response, whichever branch was taken, so the
						// grid redraws from dataList.
						adapter.notifyDataSetChanged();
					}
				});
	}

	final List<CategroyBean> analysisJSON(String json) {
		List<CategroyBean> beans = null;
		parseError = false;
		try {
			LogUtils.i("------------json = " + json);
			JSONObject jsonObject;
			jsonObject = JSON.parseObject(json);
			// getBooleanValue yields false when the key is absent, so a missing flag leaves beans
			// null.
			boolean ok = jsonObject.getBooleanValue(ConstantValue.SUCCESS);
			if (ok) {
				beans = JSON.parseArray(jsonObject.getString(ConstantValue.RESULT), CategroyBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
			// The error view is set here; the caller still receives null but keeps the error view.
			parseError = true;
			promptHolder.setServieErrorView();
		}
		return beans;
	}

	private void initAdapter() {
		// The grid stays hidden until the first successful response makes it visible.
		VisibilityUtils.setGone(categroy);
		dataList = new ArrayList<CategroyBean>();
		adapter = new GameCategroyAdapter(getActivity(), dataList);
		categroy.setAdapter(adapter);
	}

	/**
	 * 网络状态恢复的重新刷新
	 */
	private void registerNetChangedRecervier() {
		new IntentFilterUtils() {

			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				return keep(new NetStateChangedReceiver() {
					@Override
					public void handleOnNetStateChanged() {
						// Any broadcast this receiver handles triggers a new request; the intent
						// is not inspected.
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

	/**
	 * 设置需要请求的参数
	 */
	private List<NameValuePair> setNameValuePair() {
		List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
		// Adds the game category id to the common parameters built for the activity.
		params.add(new BasicNameValuePair("categoryId", new ConstantValue().GAME_CATEGORY));
		return params;
	}

	/**
	 * 开始业务请求
	 */
	final void startHttp() {
		// Without a network the request is not sent; the network-error prompt offers the settings
		// button handled in onClick.
		if (PhoneUtils.isNetworkOk(getActivity())) {
			lodingHttp(ConstantValue.APP_AND_GAME_CATEGROY, setNameValuePair());
		} else {
			promptHolder.setNetWorkErrorView();
		}
	}

	@Override
	public void onClick(View v) {
		// The prompt helper was given this fragment as listener: the network button opens settings
		// and a tap on the prompt area retries the request.
		switch (v.getId()) {
		case R.id.btn_network:
			promptHolder.goToSettings(getActivity());
			break;
		case R.id.ll_friendly_prompt:
			startHttp();
			break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initContent(inflater);
		initPromptView();
		initAdapter();
		// The request starts before the receiver is registered; the receiver skips the broadcast
		// replayed at registration so it does not repeat this request.
		startHttp();
		registerNetChangedRecervier();
		return view;
	}

	@Override
	public void onResume() {
		// Passes the adapter and prompt helper built in onCreateView before the base class
		// resumes.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();
	}

}
