/*
 * Shows a paged, pull-to-refresh list of new apps under an auto-scrolling image banner, and keeps
 * each row's install button label in step with install broadcasts. onCreateView inflates the
 * views, creates the adapters over fresh lists, requests the first page and then registers the
 * receivers. Every request goes through startHttp, which bundles the views, adapters, lists,
 * current page index and handler into a bean for FragmentActivityUtils.startHttp. The handler is
 * given to the adapter and the list utilities, and its messages reset, advance or close the paging
 * state that later requests read.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.BannerEntity;
import biz.cyrarex.wifi.bean.ParameterFragmentActivityBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.AppNewAdapter;
import biz.cyrarex.wifi.ui.adapter.BannerColumnAdapter;
import biz.cyrarex.wifi.ui.adapter.BannerImagePagerAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.view.ChildViewPager;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.PagerIndicator;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Fragment showing the new-app list with an image banner header. */
public final class AppNewFragment extends BaseHttpAsyncFragment
		implements View.OnClickListener{

		AppNewAdapter adapter;
		private View view;
		private BannerImagePagerAdapter imageAdapter;	
		private BannerColumnAdapter columnAdapter;
		
		@ViewInject(R.id.dropList)
		DropDownListView listView;
		
		@ViewInject(R.id.banner)
		ChildViewPager viewPager;
		
		@ViewInject(R.id.column_gridview)
		private GridView gvColumnBanner;
		
		private List<BannerEntity> columnBannerList;
		
		@ViewInject(R.id.dots_ll)
		PagerIndicator mIndicator; // point indicate.
		
		Context context;
		/**
		 * Set by message 3 and cleared on every page-1 reload; load-more reads its value at the
		 * moment of the pull.
		 */
		boolean isLastData = false;
		/**
		 * Page sent as the "pageIndex" request parameter; starts at 1 and only message 4 advances
		 * it.
		 */
		int pageIndex = 1;
		/**
		 * Lets the network receiver ignore its first callback after registration; later callbacks
		 * reload page 1.
		 */
		boolean isFirstData = true;
		List<AppResourceBean> dataList;
		List<BannerEntity> imageBannerList;  // banner entity.
		
		private ParameterFragmentActivityBean parameterBean;
		FriendlyPromptViewUtils promptHolder;
		private View headView; //banner layout
		
		/**
		 * Message codes: 0 reload page 1, 1 mark the list finished, 2 request the current page as
		 * more data, 3 mark no more data, 4 advance the page.
		 */
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0: // refresh
					pageIndex = 1;
					// Without this reset, a list that once reached its end would keep refusing
					// load-more after a refresh.
					isLastData = false; // reload must 初始化 
					startHttp(ConstantValue.APP_NEW_FRIST_LIST, false);
					break;
				case 1: // refresh complete
					FragmentActivityUtils.setIsLastData(listView);
					break;
				case 2: // load more
					// Sends pageIndex as it stands, so the next page is fetched only if message 4
					// has already advanced it.
					startHttp(ConstantValue.APP_NEW_MORE_LIST, false);
					break;
				case 3: // no more data
					isLastData = true;
					break;				
				case 4: // next page
					pageIndex++;
					break;	
				}
				return true;
			}
		});
		
		private void initAdapter() {
			// The adapter, the request bean and the receivers all share this one list instance, so
			// filling or editing it and notifying the adapter changes the rows.
			dataList = new ArrayList<AppResourceBean>(); //init dataList
			adapter = new AppNewAdapter(getActivity(), handler, dataList);
			listView.setAdapter(adapter);
		}

		// View load and list listeners
		private void initContent(LayoutInflater inflater) {
			// The adapter, banner and listener setup below use listView, viewPager and mIndicator,
			// so they run after the two inflate calls that are given this fragment.
			pageIndex =1;
			view = InflaterUtils.setInjectInflaterDropListview(AppNewFragment.this, inflater, null);
			promptHolder = FriendlyPromptViewUtils.initPromptView(AppNewFragment.this, view); //init FriendlyPromptView
			headView = InflaterUtils.setInjectInflaterView(AppNewFragment.this, inflater, R.layout.app_new_banner);
			
			initAdapter();
			setImageBanner();
			listViewListener();		
		}

		private void registerNetChangedRecervier() {
			new IntentFilterUtils() {
				@Override
				public NetStateChangedReceiver getNetStateChangedReceiver() {
					// keep holds on to the receiver as well as returning it for registration.
					return keep(new NetStateChangedReceiver() {
						@Override
						public void handleOnNetStateChanged() {
							// A reload resets both paging fields before asking for page 1, as
							// handler message 0 does.
							if (!isFirstData) {
								pageIndex = 1;
								isLastData = false;
								startHttp(ConstantValue.APP_NEW_FRIST_LIST, true);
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
		 * Four receivers each read a "position" extra and relabel that row. Example: with 3 rows,
		 * position 2 is relabelled, while 3, or -1 when the extra is missing, changes nothing.
		 */
		private void registerReceiver() {
			/*** 按钮状态改变 ***/
			
			// 安装状态
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
			BroadcastReceiver btnStyleReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
					try{
						int position = intent.getIntExtra("position", -1);
						if (dataList.size()>0 && position != -1&&dataList.size()>position) { //-1 not found getIntExtra
							dataList.get(position).setBtnStateDescription("安装中");
						}
						// Only this receiver notifies the adapter directly; the other three go
						// through refreshAdapterOrNetwork.
						adapter.notifyDataSetChanged();
					}catch (Exception e){
						e.printStackTrace();
					}	
				}
			};
			getActivity().registerReceiver(btnStyleReceiver,filter);
			keep(btnStyleReceiver);
			
			// 安装完成
			IntentFilter installCompletedFilter = new IntentFilter();
			installCompletedFilter.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
			BroadcastReceiver installCompleteReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
				try{
					int position = intent.getIntExtra("position", -1);
					if (dataList.size()>0 && position != -1&&dataList.size()>position) {
						dataList.get(position).setBtnStateDescription("运行");
					}
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
				}catch (Exception e){
					e.printStackTrace();
				}	
				
				}
			};
			getActivity().registerReceiver(installCompleteReceiver,installCompletedFilter);
			keep(installCompleteReceiver);
			
			
			// 取消安装
			IntentFilter cancleFilter = new IntentFilter();
			cancleFilter.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
			BroadcastReceiver cancleReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int position = intent.getIntExtra("position", -1);

					if (dataList.size()>0 && position != -1&&dataList.size()>position) {
						dataList.get(position).setBtnStateDescription("安装");
					}
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
				}
			};
			getActivity().registerReceiver(cancleReceiver,cancleFilter);
			keep(cancleReceiver);
					
			/*** ACTION_PACKAGE_ADDED广播 key:position  获取position，刷新list ***/
			IntentFilter packagefilter = new IntentFilter();
			packagefilter.addAction("android.intent.action.PACKAGE_ADDED");
			// Package broadcasts carry a package: data URI, and a filter without this scheme does
			// not match them.
			packagefilter.addDataScheme("package");
			// 注册广播
			BroadcastReceiver receiver=new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					// The system package-added intent has no position extra, so the default -1
					// leaves every row as it is and only the refresh runs.
					int position=intent.getIntExtra("position", -1);
					if (dataList.size()>0 && position != -1&&dataList.size()>position) {
						dataList.get(position).setBtnStateDescription("运行");
					}
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
				}
			};
			getActivity().registerReceiver(receiver,packagefilter);
			keep(receiver);
		}
		
		private void setColumnBanner(LayoutInflater inflater) {
			columnBannerList = new ArrayList<BannerEntity>();
			columnAdapter = new BannerColumnAdapter(getActivity(), columnBannerList);
			gvColumnBanner.setAdapter(columnAdapter);
			gvColumnBanner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}

				@Override
				public void onItemSelected(AdapterView<?> parent, View itemView,
						int position, long id) {
					StatService.onEvent(context, "app_new_diy"+(position+1), "eventlabel", 1);			
				}
			});
		}

		private void setImageBanner() {
			// The pager, its indicator and the adapter all share this list, so filling it later
			// updates all three.
			imageBannerList = new ArrayList<BannerEntity>();
			imageAdapter = new BannerImagePagerAdapter(context, imageBannerList);
			viewPager.setContext(context);
			viewPager.setViewPagerIndicator(mIndicator);
			viewPager.setBanners(imageBannerList);
			viewPager.startAutoScroll(); //open circulate
			viewPager.setInterval(GlobalParams.ROTATE_INTERVAL);
			viewPager.setAdapter(imageAdapter);
			
			// Pages 0 and banner count + 1 act as wrap-around copies at either end of the real
			// banners.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int state) {
					// Stays 0 in the log unless the scroll state is idle (0).
					int curr = 0;
					if(state==0 ){
						curr = viewPager.getCurrentItem();
						// Example: with 3 banners and an adapter count of 5, last is 3; settling
						// on 0 jumps to 3, and settling on 4 jumps to 1, without animation.
						int last = viewPager.getAdapter().getCount()-2;					
						if(curr == 0){
							viewPager.setCurrentItem(last, false);
						}else if(curr > last ){
							viewPager.setCurrentItem(1, false);
						}
					}
					LoggerUtils.info("stata=0,curr="+curr);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					LoggerUtils.info("position="+position+",offset="+positionOffset+",arg2="+positionOffsetPixels);
				}

				@Override
				public void onPageSelected(int position) {
					// Moves the indicator only for real pages. Example with 3 banners: positions
					// 1, 2 and 3 map to dots 0, 1 and 2.
					if(position!=0 && position!=imageBannerList.size()+1){
						int offset=0;
						// The size check avoids a modulo by zero while the banner list is still
						// empty.
						if(position>1 && imageBannerList.size()>0){
							offset = (position - 1)%imageBannerList.size();
						}
						mIndicator.onPageScrolled(offset, 0.0F);
					}
					LoggerUtils.info("onPageSelected position="+position);
				}
			});
		
		}
		
		/***
		 *	 Http Get后台数据之前准备的参数
		 * ***/
		private List<NameValuePair> setNameValuePair() {
			// Starts from the shared base parameters; the page index and column id are added for
			// each call, so every request sends the page current at call time.
			List<NameValuePair> nvpList = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
			nvpList.add(new BasicNameValuePair("pageIndex",new StringBuilder().append(pageIndex).toString()));
			nvpList.add(new BasicNameValuePair("columnId",new ConstantValue().APP_NEW));  // 分类id
			return nvpList;	
		}
		
		final void startHttp(StringBuffer url, boolean isHttpUtils){ 
			// A new bean is built on every call, so it carries this moment's pageIndex and a fresh
			// parameter list; the handler lets the request logic post the paging messages back.
			parameterBean = new ParameterFragmentActivityBean (
					viewPager,adapter,imageAdapter,columnAdapter,listView
					,dataList,imageBannerList,columnBannerList
					,promptHolder, isHttpUtils,url,isHttpUtils,setNameValuePair(), pageIndex, headView, handler,null);
			FragmentActivityUtils.startHttp(parameterBean);
		}
		
		
	/**
	 * Both list gestures only hand the handler to the utilities; the handler cases above do the
	 * actual reload or paging.
	 */
	public void listViewListener() {
		// 刷新
		listView.setOnRefreshListener(new DropDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {		
				FragmentActivityUtils.setRefrsh(listView, handler);
			}
		});

		// 加载更多
		listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// isLastData is passed by value, so a pull made before message 3 arrives
						// still sees false.
						FragmentActivityUtils.setLoadMore(handler, isLastData);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			// Only pageIndex is reset here; isLastData keeps whatever value it had.
			case R.id.ll_friendly_prompt:  
				pageIndex =1;
				startHttp(ConstantValue.APP_NEW_FRIST_LIST,true);
				break;
			case R.id.btn_network:
				if(PhoneUtils.isNetworkOk(getActivity())){ 
					pageIndex = 1;
					startHttp(ConstantValue.APP_NEW_FRIST_LIST,true);
				}else{
					// With no network, the prompt sends the user to the device settings instead of
					// retrying.
					promptHolder.goToSettings(getActivity());
				}
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set first because setImageBanner passes context to the pager and the banner adapter.
		context = getActivity();
		initContent(inflater);
		// Runs after initContent because the bean reads the adapters, lists and views created
		// there.
		startHttp(ConstantValue.APP_NEW_FRIST_LIST,true);
		registerNetChangedRecervier();
		registerReceiver();
		return view;
	}
	
	@Override
	public void onResume() {
		// Redraws the list from the shared data each time the fragment resumes, through the same
		// call the install receivers use.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();  
	}

}
