/*
 * Shows a paged list of the logged-in user's app download history. onCreate wires the list,
 * adapter and prompt views, then startHttp checks the network and initHttp builds a request for
 * the current pageIndex with 20 items per page. queryTimeTunnel posts it, and parseJson appends
 * the returned beans to timeTunnelList, which the adapter displays. pageIndex, isLastData and
 * count are shared state: parseJson either advances pageIndex or marks the last page, and the
 * load-more listener reads isLastData to choose between another request and ending paging.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.ui.adapter.TimeTunnelAdapter;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.NotDataViewUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@ContentView(R.layout.activity_time_tunnel)
public class TimeTunnelActivity extends BaseActionBarActivity {
	private TimeTunnelAdapter adapter;
	/**
	 * Accumulates every page received; the adapter holds this same list, so pages are appended
	 * rather than replaced and notifyDataSetChanged shows them.
	 */
	private List<AppResourceBean> timeTunnelList;
	DropDownListView listView;
	/**
	 * 1-based page requested next; only parseJson advances it, and only after a full page arrives.
	 */
	int pageIndex = 1;
	FriendlyPromptViewUtils promptHolder;
	private NotDataViewUtils notData;
	/**
	 * Set once the running total falls short of pageIndex*20; nothing here resets it, so after
	 * that scrolling sends no more requests.
	 */
	boolean isLastData = false;//最后一页
	
	@SuppressWarnings("deprecation")
	private void initNotDataView() {
		notData = new NotDataViewUtils(this);
		ViewUtils.inject(notData, this);
		// Starts hidden; parseJson shows it only when a response is empty and nothing has been
		// loaded yet.
		notData.setNotDataView(false);
	}
	private void initPromptView() {
		promptHolder = new FriendlyPromptViewUtils();
		ViewUtils.inject(promptHolder, this);
		// Tapping the prompt area reruns startHttp, which is how the network-error view lets the
		// user try again.
		promptHolder.friendlyPromptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHttp();
            }
        });
	}
	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	final void startHttp() {
		if (NetUtils.checkNetWork(this)) {
			// The request is only queued asynchronously, so the prompt is hidden straight after;
			// the callback's onStart shows loading again for the first page.
			promptHolder.setLoadingView();
			initHttp();
			promptHolder.setFriendlyPromptView(false);
			LogUtils.i("======promptHolder:"+promptHolder);
		} else {
			promptHolder.setNetWorkErrorView(this);
		}
	}
	
	@Override
	public CharSequence getActivityTitle() {
		return getString(R.string.more_use_timeTunnel);
	}
	/**
	 * Limits the last-page toast to one showing per activity instance.
	 */
	int count;
	
	public void initHttp() {
		StringBuffer timeTunnelUrl = new StringBuffer(ConstantValue.REQUEST_URL)
		                .append("userBehaviorStatisticGetDownHistory.action");

		//查询登陆的用户id
        String userId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE);
        List<NameValuePair> requestList = new ArrayList<NameValuePair>();   
	    //内容参数封装
        requestList.add( new BasicNameValuePair("userId", userId));
        // Uses whatever pageIndex holds now, so calling this twice before a response repeats the
        // same page.
        requestList.add( new BasicNameValuePair("pageIndex", pageIndex+""));
        requestList.add( new BasicNameValuePair("pageSize", "20"));
		queryTimeTunnel(timeTunnelUrl, requestList);// 获取数据
	}
	
	public void initListView(){
		listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {   
            public void onLoadMore() {
            	if (isLastData) {
					// No toast when the whole history fit in the first page; otherwise the message
					// appears on the first extra scroll only.
					if(pageIndex !=1&& count<1){
		        		count++;
		        		PromptManager.showToast(TimeTunnelActivity.this, MyApplication.appContext.getString(R.string.bestone_tip_last_page));
		        	}
					//加载完毕(将底部视图隐藏)
					DropDownlistViewUtils.setOnComplete(listView);
					 // 移除底部视图  
                    listView.removeLoadMore();  
				}else {
					listView.removeLoadMore();  
					initHttp();
				}
            }   
        });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);//查找控件
		initPromptView();
		initNotDataView();
		listView = (DropDownListView) findViewById(R.id.drop_down_list_view);
		if(timeTunnelList == null){
			timeTunnelList = new ArrayList<AppResourceBean>();
		}
		adapter = new TimeTunnelAdapter(timeTunnelList, this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		// Pull-to-refresh is off; only load-more paging is used.
		listView.setCanRefresh(false);
		
		initSystemBarTint();
		initListView();
		
		// First page request; it must come after initPromptView because startHttp uses
		// promptHolder.
		startHttp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows are re-bound each time the activity returns to the foreground.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("ShowToast")
	public void parseJson(String timer) {
		try {
			JSONObject jsonObject = JSON.parseObject(timer);
			LogUtils.d("timer"+timer);
			if (jsonObject != null) {
				String s = jsonObject.getString("message");
				if("false".equals(s)){
				    Toast.makeText(MyApplication.appContext, "请求失败！", Toast.LENGTH_LONG).show();
				}
				// The history array sits inside a result object as a JSON string, so it is parsed
				// in two steps.
				JSONObject json = JSON.parseObject(jsonObject.getString("result"));
				String listUserDownHistory = json.getString("listUserDownHistory");
				// An empty array shows the no-data view only when nothing has been loaded; on
				// later pages the list is left as it is.
				if(listUserDownHistory.trim().isEmpty() || "[]".equals(listUserDownHistory)){
				    if (ListUtils.isEmpty(timeTunnelList)) {
				        notData.setNotDataView(true);
                        Toast.makeText(TimeTunnelActivity.this, "你还没有任何下载的应用！", Toast.LENGTH_LONG).show();
				    }
				}else{
				    notData.setNotDataView(false);
				    List<AppResourceBean> ppResourceList = JSON.parseArray(listUserDownHistory, AppResourceBean.class);
				    timeTunnelList.addAll(ppResourceList);
				}
				if (!ListUtils.isEmpty(timeTunnelList)) {
					// Example with 20 per page: page 1 returns 20, size 20 is not below 20, so
					// pageIndex becomes 2; page 2 returns 5, size 25 is below 40, so paging stops.
					// Comparing the running total relies on every earlier page having been full.
					if(timeTunnelList.size()<(pageIndex*20)){
						LogUtils.i("最后一页="+pageIndex);
						isLastData = true;
						listView.removeLoadMore();
					}else {
						pageIndex++;
					}
				}
				// Both list states are reset after every parsed response, so the footer and header
				// stop showing progress.
				listView.onLoadMoreComplete();// "上拉加载更多"还原
				listView.onRefreshComplete();// 最上方"下拉刷新"处还原
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(MyApplication.appContext, "数据加载失败！", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any parsing error, including a missing field, ends in the server-error prompt; the
			// list keeps what it already held.
			LoggerUtils.info(e.toString());
			promptHolder.setServieErrorView();
		}
	}

	/**
	 * 以POST方式请求下载历史，参数封装到RequestParams中
	 **/
	public void queryTimeTunnel(StringBuffer url, List<NameValuePair> parameters) {
		RequestParams params = new RequestParams();
		// Parameters go into the query string even though the method is POST.
		params.addQueryStringParameter(parameters);
		HttpUtils httpUtils = new HttpUtils();
		LogUtils.i("url:  "+url);
		LogUtils.i("params: "+params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, url.toString(), params, new RequestCallBack<String>() {

			@SuppressLint("ShowToast")
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("--->>onFailure()"+"------TimeTunnelActivity");
				promptHolder.setServieErrorView();
				// The footer and header are reset here too, so a failed page leaves the list able
				// to try loading again.
				listView.onLoadMoreComplete();// "上拉加载更多"还原
				listView.onRefreshComplete();// 最上方"下拉刷新"处还原
			}

			@Override
			public void onStart() {
				LogUtils.i("--->>onStart()"+"------TimeTunnelActivity");
				// Later pages show progress in the list footer, so the full-screen loading view is
				// only for the first page.
				if (pageIndex == 1) {
					promptHolder.setLoadingView();// 加载中...
				}
			}

			@SuppressLint("ShowToast")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("--->>onSuccess()"+"------responseInfo.result" + responseInfo.result);
				promptHolder.setFriendlyPromptView(false);// 隐藏
				parseJson(responseInfo.result);
			}
		});
	}

}
