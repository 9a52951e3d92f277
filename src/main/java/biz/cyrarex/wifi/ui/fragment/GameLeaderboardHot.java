/*
 * Shows a paged list of hot game leaderboard entries fetched over HTTP, and keeps each row's
 * install button label in step with install broadcasts. onCreateView builds the view and adapter,
 * fires the first request for page one, then registers the network-change receiver and the install
 * receivers. Every request is rebuilt by startHttp from the shared pageIndex, dataList and handler
 * fields. The Handler is how FragmentActivityUtils reports back: it restarts from page one,
 * fetches the current page, advances pageIndex or marks the end of the list.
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
import android.view.View.OnClickListener;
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
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameLeaderboardHot extends BaseHttpAsyncFragment implements
		OnClickListener {

	@ViewInject(R.id.dropList)
	DropDownListView listView;

	FriendlyPromptViewUtils promptHolder;
	LeaderboardAdapter adapter;
	List<AppResourceBean> dataList;
	private View view;
	private ParameterFragmentActivityBean parameterBean;
	/**
	 * Set by message 3 and cleared whenever loading restarts from page one; load-more passes it to
	 * setLoadMore.
	 */
	boolean isLastData = false;
	/**
	 * One-based page sent as the "pageIndex" parameter; message 4 advances it, so after page 1
	 * loads it becomes 2 and the next startHttp asks for page 2.
	 */
	int pageIndex = 1;
	/**
	 * 第一次联网加载数据 NetStateChangeReceiver一上来就触发，先在onCreateView加载后，在NetStateChangeReceiver中第一
	 * 次不加载，解决
	 **/
	boolean isFirstData = true;

	/**
	 * Message codes: 0 restarts from page one, 2 fetches the current pageIndex, 1 marks the list
	 * as ended, 3 sets isLastData, 4 increments pageIndex; the handler reaches
	 * FragmentActivityUtils through the request bean and setLoadMore.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 重新从第一页加载
				isLastData = false;
				// Reset before startHttp because setNameValuePair reads pageIndex at call time.
				pageIndex = 1;
				startHttp(false);
				break;
			case 2:
				startHttp(false);
				break;
			case 1:
				FragmentActivityUtils.setIsLastData(listView);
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

	private void initAdapter() {
		listView.setCanRefresh(false);
		// This list reference is handed both to the adapter and to every request bean, so rows
		// added by a request show after a notify.
		dataList = new ArrayList<AppResourceBean>();
		adapter = new LeaderboardAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);
	}

	private void initContent(LayoutInflater inflater) {
		pageIndex = 1;
		// The view inflated here is the one onCreateView returns; promptHolder is built from it.
		view = InflaterUtils.setInjectInflaterDropListview(this, inflater, null);
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
		initAdapter();
		listViewListener();
	}

	/** 注册网络变化广播，网络变化时从第一页重新加载（首次触发忽略） **/
	private void registerNetChangedRecervier() {
		new IntentFilterUtils() {
			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				NetStateChangedReceiver receiver = new NetStateChangedReceiver() {

					@Override
					public void handleOnNetStateChanged() {
						// The first callback is skipped because onCreateView has already fetched
						// page one; later network changes reload page one with the full-screen
						// prompt.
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
				// The receiver passed to keep is returned to IntentFilterUtils, which registers it
				// with the activity.
				return keep(receiver);
			}
		}.register(getActivity());
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// -1 means the intent carries no position; the size checks drop out-of-range
					// values, so position 5 with 3 rows changes nothing, but the adapter is still
					// notified.
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0 && position != -1
							&& dataList.size() > position)
						dataList.get(position).setBtnStateDescription("安装中");
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(receiver, intentFilter);
		keep(receiver);

		intentFilter = new IntentFilter();
		intentFilter.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0 && position != -1
							&& dataList.size() > position)
						dataList.get(position).setBtnStateDescription("运行");
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter,
							promptHolder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(receiver, intentFilter);
		keep(receiver);

		intentFilter = new IntentFilter();
		intentFilter.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0 && position != -1
						&& dataList.size() > position)
					dataList.get(position).setBtnStateDescription("安装");
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter,
						promptHolder);
			}
		};
		getActivity().registerReceiver(receiver, intentFilter);
		keep(receiver);

		intentFilter = new IntentFilter();
		// System broadcast for a newly added package; it is read for the same "position" extra,
		// and without one the list is left as is and only refreshed.
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addDataScheme("package");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0 && position != -1
						&& dataList.size() > position)
					dataList.get(position).setBtnStateDescription("运行");
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter,
						promptHolder);
			}
		};
		getActivity().registerReceiver(receiver, intentFilter);
		keep(receiver);
	}

	/**
	 * Called afresh for each request, so the base parameters are joined by the current page number
	 * and the hot leaderboard column id.
	 */
	private List<NameValuePair> setNameValuePair() {
		List<NameValuePair> list = BaseListItemHolderUtils
				.setBaseNameValuePair(getActivity());
		list.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		list.add(new BasicNameValuePair("columnId",
				new ConstantValue().GAME_LEADERBOARD_HOT));
		return list;
	}

	/**
	 * true is used for the first load, retries and network changes; handler-driven page loads pass
	 * false.
	 */
	final void startHttp(boolean isFullScreenShow) {
		parameterBean = new ParameterFragmentActivityBean(adapter, listView,
				dataList, promptHolder, isFullScreenShow,
				ConstantValue.APP_AND_GAME_LEADERBOARD, isFullScreenShow,
				setNameValuePair(), pageIndex, handler);
		FragmentActivityUtils.startHttp(parameterBean);
	}

	public void listViewListener() {
		listView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Whether another page is fetched is decided from isLastData, with the result sent
				// back as handler codes.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_network:// 无网络，设置
			// Retries page one only when the network is up; otherwise the prompt sends the user to
			// the system settings.
			if (PhoneUtils.isNetworkOk(getActivity())) {
				pageIndex = 1;
				startHttp(true);
			} else
				promptHolder.goToSettings(getActivity());
			break;
		case R.id.ll_friendly_prompt:
			// Tapping the prompt area retries page one with the full-screen prompt.
			pageIndex = 1;
			startHttp(true);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initContent(inflater);
		startHttp(true);
		registerNetChangedRecervier();
		registerReceiver();
		return view;
	}

	@Override
	public void onResume() {
		// Refreshes the list or the network prompt each time the fragment returns to the
		// foreground.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();
	}

	public void refresh() {
		// adapter exists only after onCreateView, so a call made earlier does nothing.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
