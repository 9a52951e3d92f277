/*
 * Shows a paged leaderboard of app resources, loaded over HTTP a page at a time into one shared
 * list. onCreateView inflates the list, builds the adapter over dataList, requests page 1 and
 * registers network and install receivers. The helper classes in this package hold the fragment
 * and read or write its package-private fields (dataList, adapter, promptHolder, pageIndex,
 * isLastData, isFirstData, handler) directly. HandlerCallback drives paging by bumping pageIndex,
 * marking the last page or calling startHttp(false) to append. Install broadcasts relabel entries
 * by position, and network changes reload from page 1.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameLeaderboardSoaring extends BaseHttpAsyncFragment implements View.OnClickListener{

	@ViewInject(R.id.dropList)
	DropDownListView listView;
	
	/**
	 * Set true by HandlerCallback message 3 and back to false by NetChangeReceiver;
	 * LoadMoreListener passes its current value to setLoadMore.
	 */
	public boolean isLastData = false;
	/**
	 * Page number sent with each request, starting at 1; reset to 1 before each full reload and
	 * incremented by HandlerCallback message 4.
	 */
	public int pageIndex = 1;
	/**
	 * Read by NetChangeReceiver, which only clears it on the first network broadcast instead of
	 * reloading.
	 */
	boolean isFirstData = true;
	
	LeaderboardAdapter adapter;
	/**
	 * The same list instance goes to the adapter and into each request bean, and receivers index
	 * it by the intent's "position" extra.
	 */
	List<AppResourceBean> dataList;

	private ParameterFragmentActivityBean parameterBean;
	private View view;
	FriendlyPromptViewUtils promptHolder;
	
	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		listView.setCanRefresh(false);
		// A new list on each view creation, so entries from an earlier view are not carried over.
		dataList = new ArrayList<AppResourceBean>();
		adapter = new LeaderboardAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);

	}
	
	private void initContent(LayoutInflater inflater){
		// A recreated view starts paging again from the first page.
		pageIndex = 1;
		view =  InflaterUtils.setInjectInflaterDropListview(this, inflater,null);
		
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
		
		// startHttp packs adapter, dataList and promptHolder into the request bean, so these must
		// be built before the first request in onCreateView.
		initAdapter();
		
		listViewListener();//监听列表底部加载更多
		
	}
	
	/**
	 * 注册网络状态改变的广播
	 */
	private void registerNetChangedRecervier(){
		
		// Returns the receiver built by NetStateRegister, a NetChangeReceiver because this
		// register holds this fragment, after passing it to keep.
		NetStateRegister register = new NetStateRegister(this) {
			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				return keep(super.getNetStateChangedReceiver());
			}
		};
		
		register.register(getActivity());
	}
	
	/**
	 * 注册安装情况的广播
	 */
	private void registerReceiver() {
		//注册安装过程变更的广播接收者
		IntentFilter installStyleFilter = new IntentFilter();
		installStyleFilter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		InstallStyleReceiver installStyleReceiver = new InstallStyleReceiver(this);
		getActivity().registerReceiver(installStyleReceiver, installStyleFilter);
		keep(installStyleReceiver);
		
		//注册安装过程完成的广播接收者
		IntentFilter installCompeletedFilter = new IntentFilter();
		installCompeletedFilter.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
		InstallCompletedReceiver installCompletedReceiver = new InstallCompletedReceiver(this);
		getActivity().registerReceiver(installCompletedReceiver, installCompeletedFilter);
		keep(installCompletedReceiver);
		
		//注册取消安装过程的广播接收者
		IntentFilter  installFilter = new IntentFilter();
		installFilter.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		CancelInstallReceiver cancelInstallReceiver = new CancelInstallReceiver(this);
		getActivity().registerReceiver(cancelInstallReceiver, installFilter);
		keep(cancelInstallReceiver);
		
		//注册安装完成的系统广播接收者
		IntentFilter packageAddedFilter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so the filter needs the "package" scheme
		// to match them.
		packageAddedFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageAddedFilter.addDataScheme("package");
		PackageAddedReceiver packageAddedReceiver = new PackageAddedReceiver(this);
		getActivity().registerReceiver(packageAddedReceiver, packageAddedFilter);
		keep(packageAddedReceiver);
	}
	
	/**
	 * 获取请求参数
	 */
	private List<NameValuePair> setNameValuePair(){
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(getActivity());
		// The page number goes out as text, e.g. pageIndex 3 becomes "3".
		params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		params.add(new BasicNameValuePair("columnId", new ConstantValue().GAME_LEADERBOARD_SOARING));
		return params;
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; its messages are handled by
	 * HandlerCallback, and it is handed on through the request bean and LoadMoreListener.
	 */
	Handler handler = new Handler(new HandlerCallback(this));
	
	/**
	 * 发送请求
	 */
	final void startHttp(boolean isClearList){
		// A fresh bean with a fresh parameter list is built on each call, so it carries the
		// pageIndex current at that moment; true reloads from scratch, false appends the next
		// page.
		parameterBean = new ParameterFragmentActivityBean(adapter, 
				listView, 
				dataList, 
				promptHolder, 
				isClearList, 
				ConstantValue.APP_AND_GAME_LEADERBOARD, 
				isClearList, 
				setNameValuePair(), 
				pageIndex, 
				handler);
		FragmentActivityUtils.startHttp(parameterBean);
		
	}
	
	/**
	 * 设置监听
	 */
	public void listViewListener() {
		// Load-more events are forwarded with this fragment's handler and isLastData.
		listView.setOnLoadListener(new LoadMoreListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friendly_prompt:
			// A tap on the prompt reloads from page 1 and clears the list.
			pageIndex = 1;
			startHttp(true);
			break;
		case R.id.btn_network:
			// With no network the user is sent to settings and no request is made.
			if(PhoneUtils.isNetworkOk(getActivity())){
				pageIndex = 1;
				startHttp(true);
			}else{
				promptHolder.goToSettings(getActivity());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initContent must run before startHttp, which needs the adapter, list and prompt holder
		// it creates.
		initContent(inflater);
		startHttp(true);
		// These receivers are registered again on each onCreateView and unregistered in
		// onDestroyView.
		registerNetChangedRecervier();
		registerReceiver();
		return view;
	}

	@Override
	public void onResume() {
		//刷新Adapter或网络提示
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		//刷新当前ListView
		listView.invalidate();
		super.onResume();
	}
	
	/**
	 * 更新数据
	 */
	public void refresh(){
		// adapter is null until onCreateView has run, so an earlier call does nothing.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
}
