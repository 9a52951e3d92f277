/*
 * Shows a paged leaderboard of game resources in a drop-down list, loading pages through a shared
 * HTTP helper and reacting to broadcasts. onCreateView builds the view and adapter, requests page
 * 1, then registers a network-change receiver and four install-state receivers that rewrite an
 * item's button text and refresh the list. Paging state (pageIndex, isLastData) is shared by the
 * handler, the load-more listener, click handling and the network receiver. The handler goes into
 * every request so the helper can report back by message code. Initialisation must run before
 * startHttp, since the request bean captures adapter, listView and dataList.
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
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameLeaderboardGood extends BaseHttpAsyncFragment implements View.OnClickListener{

	private View view;
	LeaderboardAdapter adapter;
	List<AppResourceBean> dataList;
	boolean isLastData = false;
	
	FriendlyPromptViewUtils promptHolder;//友好提示内容控件容器类
	@ViewInject(R.id.dropList)
	DropDownListView listView;
	int pageIndex = 1;
	private ParameterFragmentActivityBean parameterBean; //存放fragment内一些重复使用的参数
	boolean isFirstData = true;
	
	/**
	 * Each request receives this callback through the parameter bean. Code 1 marks the list end, 2
	 * requests the next page without the first-load flag, 3 records that no more data exists, and
	 * 4 advances the page counter. Other codes are ignored but still reported as handled.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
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
			}
			return true;
		}
	});
	
	private void initAdapter(){
		// Pull-to-refresh is off, so only load-more paging runs. dataList is shared by reference
		// with the adapter, so changes to it change what the list shows.
		listView.setCanRefresh(false);
		dataList = new ArrayList<AppResourceBean>();
		adapter = new LeaderboardAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);
	}
	
	private void initContent(LayoutInflater inflater){
		// Reset so a recreated view starts again from the first page.
		pageIndex = 1;
		view = InflaterUtils.setInjectInflaterDropListview(this, inflater, null);
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
		initAdapter();
		listViewListener();
	}
	
	private void registerNetChangedRecervier(){
		//注册一个网络状态改变并通知handler发送http请求广播
		IntentFilterUtils intentFilter = new IntentFilterUtils() {
			
			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				return keep(new NetStateChangedReceiver() {
					
					@Override
					public void handleOnNetStateChanged() {
						// The first notification only clears isFirstData, so it does not repeat
						// the request onCreateView already started. Later ones reset paging to
						// page 1 and reload as a first load.
						if(!isFirstData){
							pageIndex = 1;
							isLastData = false;
							startHttp(true);
						}else{
							isFirstData = false;
						}
					}
					
					@Override
					public void onReceive(Context context, Intent intent) {
						handleOnNetStateChanged();
						
					}
				});
			}
		};
		intentFilter.register(getActivity());
	}
	
	private void registerReceiver(){
		//注册广播接受器，以便在adapter中接收安装包之后更改对应item内容
		//广播接收器   显示“安装中”
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1); 
					// Updates only when the extra names an existing row. With 10 items, positions
					// 0 to 9 change, while -1 (extra missing) or 10 are skipped. The adapter is
					// refreshed either way.
					if(dataList.size()>0 && position!=-1 && dataList.size()>position){
						dataList.get(position).setBtnStateDescription("安装中");
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(keep(broadcastReceiver), filter);
		
		//广播接收器  安装完成后更新listview  显示“运行”
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
		BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1); 
					if(dataList.size()>0 && position!=-1 && dataList.size()>position){
						dataList.get(position).setBtnStateDescription("运行");
					}
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		getActivity().registerReceiver(keep(broadcastReceiver2), intentFilter);
		
		//广播接收器  取消安装后显示“安装”
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		// Unlike the two receivers above, this one and the next have no try/catch around their
		// work.
		BroadcastReceiver broadcastReceiver3 = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size()>0 && position!=-1 && dataList.size()>position) {
					dataList.get(position).setBtnStateDescription("安装");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		};
		getActivity().registerReceiver(keep(broadcastReceiver3), intentFilter2);
		
		//监听系统的应用安装广播
		IntentFilter intentFilter3 = new IntentFilter();
		intentFilter3.addAction("android.intent.action.PACKAGE_ADDED");
		// The system PACKAGE_ADDED broadcast carries a package URI, so the filter needs this
		// scheme to match it.
		intentFilter3.addDataScheme("package");
		BroadcastReceiver broadcastReceiver4 = new  BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1); 
				if(dataList.size()>0 && position!=-1 && dataList.size()>position){
					dataList.get(position).setBtnStateDescription("运行");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		};
		getActivity().registerReceiver(keep(broadcastReceiver4), intentFilter3);
	}
	
	/** 设置请求网络必要的参数 */
	private List<NameValuePair> setNameValuePair(){
		// Appends the current page to the base parameters, so pageIndex must be updated first. For
		// example, after message code 4 raises it from 1 to 2, the next request sends pageIndex=2.
		List<NameValuePair> valuePair = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
		valuePair.add(new BasicNameValuePair("pageIndex",pageIndex+""));
		valuePair.add(new BasicNameValuePair("columnId",new ConstantValue().GAME_LEADERBOARD_GOOD));
		return valuePair;
	}
	
	/** 网络请求 */
	final void startHttp(boolean isFirst){
		// A fresh bean is built per call. isFirst fills two of its flags, and the parameters are
		// computed now from the current pageIndex.
		parameterBean = new ParameterFragmentActivityBean(adapter, listView, dataList,
				promptHolder, isFirst, ConstantValue.APP_AND_GAME_LEADERBOARD, 
				isFirst, setNameValuePair(), pageIndex, handler);
		FragmentActivityUtils.startHttp(parameterBean);
	}

	/** list加载更多 */
	public void listViewListener(){
		listView.setOnLoadListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Whether another page is fetched depends on isLastData, which message code 3 sets
				// and the network receiver clears.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}
	
	/** 增加点击事件，point连接网络失败，重新下载；settings点击跳转到设置 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both retry paths restart from page 1 as a first load. The network button opens settings
		// instead when no network is available.
		case R.id.ll_friendly_prompt:
			pageIndex = 1;
			startHttp(true);
			break;
		case R.id.btn_network:
			if(PhoneUtils.isNetworkOk(getActivity())){
				pageIndex = 1;
				startHttp(true);
			}else{
				promptHolder.goToSettings(getActivity());
			}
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
		// Runs on every resume so button-state changes made while the fragment was hidden become
		// visible.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		listView.invalidate();
		super.onResume();
	}
	
	public void refresh(){
		// The adapter exists only after onCreateView has run initAdapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
