/*
 * Shows one leaderboard list, the column APP_LEADERBOARD_GOOD, loaded page by page over HTTP.
 * onCreateView builds the list view, prompt view and adapter, starts the first load with a dialog,
 * then registers a network-change receiver and four install-state receivers. Every request goes
 * through startHttp, which packs the adapter, dataList, pageIndex and handler into a
 * ParameterFragmentActivityBean for FragmentActivityUtils.startHttp. Messages to handler then move
 * pageIndex and isLastData. The receivers change the button text of dataList entries by position
 * and redraw the list.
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
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppLeaderboardGood extends BaseHttpAsyncFragment implements View.OnClickListener{

	/**
	 * Set by handler message 3; reset to false whenever the list reloads from the first page.
	 */
	boolean isLastData=false;
	/**
	 * Page number sent as the pageIndex request parameter; initContent starts it at 1 and handler
	 * message 4 raises it by one.
	 */
	int pageIndex=0;

	/**
	 * True until the first network-change notification, which does nothing but clear this flag.
	 */
	boolean isFirstData=true;
	FriendlyPromptViewUtils promptHolder;
	@ViewInject(R.id.dropList)	DropDownListView listView;
	private ParameterFragmentActivityBean parameterBean;
	LeaderboardAdapter adapter;
	private View view;
	List<AppResourceBean> dataList;

	private void initAdapter()
	{
		listView.setCanRefresh(false);
		// The same list object goes to the adapter here and to each request bean in startHttp; the
		// receivers edit this list and then redraw.
		dataList=new ArrayList<AppResourceBean>();
		adapter=new LeaderboardAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);

	}

	private void initContent(LayoutInflater inflater) {
		pageIndex=1;
		// listView is used right after by initAdapter and listViewListener, so this call has to
		// come first.
		view =InflaterUtils.setInjectInflaterDropListview(this,inflater,null);
		promptHolder=FriendlyPromptViewUtils.initPromptView(this, view);
		initAdapter();
		listViewListener();

	}

	private void registerNetChangedRecervier() {

		new IntentFilterUtils(){

			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {

				return keep(new NetStateChangedReceiver(){

					@Override
					public void handleOnNetStateChanged() {
						// onCreateView has already started the first load, so the first
						// notification only clears isFirstData; later ones reload page 1 with a
						// dialog.
						if(!isFirstData){
							pageIndex=1;
							isLastData=false;
							startHttp(true);
						}else{
							isFirstData=false;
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

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		getActivity().registerReceiver(keep(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try
				{
					// A missing extra gives -1. The entry changes only for a position below the
					// list size (with 20 rows, position 20 is ignored), but the list is redrawn
					// either way.
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0) {
						if (position != -1 && dataList.size() > position)
						{
							dataList.get(position).setBtnStateDescription("\u5b89\u88c5\u4e2d");
						}
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}), filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
		getActivity().registerReceiver(keep(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try
				{
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0) {
						if (position != -1 && dataList.size() > position)
						{
							dataList.get(position).setBtnStateDescription("\u8fd0\u884c");
						}
					}
					// Unlike the first receiver, this one and the two below redraw through
					// refreshAdapterOrNetwork with the prompt holder instead of notifying the
					// adapter directly.
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}), filter2);
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		getActivity().registerReceiver(keep(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0) {
					if (position != -1 && dataList.size() > position)
					{
						dataList.get(position).setBtnStateDescription("\u5b89\u88c5");
					}
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		}), filter3);
		IntentFilter filter4 = new IntentFilter();
		// Matches the system package-added broadcast only when its data scheme is package; without
		// a position extra only the redraw runs.
		filter4.addAction("android.intent.action.PACKAGE_ADDED");
		filter4.addDataScheme("package");
		getActivity().registerReceiver(keep(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0) {
					if (position != -1 && dataList.size() > position)
					{
						dataList.get(position).setBtnStateDescription("\u8fd0\u884c");
					}
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		}), filter4);

	}

	private List<NameValuePair> setNameValuePair()
	{
		List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
		// Example: pageIndex 3 is sent as the string "3", next to the base parameters from
		// setBaseNameValuePair.
		params.add(new BasicNameValuePair("pageIndex", new StringBuilder().append(pageIndex).toString()));
		params.add(new BasicNameValuePair("columnId",new ConstantValue().APP_LEADERBOARD_GOOD));
		return params;
	}

	/**
	 * The handler goes to the request bean and to setLoadMore. Code 0 restarts from page 1 without
	 * a dialog, 1 marks the list as ended, 2 loads pageIndex as it stands, 4 advances pageIndex
	 * and 3 sets isLastData. Returning true marks each message as handled.
	 */
	Handler handler=new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				isLastData=false;
				pageIndex=1;
				startHttp(false);
				break;
			case 1:
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 2:
				startHttp(false);
				break;
			case 4:
				pageIndex++;
				break;
			case 3:
				isLastData=true;
				break;
			}
			return true;
		};
	});

	final void startHttp(boolean isShowDialog) {
				 // A fresh bean is built on each call from the current pageIndex, so callers set
				 // pageIndex before calling; isShowDialog fills two of its slots.
				 parameterBean=new ParameterFragmentActivityBean(adapter, listView, dataList, promptHolder, isShowDialog, ConstantValue.APP_AND_GAME_LEADERBOARD, isShowDialog, setNameValuePair(), pageIndex, handler);
				 FragmentActivityUtils.startHttp(parameterBean);
	}

	public void listViewListener() {
		listView.setOnLoadListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
		    		// isLastData is read at each load-more event, not captured once, so changes
		    		// made by handler take effect on the next event.
		    		FragmentActivityUtils.setLoadMore(handler,isLastData);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.ll_friendly_prompt:
			pageIndex=1;
			startHttp(true);
			break;
		case R.id.btn_network:
			// With no network the tap hands off to promptHolder.goToSettings; otherwise it reloads
			// from page 1 like a tap on the prompt.
			if(!PhoneUtils.isNetworkOk(getActivity())){
				promptHolder.goToSettings(getActivity());
			}else{
				pageIndex=1;
				startHttp(true);
			}
			break;
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			 // initContent must come first because startHttp and the receivers use the list,
			 // adapter and prompt holder it creates; the receivers are registered again on each
			 // view creation.
			 initContent(inflater);
			startHttp(true);
			 registerNetChangedRecervier();
			 registerReceiver();
		  return view;
	}
	@Override
	public void onResume() {
		// The list is redrawn through the shared helper and invalidated before the base onResume
		// runs.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		listView.invalidate();
		super.onResume();
	}

	//刷新适配器
		public void refresh()
		{
			// The adapter exists only after onCreateView. AppLeaderboardFragment calls refresh on
			// every tab check, even before this page is added, so the null check turns that early
			// call into a no-op.
			if(adapter!=null)
			{
				adapter.notifyDataSetChanged();
			}
		}
}
