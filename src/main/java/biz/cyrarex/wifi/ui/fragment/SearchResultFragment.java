/*
 * Shows keyword search results for apps in a paged drop-down list. Each page is fetched with an
 * HTTP request, and its JSON is parsed on a background thread. onCreateView builds the views,
 * prompt holder, adapter and load-more listener before sending the first request, because every
 * later callback uses them. The paging state, pageIndex and isLastData, is shared by the request
 * builder, the parser and the load-more listener. Rows are appended to tempList1 (accuracySearch)
 * and tempList2 (fuzzySearch), which the adapter reads directly. Both retry handlers clear these
 * lists and restart from page 1.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.SearchResultListEntity;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.ui.adapter.SearchKeyWordResultAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BitmapHelpSearch;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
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
 * 搜索结果列表展示
 * 
 * @类名 SearchResultFragment
 */
public final class SearchResultFragment extends BaseHttpAsyncFragment {
	/** 结果列表 */
	@ViewInject(R.id.dropdown_listview)
	DropDownListView listView;
	/** 适配器 */
	SearchKeyWordResultAdapter adapter;
	/** UI显示提示 */
	FriendlyPromptViewUtils promptHolder;
	/** 精确搜索结果 */
	List<AppResourceBean> tempList1;
	/** 模糊搜索结果 */
	List<AppResourceBean> tempList2;
	/** 异步加载图片 */
	public static BitmapUtils bitmapUtils;
	/**
	 * Root view inflated in onCreateView; it is the target of every view injection in this class.
	 */
	private View view;
	Context context;
	/** 关键字 */
	public String keyWord;
	/** 请求结果类型 */
	private int type = 1;
	/** 搜索类型 */
	private int searchType = 0;
	/** 是否为最后一页 */
	boolean isLastData = false;
	/**
	 * One-based number of the next page to request; onPostExecute advances it only after a full
	 * page comes back.
	 */
	int pageIndex = 1;
	String TAG = "SearchResultFragment";
	/** 设置信息 **/
	SettingInfo settingInfo = null;
	/** 显示加载提示语句 */
	@ViewInject(R.id.loading_desc)
	private TextView loadingDesc;
	
	/**
	 * 
	 * @描述: 初始化分页
	 * @参数： void
	 * @返回： void
	 */
	private void initAdapter() {
		// The adapter keeps these list references, so later code must change them in place with
		// addAll or clear and never reassign them.
		tempList1 = new ArrayList<AppResourceBean>();
		tempList2 = new ArrayList<AppResourceBean>();
		// bitmapUtils and settingInfo must already be set, which onCreateView does before calling
		// this method.
		adapter = new SearchKeyWordResultAdapter(getActivity(), tempList1,tempList2, bitmapUtils,settingInfo);
		listView.setAdapter(adapter);
		listView.setCanRefresh(false);
		// Scrolling to the end fires the OnLoadMoreListener installed in initListView.
		listView.setAutoLoadMore(true);// 自动加载更多
	}

	/**
	 * 获取内容
	 * 
	 * @param inflater
	 */
	private void initContent(LayoutInflater inflater) {
		// Fills the @ViewInject fields listView and loadingDesc from view; this must run before
		// initAdapter touches listView.
		ViewUtils.inject(this, view);
	}

	/**
	 * 
	 * @描述: 初始化提示
	 * @参数： void
	 * @返回： void
	 */
	private void initPromptView() {
		promptHolder = new FriendlyPromptViewUtils();
		// Binds the prompt holder's views from the same root view, so its fields are non-null only
		// after this call.
		ViewUtils.inject(promptHolder, view);
		// 刷新
		promptHolder.friendlyPromptView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry restarts from the first page: paging is reset and both lists are
						// cleared and redrawn, so stale rows are not shown above the new results.
						pageIndex = 1;
						isLastData = false;
						tempList1.clear();
						tempList2.clear();
						adapter.notifyDataSetChanged();
						sendHttpRequest();
					}
				});
		// 网络设置/点击刷新
		promptHolder.networkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击刷新或打开网络设置界面
				if ("点击刷新".equals(promptHolder.networkButton.getText())) {
					pageIndex = 1;
					isLastData = false;
					tempList1.clear();
					tempList2.clear();
					adapter.notifyDataSetChanged();
					sendHttpRequest();
				} else if ("网络设置".equals(promptHolder.networkButton.getText())) {
					Intent intent = new Intent(
							android.provider.Settings.ACTION_SETTINGS);
					getActivity().startActivity(intent);
				}
				// Relabels the prompt for the current connectivity. When connected it shows the
				// first info and settings strings and hides the error text; otherwise it shows the
				// no-network texts. onResume repeats this check.
				if (promptHolder.networkButton.getVisibility() == View.VISIBLE) {
					if (NetUtils.checkNetWork(MyApplication.appContext)) {
						promptHolder.tvPromptInfo
								.setText(getResources()
										.getString(R.string.no_network_error_info1));
						promptHolder.networkButton.setText(getResources()
								.getString(R.string.network_settings1));
						promptHolder.tvErrorInfo.setVisibility(View.GONE);
					} else {
						promptHolder.tvErrorInfo.setVisibility(View.VISIBLE);
						promptHolder.networkButton.setText(getResources()
								.getString(R.string.network_settings));
						promptHolder.tvPromptInfo.setText(getResources()
								.getString(R.string.no_network_error_info));
					}
				}
			}
		});
	}

	/**
	 * 发送Http请求
	 */
	final void sendHttpRequest() {
		// Without a network, no request is sent and the network error view is shown instead.
		if (NetUtils.checkNetWork(MyApplication.appContext)) {
			getAppHttpRequestData(ConstantValue.APP_SearchKeyWord,
					setNameValuePair(pageIndex));

		} else {
			// 无网络
			promptHolder.setNetWorkErrorView();
			LogUtils.i(TAG + "----->无网络异常");
		}
	}

	/**
	 * 拼接参数列表
	 */
	private List<NameValuePair> setNameValuePair(int pageIndex) {
		List<NameValuePair> temp = new ArrayList<NameValuePair>();
		int pageSize = 0;
		// The first page asks for searchResultFirst rows and later pages ask for
		// searchResultSecond. The parser compares the returned count with the same constant to
		// detect the last page.
		if (pageIndex == 1)
			pageSize = ConstantValue.searchResultFirst;
		else
			pageSize = ConstantValue.searchResultSecond;

		temp.add(new BasicNameValuePair("pageSize", "" + pageSize));
		temp.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
		// The keyword is read from the fragment arguments here, not from the keyWord field.
		temp.add(new BasicNameValuePair("keyWords", getArguments().getString(
				"SearchkeyWord")));
		TerminalData terminalData = new TerminalData();
		temp.add(new BasicNameValuePair("imei", terminalData
				.getSavedImei(MyApplication.appContext)));
		temp.add(new BasicNameValuePair("channelCode", GlobalParams.CHANNEL_CODE));
		temp.add(new BasicNameValuePair("marketVersion",PhoneUtils.getVersionCode(MyApplication.appContext)));
		// type is never changed from 1. searchType is taken from the arguments in onCreateView
		// before the first request.
		temp.add(new BasicNameValuePair("type", type + ""));
		temp.add(new BasicNameValuePair("searchType", searchType + ""));
		return temp;
	}

	/**
	 * 数据处理
	 * 
	 * @param info
	 */
	public void asyncProcessData(String info) {
		// Parses on a background thread and keeps the results in the task's own fields. The shared
		// lists and paging state are changed only in onPostExecute.
		new AsyncTask<String, Void, String>() {
			// Parsed rows and paging outcome, applied on the UI thread in onPostExecute.
			List<AppResourceBean> rows1 = new ArrayList<AppResourceBean>();
			List<AppResourceBean> rows2 = new ArrayList<AppResourceBean>();
			boolean lastPage = false;
			boolean nextPage = false;

			@Override
			protected String doInBackground(String... params) {

				// The returned string, "empty", "success" or "exception", selects the view that
				// onPostExecute shows.
				String result = "empty";

				try {
					JSONObject data = JSON.parseObject(params[0]);
					LogUtils.i(TAG+"---->"+data);
					// A response whose success flag is false is treated the same as no results.
					if (data.getBooleanValue(ConstantValue.SUCCESS)) {
						JSONObject jo = JSON.parseObject(data.getString(ConstantValue.RESULT));
						SearchResultListEntity entity = new SearchResultListEntity();
						entity.setAccuracySearchList(JSON.parseArray(jo.getString("accuracySearch"),AppResourceBean.class));
						entity.setFuzzySearchList(JSON.parseArray(jo.getString("fuzzySearch"),AppResourceBean.class));
						List<AppResourceBean> results1 = new ArrayList<AppResourceBean>();
						List<AppResourceBean> results2 = new ArrayList<AppResourceBean>();
						results1 = entity.getAccuracySearchList();
						results2 = entity.getFuzzySearchList();
						// When both lists are null or empty the result is "empty", and pageIndex
						// stays unchanged.
						if (ListUtils.isEmpty(results1) && ListUtils.isEmpty(results2)) {
							result = "empty";
						} else {
							// When both lists have rows, their combined size is checked against
							// the page size. With a page size of 20, 12 exact plus 5 fuzzy rows
							// gives 17 < 20, so this is the last page; 15 plus 5 gives 20, so a
							// next page is requested.
							if(!ListUtils.isEmpty(results1) && !ListUtils.isEmpty(results2)) {
								//第一页，判断返回结果数量是否小于请求的数量
								if(pageIndex == 1) {									
									if((results1.size()+results2.size())<ConstantValue.searchResultFirst) {
										lastPage = true;
									}else {
										nextPage = true;
									}
								}
								else { //第二页及以后
									if((results1.size()+results2.size())<ConstantValue.searchResultSecond) {
										lastPage = true;
									}else {
										nextPage = true;
									}
								}
								// Rows are collected here and appended in onPostExecute to the
								// lists the adapter was built with in initAdapter, before
								// notifyDataSetChanged.
								rows1.addAll(results1);
								rows2.addAll(results2);
							}
							else if (!ListUtils.isEmpty(results1) && ListUtils.isEmpty(results2)) {
								//第一页，判断返回结果数量是否小于请求的数量
								if(pageIndex == 1) {									
									// Only the exact rows are present here, so their count alone
									// decides whether this is the last page.
									if(results1.size()<ConstantValue.searchResultFirst) {
										lastPage = true;
									}else {
										nextPage = true;
									}
								}
								else { //第二页及以后
									if(results1.size()<ConstantValue.searchResultSecond) {
										lastPage = true;
									}else {
										nextPage = true;
									}
								}
								rows1.addAll(results1);
							}else if (ListUtils.isEmpty(results1) && !ListUtils.isEmpty(results2)) {
								//第一页，判断返回结果数量是否小于请求的数量
								if(pageIndex == 1) {									
									// Only the fuzzy rows are present here, so their count alone
									// decides whether this is the last page.
									if(results2.size()<ConstantValue.searchResultFirst) {
										lastPage = true;
									}else {
										nextPage = true;
									}
								}
								else { //第二页及以后
									if(results2.size()<ConstantValue.searchResultSecond) {
										lastPage = true;
									}else {
										nextPage = true;
									}
								}
								rows2.addAll(results2);
							}
							result = "success";
						}
					}else {
						result = "empty";
					}
				} catch (Exception e) {
					// Any exception while parsing, including access to a missing JSON object, is
					// reported as "exception" and shows the service error view.
					e.printStackTrace();
					LoggerUtils
							.info(e.toString() + TAG + "--->解析Json出错");
					result = "exception";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// An empty result shows the empty-keyword prompt even on later pages. The list and
				// pageIndex are left unchanged.
				if ("empty".equals(result)) {
					promptHolder.setEmptyKeyWords();
				} else if ("exception".equals(result)) {
					promptHolder.setServieErrorView();
				} else if ("success".equals(result)) {
					// Appends to the lists the adapter was built with, so notifyDataSetChanged
					// shows the new rows.
					tempList1.addAll(rows1);
					tempList2.addAll(rows2);
					// A last page sets isLastData, which makes the next onLoadMore stop instead of
					// sending a request. A full page advances pageIndex.
					if (lastPage) {
						isLastData = true;
					} else if (nextPage) {
						pageIndex++;
					}
					// Ends the list's load-more state so another load can be triggered.
					listView.onLoadMoreComplete();
					adapter.notifyDataSetChanged();
					promptHolder.setFriendlyPromptView(false);
					listView.setVisibility(View.VISIBLE);
				}
			}
		}.execute(info);
	}

	/**
	 * 获取服务器数据
	 * 
	 * @param url
	 */
	public void getAppHttpRequestData(StringBuffer url,List<NameValuePair> parames) {
		// The parameters are sent as query-string parameters even though the method is POST.
		RequestParams parameter = new RequestParams();
		parameter.addQueryStringParameter(parames);
		HttpUtils httpUtils = new HttpUtils();
		LogUtils.i(TAG+"url--->"+url.toString()+parameter.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, url.toString(), parameter,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the service error view is shown; onLoadMoreComplete is not
						// called here.
						promptHolder.setServieErrorView();
					}

					@Override
					public void onStart() {
						super.onStart();
						// Only the first page hides the list and shows the full loading view.
						// Later pages keep the list visible while loading.
						if (pageIndex == 1) {
							listView.setVisibility(View.GONE);
							promptHolder.setLoadingView();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Passes the raw response body to the background parser.
						asyncProcessData(responseInfo.result);
					}
				});
	}

	/**
	 * 
	 * @描述: 初始化列表
	 * @参数： void
	 * @返回： void
	 */
	public void initListView() {
		listView.setDividerHeight(0);
		listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// After the last page, it ends the loading state, removes the load-more control,
				// shows a toast and turns off auto load, so no further requests are sent.
				if (isLastData) {
					listView.onLoadMoreComplete();
					listView.removeLoadMore();
					PromptManager
							.showToast(
									context,
									MyApplication.appContext
											.getString(R.string.last_data_tip));
					listView.setAutoLoadMore(false);
				} else {
					// Requests the page held in pageIndex, which onPostExecute advanced after the
					// previous full page.
					sendHttpRequest();

				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// settingInfo must be read before initAdapter passes it to the adapter.
		settingInfo = SetMarkImpl.getInstance().findMark();
		view = inflater.inflate(R.layout.fragment_app_list_container, null);
		BitmapHelpSearch bhp = new BitmapHelpSearch();
		// The static bitmapUtils is replaced each time the view is created and is handed to the
		// adapter in initAdapter.
		bitmapUtils = bhp.getBitmapUtils(getActivity().getApplicationContext(),
				R.drawable.default_icon, R.drawable.default_icon);
		// This order is required: views are injected first, then the prompt holder, adapter and
		// listener are set up, and only then is the request sent.
		initContent(inflater);
		// UI提示
		initPromptView();
		initAdapter();
		initListView();
		Bundle bundle = getArguments();
		keyWord = bundle.getString("SearchkeyWord");
		// searchType must be read before sendHttpRequest builds the parameters.
		searchType = bundle.getInt("searchType");
		sendHttpRequest();
		return view;
	}

	@Override
	public void onResume() {
		// When the prompt is still visible on return, for example from system settings, the
		// network labels are refreshed to match the current connectivity.
		if (promptHolder.friendlyPromptView != null
				&& promptHolder.friendlyPromptView.getVisibility() == View.VISIBLE) {
			if (promptHolder.networkButton.getVisibility() == View.VISIBLE) {
				if (NetUtils.checkNetWork(MyApplication.appContext)) {
					promptHolder.tvPromptInfo.setText(getResources()
							.getString(R.string.no_network_error_info1));
					promptHolder.networkButton.setText(getResources()
							.getString(R.string.network_settings1));
					promptHolder.tvErrorInfo.setVisibility(View.GONE);
				} else {
					promptHolder.tvErrorInfo.setVisibility(View.VISIBLE);
					promptHolder.networkButton.setText(getResources()
							.getString(R.string.network_settings));
					promptHolder.tvPromptInfo.setText(getResources()
							.getString(R.string.no_network_error_info));
				}
			}
		}
		if (adapter != null) {
			// Refreshes the adapter's image-loading state and redraws the rows when the fragment
			// resumes.
			adapter.setIsLoaingImag();
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
