/*
 * Shows a paged list of subjects, and on page 1 the first item becomes a clickable header above
 * the list. startHttp posts the current pageIndex to the list URL, but only if
 * HttpRequestUtils.startHttpPrepare returns true. A successful response passes through
 * analysisJSON, which splits off the header and clears old rows on page 1. refreshDataAndUI then
 * fills the adapter, chooses between the list and a prompt view, and moves paging forward through
 * setPageIndex. Load-more requests go through FragmentActivityUtils.setLoadMore and the handler,
 * whose cases change the same isLastData and pageIndex fields that the response path updates.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BoutiqueSubjectBean;
import biz.cyrarex.wifi.ui.adapter.BoutiqueSubjectAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseSherlockFragmentActivity;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.BoutiqueSubjectHeadHolder;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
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
public class BoutiqueSubjectClassActivity extends BaseSherlockFragmentActivity
		implements OnClickListener {
	/**
	 * Filled by ViewUtils.inject in onCreate and null before it, so initContent must run after the
	 * injection.
	 */
	@ViewInject(R.id.etao_drop_down_etvPulldownListLayout)
	DropDownListView listView;

	/**
	 * Created in initContent; the HTTP callbacks and the click handler switch between its error,
	 * empty and list states.
	 */
	FriendlyPromptViewUtils promptHolder;

	private BoutiqueSubjectAdapter adapter;
	/**
	 * The adapter is built on this same list object, so rows appended here show after
	 * notifyDataSetChanged. setAdapter replaces both together.
	 */
	private List<BoutiqueSubjectBean> dataList;
	/**
	 * Set by analysisJSON from page 1. onClick reads its id to open the details screen.
	 */
	private BoutiqueSubjectBean subjectTodayBean;
	private View view;
	private Activity activity;

	/**
	 * Once true, load-more requests are refused until a page-1 response with items resets it.
	 */
	boolean isLastData = false;
	/**
	 * The page number that the next request sends, through setNameValuePair.
	 */
	int pageIndex = 1;

	private BoutiqueSubjectHeadHolder headHoler = null;
	private View headView;

	/**
	 * Runs on the main thread. Case 2 loads the page in pageIndex without a loading indicator,
	 * case 3 ends paging and case 4 advances the page. Returning true consumes every message.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 2:
				startHttp(false);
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
		activity = this;
		// Injection must come first because initContent uses listView at once.
		ViewUtils.inject(this);
		initContent(getLayoutInflater());
		startHttp(true);
		initSystemBarTint();
	}

	/**
	 * The header view is inflated here, before any response, so that refreshDataAndUI always has a
	 * headView to attach.
	 */
	private void initContent(LayoutInflater inflaterUtils) {
		pageIndex = 1;
		promptHolder = FriendlyPromptViewUtils.initPromptView(
				BoutiqueSubjectClassActivity.this, this);
		initHead(inflaterUtils);
		setAdapter();
		listViewListener();
	}

	private void initHead(LayoutInflater inflaterUtils) {
		headHoler = new BoutiqueSubjectHeadHolder();
		headView = InflaterUtils.setInjectInflaterView(headHoler,
				inflaterUtils, R.layout.etao_boutique_subject_head_rrly);
		// A header tap reaches onClick, which opens the details screen for subjectTodayBean.
		headHoler.rrlyTopHead.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Every return to the foreground sends a new request with whatever pageIndex currently
		// holds.
		startHttp(true);
		super.onResume();
	}

	// 沉浸状态栏
	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(BoutiqueSubjectClassActivity.this,
				true);
	}

	/**
	 * Failure only shows the server-error view, leaving pageIndex, isLastData and dataList
	 * unchanged.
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
						List<BoutiqueSubjectBean> list = analysisJSON(info.result);
						refreshDataAndUI(list);
					}
				});
	}

	final void refreshDataAndUI(List<BoutiqueSubjectBean> list) {
		boolean isCondition = false;
		// subjectTodayBean stays null until a page-1 response supplies the head; once set, every
		// page-1 response shows the header and counts as content, even when the list is empty.
		// Removing the header before adding it keeps a single copy on reload.
		if (pageIndex == 1 && subjectTodayBean != null) {
			listView.removeHeaderView(headView);
			listView.addHeaderView(headView);
			headHoler.fillData(subjectTodayBean, activity,
					HttpRequestUtils.requestHttpImage());
			isCondition = true;
		}
		// Later pages append to the rows kept from earlier pages; page 1 rows were cleared in
		// analysisJSON.
		if (!ListUtils.isEmpty(list)) {
			dataList.addAll(list);
			isCondition = true;
		}

		if (isCondition) {
			promptHolder.setFriendlyPromptView(false);
			VisibilityUtils.setVisible(listView);
			adapter.notifyDataSetChanged();
		} else if (ListUtils.isEmpty(dataList)) {
			promptHolder.setEmptyView();
		} else {
			adapter.notifyDataSetChanged();
		}

		// Paging advances only after the rows are stored, using the same list that analysisJSON
		// returned.
		setPageIndex(list);
		// Ends the list's loading state whatever the outcome.
		DropDownlistViewUtils.setOnComplete(listView);
	}

	private void setAdapter() {
		// Pull-to-refresh is off, so reloads come only from onResume, the prompt clicks and
		// load-more.
		listView.setCanRefresh(false);
		subjectTodayBean = null;
		dataList = new ArrayList<BoutiqueSubjectBean>();
		adapter = new BoutiqueSubjectAdapter(BoutiqueSubjectClassActivity.this,
				dataList);
		listView.setAdapter(adapter);
	}

	/**
	 * Returns an empty list when the success flag is false, the result is empty, or parsing
	 * throws.
	 */
	final List<BoutiqueSubjectBean> analysisJSON(String jsonString) {
		List<BoutiqueSubjectBean> list = new ArrayList<BoutiqueSubjectBean>();
		try {
			LogUtils.i("------------json = " + jsonString);
			JSONObject json = JSON.parseObject(jsonString);
			if (json.getBooleanValue(ConstantValue.SUCCESS)) {
				List<BoutiqueSubjectBean> value = JSON.parseArray(
						json.getString(ConstantValue.RESULT),
						BoutiqueSubjectBean.class);
				if (!ListUtils.isEmpty(value)) {
					list = value;
					// the first item of the first page is shown as the head
					if (pageIndex == 1) {
						subjectTodayBean = list.get(0);
						// The head is removed before setPageIndex sees the list; setPageIndex
						// counts it back in when measuring page 1.
						list.remove(0);
						// Page 1 replaces all earlier rows; clearing before refreshDataAndUI
						// appends prevents duplicates on reload.
						dataList.clear();
						isLastData = false;
					}
				}
			}
		} catch (Exception e) {
			// The empty list is still returned, and refreshDataAndUI runs with it.
			e.printStackTrace();
			LoggerUtils.info(e.toString());
			promptHolder.setServieErrorView();
		}

		return list;
	}

	private List<NameValuePair> setNameValuePair() {
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		params.add(new BasicNameValuePair("pageIndex",
				pageIndex + ""));
		params.add(new BasicNameValuePair("columnId", id));
		return params;
	}

	private void setPageIndex(List<BoutiqueSubjectBean> list) {
		if (!ListUtils.isEmpty(list)) {
			// For example, with PAGE_SIZE "10": page 1 returns 10 items and the head removal
			// leaves 9. Then 9+1=10 is not below 10, so pageIndex becomes 2. If page 2 then
			// returns 7 items, 7 < 10 and paging ends.
			if (list.size() + (pageIndex == 1 ? 1 : 0) < Integer.parseInt(ConstantValue.PAGE_SIZE)) {
				isLastData = true;
			} else {
				pageIndex++;
			}
		} else {
			// An empty page, including one returned after a parse failure, also ends paging.
			isLastData = true;
		}
	}

	/**
	 * isShowLoding is passed to startHttpPrepare, whose boolean result decides whether the request
	 * is sent.
	 */
	final void startHttp(boolean isShowLoding) {
		if (HttpRequestUtils.startHttpPrepare(promptHolder, listView,
				isShowLoding))
			lodingHttp(ConstantValue.BOUTIQUE_SUBJECT_LIST, setNameValuePair());
	}

	@Override
	public CharSequence getActivityTitle() {
		return ValuesConfig.getStringConfig(R.string.boutique_subject_title);
	}

	public void listViewListener() {
		listView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// isLastData is read when the gesture fires, not when the listener is registered.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rll_boutique_head:
			intent = new Intent(this, BoutiqueSubjectDetailsActivity.class);
			// The header is added to the list only when subjectTodayBean is non-null, so a tap
			// here comes after it has been set.
			intent.putExtra("id", subjectTodayBean.getId());
			startActivity(intent);
			BaseAnimation.translateBetweenActivity(activity);
			break;
		case R.id.btn_network:
			if (PhoneUtils.isNetworkOk(this)) {
				// A retry restarts at page 1. isLastData is reset later, by analysisJSON, once
				// page 1 returns items.
				pageIndex = 1;
				startHttp(true);
			} else
				promptHolder.goToSettings(this);
			break;
		case R.id.ll_friendly_prompt:
			pageIndex = 1;
			startHttp(true);
			break;
		}
	}
}
