/*
 * Shows one column's apps as a paged list loaded over HTTP through FragmentActivityUtils, with an
 * optional one-click bar that downloads every listed app. onCreate injects the views, shows the
 * bar only for two action bar titles, builds the shared list, adapter and load-more listener,
 * sends the first request, and then registers a network-change receiver. The paging state
 * (pageIndex and isLastData) is shared by startHttp, the handler and the listeners. Each request
 * gets the handler, and the codes posted to it advance the page, mark the last page or start the
 * next load.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterFragmentActivityBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.impl.NotificationImpl;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.BoutiqueDiscoverAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseSherlockFragmentActivity;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.DownloadRequestCallBack;
import biz.cyrarex.wifi.ui.utils.DownloadStatisticsUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.utils.PupupGridViewHolder;
import biz.cyrarex.wifi.ui.utils.SendBroadcastUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 自定义ListView详情页面
 */
@ContentView(R.layout.actvitity_userdefinedetails)
public class UserDefinedDetailsActivity extends BaseSherlockFragmentActivity implements View.OnClickListener {

	// 装机必备按钮
	@ViewInject(R.id.app_all_download)
	ProgressButton app_all_download;
	// 加载最后一页时使用，点击加载更多变为上拉加载更多
	boolean isLastData = false;
	// 获取数据的页码，自动添加在参数中
	int pageIndex = 1;
	private ParameterFragmentActivityBean parameterBean;
	// 装机必备
	@ViewInject(R.id.rl_install)
	private RelativeLayout rl_install;
	// 阴影
	@ViewInject(R.id.vw_shadow)
	private View vw_shadow;
	@ViewInject(R.id.listView)
	DropDownListView listView;
	private FriendlyPromptViewUtils promptHolder;
	private BoutiqueDiscoverAdapter adapter;
	private List<AppResourceBean> dataList;
	boolean isFirstData = true;
	/**
	 * Message codes: 2 loads the next page without refresh, 4 advances the page counter, 3 records
	 * that the last page was fetched, 1 marks the list view as finished, and 123456 greys out and
	 * disables the download-all button.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				startHttp(false);
				break;
			case 4:
				// The counter is only advanced here, so the next setNameValuePair call sends the
				// new index: after two advances from 1 the request carries pageIndex=3.
				pageIndex++;
				break;
			case 3:
				// 表示刚请求的是最后一页数据，或变量在刷新时或第一次进入时必须设置为false
				isLastData = true;
				break;
			case 1:
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 123456:
				// 一键下载已点击，按钮置为不可用
				app_all_download.setBackgroundColor(getResources().getColor(
						R.color.hint_text_grey));
				app_all_download.setEnabled(false);

				break;
			}

			return true;
		}
	});

	private void initAdapter() {
		// Pull-to-refresh is turned off, so new data arrives only through load-more, the prompt
		// buttons or a network change.
		listView.setCanRefresh(false);
		// The same list object is given to the adapter and to every parameter bean, so it must not
		// be replaced later or the adapter would keep showing the old list.
		dataList = new ArrayList<AppResourceBean>();
		adapter = new BoutiqueDiscoverAdapter(this, dataList);
		listView.setAdapter(adapter);
	}

	private void initContent(LayoutInflater inflater) {
		// initContent must run before startHttp, which reads the adapter, listView and
		// promptHolder that are set up here.
		pageIndex = 1;
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, this);
		initAdapter();
		listViewListener();
		NotificationImpl.getInstance().sendPushStatistics(pushId, this);
	}

	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	private void registerNetChangedRecervier() {
		new IntentFilterUtils() {
			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {

				return keep(new NetStateChangedReceiver() {

					@Override
					public void handleOnNetStateChanged() {
						// isFirstData starts true, so the first network callback only clears the
						// flag. Each later one resets to page 1, clears isLastData and reloads in
						// refresh mode.
						if (!isFirstData) {
							pageIndex = 1;
							isLastData = false;
							startHttp(true);
						} else {
							isFirstData = false;
						}
					}

					@Override
					public void onReceive(Context context, Intent intent) {
						handleOnNetStateChanged();
					}

				});
			}
		}.register(this);
	}

	private List<NameValuePair> setNameValuePair() {
		List<NameValuePair> nameValuePair = BaseListItemHolderUtils
				.setBaseNameValuePair(this);
		// pageIndex is read when the pairs are built, so callers set it before startHttp.
		nameValuePair.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		nameValuePair.add(new BasicNameValuePair("columnId", id));
		return nameValuePair;
	}

	final void startHttp(boolean isRefresh) {
		// A fresh bean is built on every call with the current page and pairs. isRefresh fills two
		// of its arguments, so onCreate's startHttp(true) requests page 1 in refresh mode.
		parameterBean = new ParameterFragmentActivityBean(adapter, listView,
				dataList, promptHolder, isRefresh, ConstantValue.BANNER_LIST,
				isRefresh, setNameValuePair(), pageIndex, handler);
		FragmentActivityUtils.startHttp(parameterBean);
	}

	public void addNewDownload(Activity activity, AppResourceBean bean) {

		String appProBtnTextState = AppDownloadUtils.getInstance()
				.getAppProBtnTextState(bean);
		// Download only when the button state text is empty or, after trimming, matches neither
		// the start nor the install string. For example, " install " trims to the install text and
		// the item is skipped.
		if (StringUtils.isEmpty(appProBtnTextState)
				|| !(StringUtils.equals(appProBtnTextState.trim(),
						ValuesConfig.getStringConfig(R.string.start)) || StringUtils
						.equals(appProBtnTextState.trim(),
								ValuesConfig
										.getStringConfig(R.string.install)))) {
			DownloadRequestCallBack callBackInstance = RequestCallBackFactory
					.getCallBackInstance(bean, new PupupGridViewHolder(bean));

			// Items already downloading, or whose download preparation fails, are left untouched.
			if (null == AppDownloadUtils.getInstance().appIsDownloading(bean)) {
				if (AppDownloadUtils.getInstance().addNewDownloadPrepare(
						activity, bean)) {
					// A URL without "http" is treated as relative and prefixed: "x/y.apk" becomes
					// SAVEPATH + "x/y.apk".
					if (!bean.getFileUrl().contains("http")) {
						bean.setFileUrl(ConstantValue.SAVEPATH
								+ bean.getFileUrl());
					}
					if (bean.getFileUrl().contains("secure_key")
							&& !bean.getFileUrl().contains("userip")) {
						bean.setFileUrl(bean.getFileUrl()
								+ DownloadParamUtils.getInstance().getParam());
					}
					// Each download gets its own save path under DOWNLOAD_DIR, named by a
					// unique value based on the current time in milliseconds.
					bean.setFileSavePath(ConstantValue.DOWNLOAD_DIR
							+ File.separator + AppDownloadUtils.nextSaveTime());
					// Statistics and the download-count broadcast are sent only when the engine
					// accepts the download.
					if (AppDownloadImpl.getInstance().addNewAppDownload(bean,
							callBackInstance)) {

						// 发送统计
						DownloadStatisticsUtils.downloadByClickOrSuccess(bean,
								"0");
						SendBroadcastUtils.downloadCount();
					}
				}
			}
		}

	}

	@Override
	public CharSequence getActivityTitle() {
		return null;
	}

	public void listViewListener() {
		listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more is handed to the helper with the current isLastData flag, which
				// message 3 sets once the last page has arrived.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
		app_all_download.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 刷新
		case R.id.ll_friendly_prompt:
			// Refresh from the prompt view restarts at page 1 in refresh mode.
			pageIndex = 1;
			startHttp(true);
			break;
		// 重新加载
		case R.id.btn_network:
			// Retry reloads page 1 without refresh when a network is present, and otherwise opens
			// the prompt's settings route.
			if (PhoneUtils.isNetworkOk(this)) {
				pageIndex = 1;
				startHttp(false);
			} else {
				promptHolder.goToSettings(this);
			}
			break;
		case R.id.app_all_download:
			// The disable message is queued on the main looper, so it runs after this loop. Only
			// apps on pages already loaded into dataList are downloaded.
			handler.sendEmptyMessage(123456);
			if (dataList != null) {

				for (AppResourceBean bean : dataList) {
					addNewDownload(UserDefinedDetailsActivity.this, bean);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// 装机必备
		if (actionBarName.equals("装机必备") || actionBarName.equals("必备")) {
			rl_install.setVisibility(View.VISIBLE);
			vw_shadow.setVisibility(View.VISIBLE);
		}
		initContent(getLayoutInflater());
		startHttp(true);
		registerNetChangedRecervier();
		initSystemBarTint();
	}

	@Override
	public void onResume() {
		// The adapter or network prompt is refreshed before super.onResume, so returning to the
		// screen updates each item's download state.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();
	}
}
