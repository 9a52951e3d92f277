/*
 * Shows the signed-in member's points spending records as a paged list with pull-to-refresh and
 * load-more. Each request posts the member id, channel and current pageIndex to
 * GETPRODUCTEXCHANGEDLOG and appends the parsed records to the list the adapter shows. The list
 * view's refresh and load-more listeners go through FragmentActivityUtils with the shared handler,
 * and the handler's numbered messages reset, advance or close the paging state. A page with fewer
 * than 20 records marks the data as finished; a full page moves pageIndex forward for the next
 * request.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.IntegralSpendBean;
import biz.cyrarex.wifi.ui.adapter.IntegralSpendAdapter;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnRefreshListener;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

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

public class IntegralSpendingActvitity extends Activity implements
		OnClickListener {
	@ViewInject(R.id.iv_return_title)
	private EditText iv_return_title;

	@ViewInject(R.id.listView)
	DropDownListView listView;

	@ViewInject(R.id.llty_return)
	private LinearLayout llty_return;

	@ViewInject(R.id.iv_loading)
	private ImageView iv_loading;
	@ViewInject(R.id.lin_loading)
	LinearLayout lin_loading;

	private Context context;
	private String deliveryAddressId;
	/**
	 * Set true once a response brings fewer than 20 records or none, and reset only by message 0;
	 * its value at that moment is what load-more passes on.
	 */
	boolean isLastData = false;
	IntegralSpendAdapter adapter;
	List<IntegralSpendBean> dataList;
	/**
	 * One-based page sent with each request, raised only after a full page arrives, so a failed or
	 * short request leaves it pointing at the same page.
	 */
	int pageIndex = 1;
	private FriendlyPromptViewUtils promptHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integral_spending);
		ViewUtils.inject(this);
		initView();

		// The spinner runs until the first response, successful or failed, hides lin_loading.
		AnimationRotate.rotatebolowImage(iv_loading);
		getListData();
		SystemBarTintUtil.initSystemBarTint(IntegralSpendingActvitity.this, true);
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The prompt view is set up hidden, and the listeners are attached only after setAdapter, so a
	 * refresh or load-more always finds an adapter bound.
	 */
	private void initView() {
		dataList = new ArrayList<IntegralSpendBean>();
		llty_return.setOnClickListener(this);
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, this);
		promptHolder.setFriendlyPromptView(false);
		setAdapter();
		listViewListener();

	}

	/**
	 * Replaces dataList with a new list and hands that same list to the adapter, so later addAll
	 * calls in onSuccess followed by notifyDataSetChanged change what is shown without rebinding.
	 */
	private void setAdapter() {
		dataList = new ArrayList<IntegralSpendBean>();
		adapter = new IntegralSpendAdapter(IntegralSpendingActvitity.this,
				dataList, IntegralSpendingActvitity.this);
		listView.setAdapter(adapter);
	}

	// 设置参数
	private List<NameValuePair> setListValuePair() {
		// Built fresh on every request from the shared base pairs, so the pageIndex sent is the
		// value at call time; memberId is read from preferences each time.
		String memberId = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.USERId);
		List<NameValuePair> pairList = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		pairList.add(new BasicNameValuePair("memberId", memberId));
		pairList.add(new BasicNameValuePair("channelId",
				GlobalParams.CHANNEL_CODE));
		pairList.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		return pairList;
	}

	/**
	 * Codes: 0 restarts from page 1, 1 marks the list view as at its end, 2 fetches the next page,
	 * 3 records that no more data exists, 4 advances the page.
	 */
	Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The flag, page and list are reset before getListData runs, because the request reads
			// pageIndex while building its parameters; reordering would reload the old page on top
			// of the old rows.
			case 0:
				isLastData = false;
				pageIndex = 1;
				dataList.clear();
				getListData();
				break;
			case 1:
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 2:
				getListData();
				break;
			case 3:
				isLastData = true;
				break;
			case 4:// 如果返回有数据 pageIndex+1
				// Example: page 1 returns 20 records, so pageIndex becomes 2 and the next
				// load-more asks for page 2.
				pageIndex += 1;
				break;

			}

			return true;
		}

	});

	/**
	 * Every call makes its own HttpUtils but attaches the shared cookie store, so session cookies
	 * travel with the request.
	 */
	public void getListData() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		httpUtils.send(
				HttpMethod.POST,
				ConstantValue.GETPRODUCTEXCHANGEDLOG.toString(),
				HttpRequestUtils.httpParams(
						ConstantValue.GETPRODUCTEXCHANGEDLOG, setListValuePair()),
						new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("------->>onSuccess()");
						lin_loading.setVisibility(View.GONE);
						// A response whose success flag is false only ends the list's refresh or
						// load state, leaving the data and paging as they were.
						JSONObject json = JSON.parseObject(responseInfo.result);
						boolean issuccess = json
								.getBooleanValue(ConstantValue.SUCCESS);
						if (issuccess) {
							List<IntegralSpendBean> spendList = JSON
									.parseArray(
											json.getString(ConstantValue.RESULT),
											IntegralSpendBean.class);
							if (!ListUtils.isEmpty(spendList)) {
								dataList.addAll(spendList);
								// Example: 20 records send message 4 and pageIndex goes from 1 to
								// 2; 7 records send message 3 and isLastData becomes true.
								if (spendList.size() < 20) {// 加载完成
									handler.sendEmptyMessage(3);
								} else {// 加载20条
									handler.sendEmptyMessage(4);
								}

							} else {// 加载完成
								handler.sendEmptyMessage(3);

							}
							// The list's refresh or load state is completed before the adapter is
							// told of the new rows.
							DropDownlistViewUtils.setOnComplete(listView);
							adapter.notifyDataSetChanged();
						} else {
							DropDownlistViewUtils.setOnComplete(listView);
						}
					}

					// On failure the spinner is hidden and the list's state completed, but
					// pageIndex and the rows are kept, so a retry asks for the same page.
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						lin_loading.setVisibility(View.GONE);
						DropDownlistViewUtils.setOnComplete(listView);
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

				});
	}

	public void listViewListener() {
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				FragmentActivityUtils.setRefrsh(listView, handler);
			}
		});
		listView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// isLastData is read when the gesture fires, so a load-more after a short page
				// receives true.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	/**
	 * The return row is the only view wired to this listener, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llty_return:
			finish();
			break;
		}
	}

}
