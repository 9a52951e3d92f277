/*
 * Shows a paged leaderboard of apps whose rows come from HTTP requests made by
 * FragmentActivityUtils with a ParameterFragmentActivityBean built from this fragment's adapter,
 * list, data list, prompt view, current page and handler. onCreateView sets up the list, requests
 * page one, then registers a network-change receiver and four broadcast receivers that relabel the
 * install button of the row at the broadcast "position" and refresh. The shared handler turns
 * messages from the loading code into paging state changes. A full reload always resets pageIndex
 * to 1 before calling startHttp.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterFragmentActivityBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.LeaderboardAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppLeaderboardHot extends BaseHttpAsyncFragment implements View.OnClickListener {

	@ViewInject(R.id.dropList)
	DropDownListView listView;

	private View view;
	LeaderboardAdapter adapter;
	FriendlyPromptViewUtils promptHolder;
	List<AppResourceBean> dataList;
	boolean isLastData = false;
	int pageIndex = 1;
	boolean isFirstData = true;
	private ParameterFragmentActivityBean parameterBean;
	/**
	 * Passed into every request bean and to setLoadMore; code 1 marks the list as ended, 2
	 * requests the next page without refresh, 3 stops further paging, 4 advances the page.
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
				// The next setNameValuePair call reads this, so after page 1 loads and code 4
				// arrives, the following request asks for page 2.
				pageIndex++;
				break;
			default:
				break;
			}

			return true;
		}
	});

	private void initAdapter() {
		// Pull-down refresh is off; new rows arrive only through load-more.
		listView.setCanRefresh(false);
		// This one list instance is shared by the adapter and every request bean, so it must not
		// be replaced after the adapter is built.
		dataList = new ArrayList<AppResourceBean>();
		adapter = new LeaderboardAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);
	}

	private void initContent(LayoutInflater inflater) {
		pageIndex = 1;
		view = InflaterUtils.setInjectInflaterDropListview(AppLeaderboardHot.this, inflater, null);
		promptHolder = FriendlyPromptViewUtils.initPromptView(AppLeaderboardHot.this, view);
		initAdapter();
		listViewListener();
	}

	/**
	 * 绑定网络状态监听广播
	 */
	private void registerNetChangedRecervier() {
		new IntentFilterUtils() {

			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				return keep(new NetStateChangedReceiver() {

					@Override
					public void handleOnNetStateChanged() {
						// 网络状态发生改变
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

		}.register(getActivity());
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		/**
		 * 当点击安装按钮时行为
		 */
		BroadcastReceiver btnStyleChangereceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1);
					// The extra defaults to -1 when absent; with 10 rows, position 10 or -1 skips
					// the relabel.
					if (dataList.size() > 0 && position != -1 && dataList.size() > position) {

						dataList.get(position).setBtnStateDescription("安装中");
					}
					// Notified even when no row matched, so the list still redraws.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(keep(btnStyleChangereceiver), filter);

		/**
		 * 安装完成时行为
		 */
		IntentFilter filter_1 = new IntentFilter();
		filter_1.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);

		BroadcastReceiver installCompletedReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0 && position != -1 && dataList.size() > position) {

						dataList.get(position).setBtnStateDescription("运行");
					}
					// Applies the relabel and refreshes, letting the prompt view reflect the
					// current state.
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(keep(installCompletedReceiver), filter_1);

		IntentFilter filter_2 = new IntentFilter();
		filter_2.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		/**
		 * 取消安装时
		 */
		BroadcastReceiver cancleAppInstall = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0 && position != -1 && dataList.size() > position) {

					dataList.get(position).setBtnStateDescription("安装");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		};
		getActivity().registerReceiver(keep(cancleAppInstall), filter_2);

		/**
		 * 监听应用安装时
		 */
		IntentFilter filter_3 = new IntentFilter();
		// The system package broadcast only matches with the package data scheme; lacking a
		// position extra, only the refresh below runs.
		filter_3.addAction("android.intent.action.PACKAGE_ADDED");
		filter_3.addDataScheme("package");

		BroadcastReceiver onAppInstallReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0 && position != -1 && dataList.size() > position) {

					dataList.get(position).setBtnStateDescription("运行");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		};
		getActivity().registerReceiver(keep(onAppInstallReceiver), filter_3);

	}

	private List<NameValuePair> setNameValuePair() {
		List<NameValuePair> nameValuePairs = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
		// Sent as text, for example "2" on the second page.
		nameValuePairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		nameValuePairs.add(new BasicNameValuePair("columnId", new ConstantValue().APP_LEADERBOARD_HOT));
		return nameValuePairs;
	}

	/**
	 * HTTP请求
	 * 
	 * @param isRefresh
	 *            是否为第一次加载
	 */
	final void startHttp(boolean isRefresh) {
		// The parameters and page are captured now, so callers must set pageIndex before calling;
		// isRefresh fills two slots of the bean.
		parameterBean = new ParameterFragmentActivityBean(adapter, listView, dataList, promptHolder, isRefresh, ConstantValue.APP_AND_GAME_LEADERBOARD,
				isRefresh, setNameValuePair(), pageIndex, handler);
		FragmentActivityUtils.startHttp(parameterBean);
	}

	/**
	 * 上拉加载listView监听器
	 */
	public void listViewListener() {
		listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Passes the current isLastData value, so a later change to the flag does not
				// affect this load.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_friendly_prompt:
			pageIndex = 1;
			startHttp(true);
			break;
		case R.id.btn_network:
			// With a network the list reloads from page 1; otherwise the user is sent to settings.
			if (PhoneUtils.isNetworkOk(getActivity())) {
				pageIndex = 1;
				startHttp(true);
				break;
			}
			promptHolder.goToSettings(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initContent must come first because startHttp and the receivers read the adapter, list
		// view, data list and prompt holder it creates.
		initContent(inflater);
		startHttp(true);
		registerNetChangedRecervier();
		registerReceiver();
		return view;
	}

	@Override
	public void onResume() {
		// Redraws rows whose labels may have changed by broadcast while the fragment was paused.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();
	}

	public void refresh(){
		// adapter stays null until onCreateView runs, so an earlier call does nothing.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

}
