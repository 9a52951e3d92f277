/*
 * Shows a paged list of new games under an auto-rotating banner, loading each page from the
 * server. onCreateView builds the views and wires the list adapter, the refresh and load-more
 * listeners and the banner pager. It then sends the first request and registers the network and
 * install broadcast receivers. Each request packs the views, adapters, shared lists, current page
 * index and handler into a ParameterFragmentActivityBean for FragmentActivityUtils.startHttp.
 * GameNewHandlerCallback, RefreshListener and NetStateReceiver change pageIndex, isLastData and
 * isFirstData directly through package access, then call startHttp again.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterFragmentActivityBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.BannerImageGameNewPagerAdapter;
import biz.cyrarex.wifi.ui.adapter.GameNewAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.view.ChildViewPager;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.PagerIndicator;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新游戏列表页面
 * 
 */
public final class GameNewFragment extends BaseHttpAsyncFragment implements View.OnClickListener{
	private View headView;
	@ViewInject(R.id.viewpage)
	ChildViewPager viewPager;
	GameNewAdapter adapter;
	List<AppResourceBean> dataList;
	List<AppResourceBean> imageBannerList;
	private BannerImageGameNewPagerAdapter imageAdapter;
	@ViewInject(R.id.dropList)
	DropDownListView listView;
	private View view;
	PagerIndicator mIndicator;
	/**
	 * Set true by handler message 3; reset to false by a pull-down reload and by a network change.
	 */
	boolean isLastData = false;
	/**
	 * Page number sent to the server; reset to 1 before every first-list request and raised by
	 * handler message 4.
	 */
	int pageIndex = 1;
	FriendlyPromptViewUtils promptHolder;
	private ParameterFragmentActivityBean parameterBean;
	/**
	 * Lets NetStateReceiver skip its first broadcast, since onCreateView already loads page 1;
	 * each later broadcast reloads.
	 */
	boolean isFirstData = true;
	/**
	 * Its messages are handled by GameNewHandlerCallback; the handler is also passed into every
	 * request bean and to the refresh listener.
	 */
	Handler handler = new Handler(new GameNewHandlerCallback(this));
	// ===================================================================================
	private void initAdapter() {
		// The adapter and every later request bean share this one list object.
		dataList = new ArrayList<AppResourceBean>();
		adapter = new GameNewAdapter(super.getActivity(), dataList);
		listView.setAdapter(adapter);
	}
	private void initContent(LayoutInflater inflater) {
		pageIndex = 1;
		// 导入view
		view = InflaterUtils.setInjectInflaterDropListview(this, inflater, null);
		// 提示对象
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
		// viewPage->headview
		headView = InflaterUtils.setInjectInflaterView(this, inflater, R.layout.app_banner_top);
		// listview适配器
		initAdapter();
		// listview监听
		listViewListener();
		// Must run after headView is inflated, because setAutoScroll looks up the indicator inside
		// headView.
		setAutoScroll();
		
	}
	/**
	 * 注册网络变化广播
	 */
	private void registerNetChangedRecervier() {
		// The receiver from the parent's getNetStateChangedReceiver is passed through keep before
		// it is returned for registration.
		NetStateRegister register = new NetStateRegister(this) {
			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				return keep(super.getNetStateChangedReceiver());
			}
		};
		register.register(getActivity());
	}
	/**
	 * 注册广播
	 */
	private void registerReceiver(){
		// 注册安装等待接收广播
		IntentFilter installWaitFilter = new IntentFilter();
		// Each of the four receivers gets its own filter with one action and is passed to keep
		// after being registered with the activity.
		installWaitFilter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		InstallStyleReceiver installWaitReceiver = new InstallStyleReceiver(this);
		getActivity().registerReceiver(installWaitReceiver, installWaitFilter);
		keep(installWaitReceiver);
		// 注册安装完成接收广播
		IntentFilter installCompletedFilter = new IntentFilter();
		installCompletedFilter.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
		InstallCompletedReceiver installCompletedReceiver = new InstallCompletedReceiver(this);
		getActivity().registerReceiver(installCompletedReceiver, installCompletedFilter);
		keep(installCompletedReceiver);
		// 注册取消安装广播
		IntentFilter cancelInstallFilter = new IntentFilter();
		cancelInstallFilter.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		CancelInstallReceiver cancelInstallReceiver = new CancelInstallReceiver(this);
		getActivity().registerReceiver(cancelInstallReceiver, cancelInstallFilter);
		keep(cancelInstallReceiver);
		// 注册应用安装广播
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED intents carry a package: data URI, so without this scheme the
		// filter would match none of them.
		packageFilter.addDataScheme("package");
		PackageAddedReceiver packageAddedReceiver = new PackageAddedReceiver(this);
		getActivity().registerReceiver(packageAddedReceiver, packageFilter);
		keep(packageAddedReceiver);
	}
	/**
	 * 设置轮播
	 */
	private void setAutoScroll() {
		// This list is shared by the adapter, the pager and BannerPageChangeListener, which uses
		// its size to map pager positions.
		imageBannerList = new ArrayList<AppResourceBean>();
		imageAdapter = new BannerImageGameNewPagerAdapter(super
				.getActivity(), imageBannerList);
		viewPager.startAutoScroll();
		viewPager.setInterval(GlobalParams.ROTATE_INTERVAL);
		viewPager.setAdapter(imageAdapter);
		// 点点状态指示条
		mIndicator = (PagerIndicator) headView.findViewById(R.id.indicator);
		viewPager.setContext(getActivity());
		viewPager.setViewPagerIndicator(mIndicator);
		viewPager.setImageBannerListGame(imageBannerList);	
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));	
	}
	/**
	 * 向服务器传递参数
	 * @return
	 */
	private List<NameValuePair> setNameValuePair() {
		// Starts from the common parameters and adds the page index and this column's id.
		List<NameValuePair> list = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
		list.add(new BasicNameValuePair("pageIndex", pageIndex+""));
		list.add(new BasicNameValuePair("columnId", new ConstantValue().GAME_NEW));
		return list;
	}
	// ===================================================================================
	/**
	 * 请求url 
	 * @param url
	 * @param isFrist
	 */
	final void startHttp(StringBuffer url, boolean isFrist){
		// pageIndex is an int copied into the bean here, so callers must set it before calling
		// startHttp.
		parameterBean = new ParameterFragmentActivityBean(viewPager, adapter, imageAdapter,
				listView, dataList, imageBannerList, null, promptHolder, 
				isFrist, url, isFrist, setNameValuePair(), pageIndex, headView, handler);
		FragmentActivityUtils.startHttp(parameterBean);
	}
	/**
	 * 刷新监听
	 */
	 
	public void listViewListener() {
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnLoadListener(new LoadMoreListener(this));
	}
	
	// ===================================================================================
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friendly_prompt:
			// Tapping the prompt reloads page 1 at once; the network button checks connectivity
			// first and otherwise opens settings.
			pageIndex = 1;
			startHttp(ConstantValue.GAME_NEW_FRIST_LIST, true);
			break;
		case R.id.btn_network:
			if (PhoneUtils.isNetworkOk(getActivity())){
				pageIndex = 1;
				startHttp(ConstantValue.GAME_NEW_FRIST_LIST, true);
			}else{
				promptHolder.goToSettings(getActivity());
			}
			break;
		default:
			break;
		}
	}

	// ===================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initContent(inflater);
		// The first request goes out before the network receiver is registered; isFirstData makes
		// that receiver skip its first broadcast.
		startHttp(ConstantValue.GAME_NEW_FRIST_LIST, true);
		registerNetChangedRecervier();
		registerReceiver();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// On each resume, both helpers refresh the list (or its network prompt) and the banner
		// adapter.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		FragmentActivityUtils.refreshPagerAdapter(imageAdapter);
	}
	
}
