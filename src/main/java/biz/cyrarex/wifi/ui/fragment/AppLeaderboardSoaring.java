/*
 * Shows a paged leaderboard of app resources in a drop-down list and keeps each row's install
 * button text in step with install broadcasts. onCreateView builds the view and shared list,
 * starts the first page request, then registers the receivers, so the receivers always find
 * dataList and adapter already set. Requests go through FragmentActivityUtils.startHttp with a
 * bean carrying the current pageIndex and the handler; paging state changes only through the
 * handler's messages, the network receiver and the click handler. Receivers find a row by the
 * intent's "position" extra and then refresh the adapter.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class AppLeaderboardSoaring extends BaseHttpAsyncFragment
		implements android.view.View.OnClickListener {
	@ViewInject(R.id.dropList)
	DropDownListView listView;
	FriendlyPromptViewUtils promptHolder;
	/**
	 * Starts at 1 and is reset to 1 before every full reload; it is sent as the "pageIndex"
	 * request parameter.
	 */
	int pageIndex = 1;// 第几页
	/************************************************ 视图内部变量 ************************************************/
	boolean isLastData = false;// 是否为最后一页数据(否)
	/**
	 * Lets the network receiver skip only its first callback; every later network change reloads
	 * from page 1.
	 */
	boolean isFirstData = true;// 首次收到网络变化广播时不重新请求
	/************************************************ 列表Adapter ************************************************/
	List<AppResourceBean> dataList;
	LeaderboardAdapter adapter;
	private ParameterFragmentActivityBean parameterBean;

	private View view;
	/******************************************** 处理加载数据用的Handler ********************************************/
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Each message code maps to one paging step: 1 shows the no-more-data state, 2
			// requests the next page as a non-drop-down load, 3 flags the last page so later
			// load-more calls see it, and 4 advances the page counter.
			switch (msg.what) {
			case 1:// 显示已无更多数据
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 2:// 加载更多
				startHttp(false);
				break;
			case 3:// 已是最后一页
				isLastData = true;
				break;
			case 4:// 页码加一
				pageIndex++;
				break;
			}
			return true;
		}
	});

	/************************************************ 初始化 ************************************************/

	/**
	 * 初始化 Adapter
	 */
	private void initAdapter() {
		// Turns refresh off on the list, so load-more from listViewListener is its only paging
		// trigger.
		listView.setCanRefresh(false);

		dataList = new ArrayList<AppResourceBean>();

		adapter = new LeaderboardAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);

	}

	/**
	 * 初始化布局
	 * 
	 * @param inflater
	 */
	private void initContent(LayoutInflater inflater) {
		// Resets paging on each view creation, so a recreated view starts again at page 1.
		pageIndex = 1;

		view = InflaterUtils.setInjectInflaterDropListview(this, inflater,
				null);
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);

		initAdapter();
		listViewListener();
	}

	/************************************************ 注册网络变化广播接收器 ************************************************/
	private void registerNetChangedRecervier() {
		new IntentFilterUtils() {
			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				NetStateChangedReceiver netReveiver = new NetStateChangedReceiver() {
					@Override
					public void handleOnNetStateChanged() {
						// On any change after the first, paging is reset before the reload:
						// pageIndex back to 1 and isLastData cleared, so load-more works again on
						// the fresh list.
						if (!isFirstData) {
							pageIndex = 1;
							isLastData = false;
							startHttp(true);
						} else
							isFirstData = false;
					}

					@Override
					public void onReceive(Context context, Intent intent) {
						handleOnNetStateChanged();
					}
				};
				return keep(netReveiver);
			}
		}.register(getActivity());
	}

	/************************************************ 注册广播接收器 ************************************************/
	private void registerReceiver() {
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1
				.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		BroadcastReceiver receiver1 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// A missing extra gives -1, which skips the row update; dataList.size() >
					// position keeps the index in range, e.g. with 3 rows position 2 is updated
					// and position 3 is ignored.
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0 && position != -1
							&& dataList.size() > position) {
						dataList.get(position).setBtnStateDescription(
								"安装中");
					}
					// Unlike the other receivers, this one only notifies the adapter and does not
					// go through refreshAdapterOrNetwork.
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(keep(receiver1), intentFilter1);

		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
		BroadcastReceiver receiver2 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0 && position != -1
							&& dataList.size() > position) {
						dataList.get(position).setBtnStateDescription(
								"运行");
					}
					// Runs even when no row was changed, so the list or prompt is refreshed on
					// every completion broadcast.
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter,
							promptHolder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(keep(receiver2), intentFilter2);

		IntentFilter intentFilter3 = new IntentFilter();
		intentFilter3.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		BroadcastReceiver receiver3 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0 && position != -1
						&& dataList.size() > position) {
					dataList.get(position).setBtnStateDescription(
							"安装");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter,
						promptHolder);
			}
		};
		getActivity().registerReceiver(keep(receiver3), intentFilter3);

		IntentFilter intentFilter4 = new IntentFilter();
		// Matching a system package broadcast needs the "package" data scheme. Such an intent
		// carries no "position" extra unless one is added, in which case only the refresh below
		// takes effect.
		intentFilter4.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter4.addDataScheme("package");
		BroadcastReceiver receiver4 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0 && position != -1
						&& dataList.size() > position) {
					dataList.get(position).setBtnStateDescription(
							"运行");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter,
						promptHolder);
			}
		};
		getActivity().registerReceiver(keep(receiver4), intentFilter4);
	}

	/************************************************ 设置参数 ************************************************/
	private List<NameValuePair> setNameValuePair() {

		List<NameValuePair> nameValuePair = BaseListItemHolderUtils
				.setBaseNameValuePair(getActivity());

		// Uses pageIndex as it is at call time, e.g. "2" after one message 4, so the counter has
		// to be updated before the next startHttp call.
		nameValuePair.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		nameValuePair.add(new BasicNameValuePair("columnId",
				new ConstantValue().APP_LEADERBOARD_SOARING));

		return nameValuePair;
	}

	/************************************************ 是否为下拉刷新数据请求 **/
	final void startHttp(boolean isDropDown) {
		// isDropDown fills two bean fields; true means a reload from the current pageIndex, which
		// callers have already set to 1, and false means a load-more started by message 2.
		parameterBean = new ParameterFragmentActivityBean(adapter, listView,
				dataList, promptHolder, isDropDown,
				ConstantValue.APP_AND_GAME_LEADERBOARD, isDropDown,
				setNameValuePair(), pageIndex, handler);
		FragmentActivityUtils.startHttp(parameterBean);
	}

	/**************************************************** 监听 ****************************************************/
	public void listViewListener() {
		listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The isLastData value is passed at the time of the call, so a page already
				// flagged by message 3 is handed on as last.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	/****************************************** 断网提示框 *******************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friendly_prompt:
			// Tapping the prompt reloads page 1 without a connectivity check.
			pageIndex = 1;
			startHttp(true);
			break;
		case R.id.btn_network:
			// Reloads only when the network is up; otherwise the prompt sends the user to the
			// system settings.
			if (PhoneUtils.isNetworkOk(getActivity())) {
				pageIndex = 1;
				startHttp(true);
			} else
				promptHolder.goToSettings(getActivity());
			break;
		default:
			break;
		}
	}

	/********************************************* 功能：开始运行fragment *********************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initContent(inflater);
		// The first request starts before the receivers are registered; the network receiver's
		// first callback is then skipped through isFirstData, so it does not trigger a second
		// reload.
		startHttp(true);
		registerNetChangedRecervier();
		registerReceiver();
		return view;
	}

	/*
	 * 功能：对列表重新刷新
	 */
	@Override
	public void onResume() {
		// Refreshes rows or the prompt before the superclass resume, so state changed while paused
		// shows on return.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		listView.invalidate();
		super.onResume();
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// The adapter is null until onCreateView has run, so a call before then does nothing.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

}
