/*
 * Shows a paged, pull-to-refresh list of points income records. getListData posts to the point-log
 * endpoint with the current pageIndex and appends each page to dataList, the same list the adapter
 * renders. Paging state lives in isLastData and pageIndex and is changed only through messages to
 * the handler: 0 resets and reloads, 1 marks the list end, 2 loads the next page, 3 flags the last
 * page, and 4 advances the page. The refresh and load-more listeners hand the handler to
 * FragmentActivityUtils, which sends those messages.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.IntegralInComeBean;
import biz.cyrarex.wifi.ui.adapter.IntegralInComeAdapter;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralInComeActvitity extends Activity implements View.OnClickListener {
	private Context context;
	@ViewInject(R.id.llty_return)
	private LinearLayout llty_return;
	@ViewInject(R.id.iv_return_title)
	private EditText iv_return_title;

	@ViewInject(R.id.lin_loading)
	LinearLayout lin_loading;

	private FriendlyPromptViewUtils promptHolder;
	@ViewInject(R.id.iv_loader)
	private ImageView iv_loading;// * 加载刷新图标

	@ViewInject(R.id.list_view)
	DropDownListView listView;
	IntegralInComeAdapter adapter;
	List<IntegralInComeBean> dataList;

	/**
	 * This becomes true once a page returns fewer than 20 records, and message 0 resets it. Its
	 * current value is passed to setLoadMore on each load-more gesture.
	 */
	boolean isLastData = false;

	/**
	 * The page number sent with every request starts at 1. It is advanced only by message 4, which
	 * is sent after a full page of 20.
	 */
	int pageIndex = 1;

	/**
	 * This is built with the no-argument Handler constructor inside a field initializer, so it is
	 * bound to the looper of the thread constructing the activity. The network callbacks also post
	 * here, so each state change runs after the callback that sent it has returned.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isLastData = false;
				pageIndex = 1;
				// The list is cleared in place rather than replaced, because the adapter holds
				// this same list object.
				dataList.clear();
				getListData();
				break;
			case 1:
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 2:
				// Each load-more request reuses the current pageIndex. A previous full page has
				// already advanced it through message 4, so the next page is fetched.
				getListData();

				break;
			case 3:
				isLastData = true;
				break;
			case 4:
				pageIndex += 1;
				break;

			default:
				break;
			}
			return true;
		}
	});

	private void initView() {
		dataList = new ArrayList<IntegralInComeBean>();
		llty_return.setOnClickListener(this);
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, this);
		promptHolder.setFriendlyPromptView(false);
		setAdapter();
		listViewListener();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integralin);

		ViewUtils.inject(this);
		initView();
		// The spinner runs until onSuccess or onFailure hides lin_loading.
		AnimationRotate.rotatebolowImage(iv_loading);// *加载动画
		getListData();
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.llty_return:
			finish();
			break;

		default:
			break;
		}
	}

	/*** 设置listView适配器 */
	private void setAdapter() {
		// This second list replaces the one made in initView. From here on the field and the
		// adapter share this list, which the handler clears and the callback appends to.
		dataList = new ArrayList<IntegralInComeBean>();
		adapter = new IntegralInComeAdapter(this, dataList, this);
		listView.setAdapter(adapter);
	}

	private List<NameValuePair> setListValuePair() {
		String userId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERId);

		List<NameValuePair> listValuePair;

		listValuePair = BaseListItemHolderUtils.setBaseNameValuePair(this);
		listValuePair.add(new BasicNameValuePair("user.id", userId));

		listValuePair.add(new BasicNameValuePair("channelId", GlobalParams.CHANNEL_CODE));
		// The page number is sent as a string. For example, after two full pages it reads "3".
		listValuePair.add(new BasicNameValuePair("pageIndex", "" + pageIndex));

		return listValuePair;
	}

	/**
	 * *获取列表数据
	 */
	public void getListData() {

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		RequestParams params = HttpRequestUtils.httpParams(ConstantValue.GETPOINTLOGLIST, setListValuePair());

		httpUtils.send(HttpMethod.POST, ConstantValue.GETPOINTLOGLIST.toString(), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						// On failure the loading view is hidden, the list's refresh or load state
						// is ended, and the list is shown. Whatever records were already loaded
						// stay visible.
						lin_loading.setVisibility(View.GONE);
						DropDownlistViewUtils.setOnComplete(listView);
						DropDownlistViewUtils.setDropDownlistViewVisibility(listView, true);
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						LogUtils.i("------->>onSuccess()");
						// Hidden on any response that arrives, including "success" false. On
						// failure it is hidden too.
						lin_loading.setVisibility(View.GONE);

						JSONObject jsonParser = JSON.parseObject(info.result);

						if (jsonParser.getBooleanValue(ConstantValue.SUCCESS)) {// *判断是否成功

							List<IntegralInComeBean> result = JSON.parseArray(
									jsonParser.getString(ConstantValue.RESULT), IntegralInComeBean.class);

							// A non-empty page is appended. Fewer than 20 records marks the last
							// page; exactly 20 or more advances the page. For example, 20 records
							// move pageIndex from 1 to 2, while 7 records set isLastData and keep
							// it at 1. An empty or missing result also marks the last page.
							if (!ListUtils.isEmpty(result)) {
								if (result.size() < 20) {
									handler.sendEmptyMessage(3);
									dataList.addAll(result);
								} else {
									handler.sendEmptyMessage(4);
									dataList.addAll(result);

								}
							} else {
								handler.sendEmptyMessage(3);
							}

							// The refresh or load-more state is ended before the adapter is
							// notified. Both branches end it, so the indicator never stays active
							// after a response.
							DropDownlistViewUtils.setOnComplete(listView);

							adapter.notifyDataSetChanged();
							DropDownlistViewUtils.setDropDownlistViewVisibility(listView, true);
						} else {
							// When success is false, only the indicator is stopped. The list data
							// and list visibility are left untouched.
							DropDownlistViewUtils.setOnComplete(listView);
						}
					}
				});
	}

	/**
	 * *添加监听器
	 */
	public void listViewListener() {
		listView.setOnRefreshListener(new DropDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh and load-more hand control to the helper, which talks back through the
				// handler. Load-more passes the current value of isLastData, so the helper can
				// tell when no further page is expected.
				FragmentActivityUtils.setRefrsh(listView, handler);
			}

		});
		listView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}

		});
	}

}
