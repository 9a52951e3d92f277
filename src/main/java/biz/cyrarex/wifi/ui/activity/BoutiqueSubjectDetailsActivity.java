/*
 * Shows the app entries of one subject, with the subject's own details in a list header. Page 1
 * comes from the first-list URL, where the result is an object holding both the head and the rows.
 * Later pages come through handler case 2 from the more-list URL, where the result is a bare
 * array. Each response goes analysisJSON → fillBean → refreshDataAndUI → setPageIndex, sharing
 * pageIndex, isLastData, dataList and subjecHeadBean. The retry clicks reset pageIndex and
 * isLastData before reloading page 1.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.BoutiqueSubjectBean;
import biz.cyrarex.wifi.engine.impl.NotificationImpl;
import biz.cyrarex.wifi.ui.adapter.BoutiqueSubjectDetailsAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseSherlockFragmentActivity;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.BoutiqueSubjectDetailsHeadHolder;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 精品小编
 */
@ContentView(R.layout.etao_drop_down_listview)
public class BoutiqueSubjectDetailsActivity extends BaseSherlockFragmentActivity
		implements OnClickListener {
	@ViewInject(R.id.etao_drop_down_etvPulldownListLayout)
	DropDownListView listView;

	/**
	 * Created in initContent; the HTTP callbacks and the click handler switch between its error,
	 * empty and list states.
	 */
	FriendlyPromptViewUtils promptHolder;

	private BoutiqueSubjectDetailsAdapter adapter;
	/**
	 * The same list object backs the adapter. initAdapter replaces both together.
	 */
	private List<AppResourceBean> dataList;
	/**
	 * Null until page 1 is parsed, and it stays null if that page's result has no head key.
	 */
	private BoutiqueSubjectBean subjecHeadBean;

	/**
	 * Once true, load-more requests are refused. Only the retry clicks in onClick reset it.
	 */
	boolean isLastData = false;
	int pageIndex = 1;

	private BoutiqueSubjectDetailsHeadHolder headHoler = null;
	private View headView;

	/**
	 * Case 2 uses the more-list URL because pages after the first come from that endpoint.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 2:
				startHttp(ConstantValue.BOUTIQUE_SUBJECT_DETAILS_MORE_LIST,
						false);
				break;
			case 3:
				isLastData = true;
				break;
			case 4:
				pageIndex++;
				break;
			}
			return true;
		}
	});

	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		ViewUtils.inject(this);
		initContent(getLayoutInflater());
		// The first request always uses the first-list URL with loading shown, matching the
		// object-shaped parsing fillBean expects at page 1.
		startHttp(ConstantValue.BOUTIQUE_SUBJECT_DETAILS_FIRST_LIST, true);
		initSystemBarTint();
	}

	@Override
	public void onResume() {
		// Unlike onCreate, this does not call startHttp directly.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();
	}

	private void initContent(LayoutInflater inflaterUtils) {
		pageIndex = 1;
		promptHolder = FriendlyPromptViewUtils.initPromptView(
				BoutiqueSubjectDetailsActivity.this, this);
		initHeadItemView(inflaterUtils);
		initAdapter();
		listViewListener();
		NotificationImpl.getInstance().sendPushStatistics(pushId, this);// 推送统计
	}

	private void initHeadItemView(LayoutInflater inflaterUtils) {
		headHoler = new BoutiqueSubjectDetailsHeadHolder();
		headView = InflaterUtils.setInjectInflaterView(headHoler,
				inflaterUtils, R.layout.etao_boutique_subject_head_rrly);
		// The header reuses the subject-list header layout with its title row hidden.
		headHoler.rllyTopTypeTitle.setVisibility(View.GONE);
	}

	// 沉浸状态栏
	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(
				BoutiqueSubjectDetailsActivity.this, true);
	}

	/**
	 * Failure only shows the server-error view; pageIndex and the stored rows stay as they were.
	 */
	private void lodingHttp(StringBuffer url, List<NameValuePair> params) {
		final HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url.toString(),
				HttpRequestUtils.httpParams(url, params),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onFailure(HttpException error, String message) {
						LogUtils.i("------->>onFailure()");
						promptHolder.setServieErrorView();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						LogUtils.i("------->>onSuccess()");
						List<AppResourceBean> list = analysisJSON(info.result);
						refreshDataAndUI(list);
					}
				});
	}

	final void refreshDataAndUI(List<AppResourceBean> list) {
		boolean isCondition = false;
		// subjecHeadBean stays null until page 1 supplies it, then page 1 shows the header. If the
		// response carries no head object, parseObject leaves it null and the header is skipped.
		if (pageIndex == 1 && subjecHeadBean != null) {
			listView.removeHeaderView(headView);
			listView.addHeaderView(headView);
			headHoler.fillData(subjecHeadBean,
					BoutiqueSubjectDetailsActivity.this,
					HttpRequestUtils.requestHttpImage());
			isCondition = true;
		}

		if (!ListUtils.isEmpty(list)) {
			dataList.addAll(list);
			// The adapter redraws right after the append, whatever the prompt decision below.
			adapter.notifyDataSetChanged();
			isCondition = true;
		}

		if (isCondition) {
			promptHolder.setFriendlyPromptView(false);
			VisibilityUtils.setVisible(listView);
		} else {
			promptHolder.setEmptyView();
		}

		// Paging advances after the rows are stored.
		setPageIndex(list);
		// Ends the list's loading state whatever the outcome.
		DropDownlistViewUtils.setOnComplete(listView);
	}

	private void initAdapter() {
		// Pull-to-refresh is off, so reloads come only from load-more and the retry clicks.
		listView.setCanRefresh(false);
		subjecHeadBean = null;
		dataList = new ArrayList<AppResourceBean>();
		adapter = new BoutiqueSubjectDetailsAdapter(
				BoutiqueSubjectDetailsActivity.this, dataList);
		listView.setAdapter(adapter);
	}

	/**
	 * Returns an empty list when the success flag is false or parsing throws.
	 */
	final List<AppResourceBean> analysisJSON(String jsonString) {
		ArrayList<AppResourceBean> list = new ArrayList<AppResourceBean>();
		try {
			LogUtils.i("------------json = " + jsonString);
			JSONObject json = JSON.parseObject(jsonString);
			if (json.getBooleanValue(ConstantValue.SUCCESS))
				fillBean(list, json);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
			// The empty list is still returned, and refreshDataAndUI runs with it.
			promptHolder.setServieErrorView();
		}
		return list;
	}

	// the first page also carries the subject head
	private void fillBean(List<AppResourceBean> list, JSONObject json) {
		// The result's shape depends on the page. On page 1 it is an object holding the rows under
		// AppResourceBean.label and the head under BoutiqueSubjectBean.label; on later pages it is
		// the row array itself.
		if (pageIndex == 1) {
			JSONObject object = JSON
					.parseObject(json.getString(ConstantValue.RESULT));
			list.addAll(JSON.parseArray(object.getString(AppResourceBean.label),
					AppResourceBean.class));
			// Assigned before refreshDataAndUI runs, which then attaches the header.
			subjecHeadBean = JSON.parseObject(
					object.getString(BoutiqueSubjectBean.label),
					BoutiqueSubjectBean.class);
			// Page 1 replaces earlier rows, so a reload does not duplicate them.
			dataList.clear();
		} else {
			list.addAll(JSON.parseArray(json.getString(ConstantValue.RESULT),
					AppResourceBean.class));
		}
	}

	private List<NameValuePair> setNameValuePair() {
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		params.add(new BasicNameValuePair("pageIndex",
				pageIndex + ""));
		// The subject id is sent as specialTopicId.
		params.add(new BasicNameValuePair(
				"specialTopicId", id));
		return params;
	}

	private void setPageIndex(List<AppResourceBean> list) {
		if (!ListUtils.isEmpty(list)) {
			// The head arrives as a separate object, so every row counts. With PAGE_SIZE "10", 10
			// rows advance to the next page, and 4 rows end paging.
			if (list.size() < Integer.parseInt(ConstantValue.PAGE_SIZE)) {
				isLastData = true;
			} else {
				pageIndex++;
			}
		} else {
			isLastData = true;
		}
	}

	/**
	 * The caller picks the URL: the first-list URL for page 1, the more-list URL for later pages.
	 */
	final void startHttp(StringBuffer url, boolean isShowLoding) {
		if (HttpRequestUtils.startHttpPrepare(promptHolder, listView,
				isShowLoding))
			lodingHttp(url, setNameValuePair());
	}

	@Override
	public CharSequence getActivityTitle() {
		return ValuesConfig.getStringConfig(R.string.boutique_subject_title);
	}

	public void listViewListener() {
		listView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// isLastData is read when the gesture fires.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_network:
			if (PhoneUtils.isNetworkOk(this)) {
				pageIndex = 1;
				// Resetting isLastData lets load-more work again once page 1 reloads. Unlike
				// onCreate, the retry sends no loading indicator.
				isLastData = false;
				startHttp(ConstantValue.BOUTIQUE_SUBJECT_DETAILS_FIRST_LIST,
						false);
			} else
				promptHolder.goToSettings(this);
			break;
		case R.id.ll_friendly_prompt:
			pageIndex = 1;
			isLastData = false;
			startHttp(ConstantValue.BOUTIQUE_SUBJECT_DETAILS_FIRST_LIST, false);
			break;
		}
	}
}
