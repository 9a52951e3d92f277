/*
 * Loads a paged list of boutique subjects over HTTP and shows it in a drop-down list view whose
 * header shows the first item of page one. onCreateView builds the views, starts the first request
 * and registers a network-change receiver. Each request goes through lodingHttp. Its reply is
 * parsed by analysisJSON and applied by refreshDataAndUI, which then updates paging through
 * setPageIndex. The fields pageIndex and isLastData are shared by the load-more listener, the
 * handler, click handling, the network receiver and the response callback. Page one replaces the
 * rows and the header, and later pages append rows.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BoutiqueSubjectBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.activity.BoutiqueSubjectDetailsActivity;
import biz.cyrarex.wifi.ui.adapter.BoutiqueSubjectAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.BoutiqueSubjectHeadHolder;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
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

public class BoutiqueSubjectFragment extends
		BaseHttpAsyncFragment implements View.OnClickListener{

	private View view;
	@ViewInject(R.id.dropList)
	DropDownListView listView;
	private BoutiqueSubjectAdapter adapter;

	boolean isLastData = false;
	int pageIndex = 1;
	private List<BoutiqueSubjectBean> dataList;
	FriendlyPromptViewUtils promptHolder;
	private BoutiqueSubjectBean subjectTodayBean;
	private boolean isTodayBeanLoaded = false;
	private View headView;
	private BoutiqueSubjectHeadHolder headHoler = null;
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initContent must run before startHttp, because request preparation and the response path
		// use promptHolder, the adapter and dataList, which are created there.
		activity = getActivity();
		initContent(inflater);
		startHttp(true);
		registerNetChangedRecervier();
		return view;
	}

	private void initContent(LayoutInflater inflater) {
		// Paging starts again at 1 whenever the content is rebuilt.
		pageIndex = 1;
		view = InflaterUtils.setInjectInflaterDropListview(this, inflater,
				null);
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
		initHead(inflater);
		setAdapter();
		listViewListener();
	}

	private void initHead(LayoutInflater inflater) {
		headHoler = new BoutiqueSubjectHeadHolder();
		headView = InflaterUtils.setInjectInflaterView(headHoler,
				inflater, R.layout.item_boutiquesubject_head_layout);
		headHoler.rrlyTopHead.setOnClickListener(this);
	}

	/**
	 * HttpRequestUtils.startHttpPrepare decides whether a request is sent at all; when it returns
	 * false nothing is sent and no callback runs. The flag is false only for the handler-driven
	 * fetch in message code 2.
	 */
	final void startHttp(boolean isFriendlyPromptView) {
		boolean isPreparedForAction = HttpRequestUtils
				.startHttpPrepare(promptHolder, listView,
						isFriendlyPromptView);
		if (isPreparedForAction) {
			lodingHttp(ConstantValue.BOUTIQUE_SUBJECT_LIST, setNameValuePair());
		}
	}

	private List<NameValuePair> setNameValuePair() {
		List<NameValuePair> nameValuePair = BaseListItemHolderUtils
				.setBaseNameValuePair(getActivity());
		// pageIndex is read when the request is built, so the request asks for whatever page the
		// shared counter points to at that moment.
		nameValuePair.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		nameValuePair.add(new BasicNameValuePair("columnId",
				new ConstantValue().BOUTIQUE_SUBJECT));
		return nameValuePair;
	}

	private void lodingHttp(StringBuffer url, List<NameValuePair> params) {
		// The page is captured so that a late reply can be recognised. If a request for page 3 is
		// pending and a network change resets pageIndex to 1, the page-3 reply arrives with 3 != 1
		// and onSuccess drops it.
		final int requestPageIndex = pageIndex;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, url.toString(), HttpRequestUtils
				.httpParams(url, params), new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtils.i("------->>onStart()");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("------->>onFailure()");
				// A failed request switches to the error view and completes the list's loading state.
				promptHolder.setServieErrorView();
				DropDownlistViewUtils.setOnComplete(listView);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("------->>onSuccess()");
				if (requestPageIndex != pageIndex) {
					return;
				}
				List<BoutiqueSubjectBean> list = analysisJSON(responseInfo.result);
				refreshDataAndUI(list);
			}
		});
	}

	final List<BoutiqueSubjectBean> analysisJSON(String result) {
		List<BoutiqueSubjectBean> list = new ArrayList<BoutiqueSubjectBean>();
		// This is reset on every parse, so a reply without a usable first page never enters the
		// header branch in refreshDataAndUI and never gets the extra count in setPageIndex.
		isTodayBeanLoaded = false;
		try {
			LogUtils.i("------------json = " + result);
			JSONObject jsonObject = JSON.parseObject(result);
			boolean flag = jsonObject.getBooleanValue(ConstantValue.SUCCESS);
			if (flag) {
				// The item array sits under the RESULT key and is mapped to beans in one pass.
				// When SUCCESS is false, the empty list created above is returned.
				String excel = jsonObject.getString(ConstantValue.RESULT);
				list = JSON.parseArray(excel, BoutiqueSubjectBean.class);

				// on the first page the first entry is shown as the header
				if (!ListUtils.isEmpty(list) && pageIndex == 1) {
					subjectTodayBean = list.get(0);
					list.remove(0);
					isTodayBeanLoaded = true;
					// Clearing here makes a page-one reload replace the rows already shown instead
					// of appending to them.
					dataList.clear();
				}
			}
		} catch (Exception e) {
			// Parse errors switch to the error view, but the method still returns its list, so
			// refreshDataAndUI runs afterwards as usual; any other Throwable is swallowed
			// silently.
			e.printStackTrace();
			LoggerUtils.info(e.toString());
			promptHolder.setServieErrorView();
		} catch (Throwable error) {
		}
		return list;
	}

	final void refreshDataAndUI(List<BoutiqueSubjectBean> list) {

		// flag becomes true when this reply brought a header bean, at least one row, or both; only
		// then is the prompt view hidden and the list made visible.
		boolean flag = false;
		// Runs on page 1 only when this reply supplied the header item.
		if (pageIndex == 1 && isTodayBeanLoaded) {
			flag = true;
			// Removing the header before adding it keeps a single copy when page one loads again,
			// for example after a network change or on resume.
			listView.removeHeaderView(headView);
			listView.addHeaderView(headView);
			headHoler.fillData(subjectTodayBean, activity,
					HttpRequestUtils.requestHttpImage());
		}

		if (!ListUtils.isEmpty(list)) {
			flag = true;
			dataList.addAll(list);
		}

		if (flag) {
			promptHolder.setFriendlyPromptView(false);
			VisibilityUtils.setVisible(listView);
			adapter.notifyDataSetChanged();
		} else {
			// When nothing new arrived and no rows are held, the empty view is shown; otherwise
			// the rows already loaded stay and the adapter is refreshed.
			if (ListUtils.isEmpty(dataList)) {
				promptHolder.setEmptyView();
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		
		// Paging state is updated before the list is told that loading is complete, so the next
		// load-more sees the new isLastData.
		setPageIndex(list);
		DropDownlistViewUtils.setOnComplete(listView);
	}

	private void setAdapter() {
		listView.setCanRefresh(false);
		// Starting with an empty bean means a header click before any reply does not dereference
		// null.
		subjectTodayBean = new BoutiqueSubjectBean();
		// dataList is handed to the adapter here; analysisJSON and refreshDataAndUI later clear or
		// extend this field and then call notifyDataSetChanged.
		dataList = new ArrayList<BoutiqueSubjectBean>();
		adapter = new BoutiqueSubjectAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);
	}

	private void registerNetChangedRecervier() {
		IntentFilterUtils intentFilterUtils = new IntentFilterUtils() {

			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				return keep(new NetStateChangedReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// The broadcast replayed on registration is skipped: onCreateView has just loaded.
						if (!isInitialStickyBroadcast()) {
							handleOnNetStateChanged();
						}
					}

					@Override
					public void handleOnNetStateChanged() {
						// A network change restarts from page one and clears the end-of-list mark,
						// so the whole list is fetched again.
						pageIndex = 1;
						isLastData = false;
						startHttp(true);
					}
				});
			}
		};
		intentFilterUtils.register(getActivity());
	}

	public void listViewListener() {
		listView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_boutique_head:
			Intent intent = new Intent(activity,BoutiqueSubjectDetailsActivity.class);
			// The detail screen gets the id of the header bean, which stays the empty bean from
			// setAdapter until page one has loaded.
			intent.putExtra("id", subjectTodayBean.getId());
			activity.startActivity(intent);
			BaseAnimation.translateBetweenActivity(activity);
			break;
		case R.id.ll_friendly_prompt:
			pageIndex = 1;
			startHttp(true);
			break;
		case R.id.btn_network:
			// The button reloads page one when a working connection is reported; otherwise
			// promptHolder sends the user to settings.
			boolean flag = PhoneUtils.isNetworkOk(getActivity());
			if (flag) {
				pageIndex = 1;
				startHttp(true);
			} else {
				promptHolder.goToSettings(getActivity());
			}
			break;

		default:
			break;
		}
	}

	private void setPageIndex(List<BoutiqueSubjectBean> list) {

		if (!ListUtils.isEmpty(list)) {
			// The header bean counts toward the page size because it was cut from the same reply.
			// If PAGE_SIZE were 10, a full first page gives 9 rows plus the header: 9 + 1 = 10 is
			// not below 10, so pageIndex moves to 2. A reply of 6 gives 5 + 1 = 6 < 10, which
			// marks the last page.
			if (list.size() + (isTodayBeanLoaded ? 1 : 0) < Integer
					.parseInt(ConstantValue.PAGE_SIZE)) {
				isLastData = true;
			} else {
				pageIndex++;
			}
		} else {
			// An empty list ends paging, including a page one that held only the header item.
			isLastData = true;
		}
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			// Code 1 hands the list to FragmentActivityUtils.setIsLastData. Code 2 fetches the
			// page at pageIndex without the prompt view. Code 3 sets isLastData, and code 4
			// advances pageIndex. Other codes are ignored.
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

			default:
				break;
			}
			return true;
		}
	});

	@Override
	public void onResume() {
		// Each resume requests the page at the current pageIndex again, with the prompt view
		// enabled; pageIndex is not reset here.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		startHttp(true);
		super.onResume();
	}
}
