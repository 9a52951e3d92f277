/*
 * Shows a list of recommended apps under a header that holds an auto-scrolling image banner and a
 * grid of column banners, all filled by paged HTTP requests. onCreateView inflates the views,
 * builds adapters over empty lists, requests page 1, and then registers a network receiver and
 * install-state receivers. Each request packs the views, adapters, shared lists, pageIndex and the
 * handler into a ParameterFragmentActivityBean for FragmentActivityUtils.startHttp. The handler's
 * message codes drive refresh, load-more, the last-page flag and page advancing. Install
 * broadcasts update one list item's button text by position and refresh the adapter.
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
import biz.cyrarex.wifi.ui.adapter.BannerColumnAdapter;
import biz.cyrarex.wifi.ui.adapter.BannerImagePagerAdapter;
import biz.cyrarex.wifi.ui.adapter.BoutiqueRecommentAdapter;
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

/**
 * 精品推荐的Fragment
 */
public final class BoutiqueRecommentFragment extends BaseHttpAsyncFragment
		implements View.OnClickListener {
	@ViewInject(R.id.dropList)	DropDownListView listView;
	@ViewInject(R.id.view_pager)ChildViewPager viewPager;
	@ViewInject(R.id.loading_indicator) PagerIndicator mIndicator;
	@ViewInject(R.id.gv_column_banner) private GridView gvColumnBanner;
	
	BoutiqueRecommentAdapter adapter;
	List<AppResourceBean> dataList;
	/**
	 * Set true only by handler code 3 and reset on refresh or reconnect; its value is passed to
	 * FragmentActivityUtils.setLoadMore on every load-more gesture.
	 */
	boolean isLastData = false;
	/**
	 * Read by setNameValuePair at request time; reset to 1 before every first-page request and
	 * raised only by handler code 4.
	 */
	int pageIndex = 1;
	/**
	 * Assigned in onCreateView before initContent runs, because setImageBanner and the column stat
	 * event both use it.
	 */
	Context context;
	private View view,headView;
	FriendlyPromptViewUtils promptHolder;
	private ParameterFragmentActivityBean parameterBean;
	List<BannerEntity> imageBannerList;	//轮播图广告数据集
	private BannerImagePagerAdapter imageAdapter; //轮播图适配器
	private List<BannerEntity> columnBannerList;	//栏目数据集
	private BannerColumnAdapter columnAdapter; //栏目广告适配器
	/**
	 * 栏目下新应用的UI操作
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Codes: 0 refresh from page 1, 1 refresh finished, 2 load the next page, 3 last page
			// reached, 4 advance the page index.
			switch (msg.what) {
			case 0:	//刷新
				isLastData = false;
				pageIndex = 1;
				// The paging state is reset before the call because startHttp builds its
				// parameters immediately, so the request carries pageIndex 1.
				startHttp(ConstantValue.BOUTIQUE_RECOMMENT_FRIST_LIST,false);
				break;
			case 1:	//刷新完成
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 2:	//加载更多
				// Uses the current pageIndex unchanged; the index moves only when a code 4 message
				// arrives.
				startHttp(ConstantValue.BOUTIQUE_RECOMMENT_MORE_LIST,false);
				break;
			case 3:	//已是最后一页
				isLastData = true;
				break;
			case 4:	//页索引加一
				pageIndex += 1;
				break;
			}
			return true;
		}
	});
	/**
	 * Runs after context is set and before the first startHttp, since startHttp passes the
	 * adapters and lists that are created here.
	 */
	private void initContent(LayoutInflater inflater) {
		pageIndex = 1;
		view = InflaterUtils.setInjectInflaterDropListview(this, inflater, null);
		headView = InflaterUtils.setInjectInflaterView(this, inflater, R.layout.head_view_banner_column);
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
		setAdapter();
		listViewListener();
		//轮播图广告
		setImageBanner();
		//栏目广告
		setColumnBanner();
	}
	
	/**
	 * 网络变化广播接受者，用于列表重新连接网络加载
	 */
	private void registerNetChangedRecervier(){
		new IntentFilterUtils() {
			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				NetStateChangedReceiver receiver = new NetStateChangedReceiver() {
					//无网络到有网络的操作
					@Override
					public void handleOnNetStateChanged() {
						pageIndex = 1;
						isLastData = false;
						startHttp(ConstantValue.BOUTIQUE_RECOMMENT_FRIST_LIST,true);
					}

					// Called only when a network is up; the broadcast replayed on registration is
					// skipped, since onCreateView already loads page 1.
					@Override
					public void onConnected(Context context, Intent intent) {
						if (!isInitialStickyBroadcast()) {
							handleOnNetStateChanged();
						}
					}
					
				};
				return keep(receiver);
			}
		}.register(context);
	}
	/**
	 * 注册广播接受者
	 */
	private void registerReceiver(){
		//按钮状态改变的监听操作 
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		register(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// Falls back to -1 when the intent carries no position.
					int position = intent.getIntExtra("position", -1);
					dataList.get(position).setBtnStateDescription("安装中");
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, filter);
		
		//已安装的监听事件
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
		register(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					try {
						int position = intent.getIntExtra("position", -1);
						dataList.get(position).setBtnStateDescription("运行");
						FragmentActivityUtils.refreshAdapterOrNetwork(adapter,promptHolder);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, filter1); 
		
		//取消安装的监听事件
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		register(new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				// A missing extra gives -1, which fails the check, so only the adapter refresh
				// runs.
				if (isValidPosition(position)) {
					dataList.get(position).setBtnStateDescription("安装");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter,promptHolder);
			}
		}, filter2);
		
		//软件安装的时候
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(Intent.ACTION_PACKAGE_ADDED);
		register(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (isValidPosition(position)) {
					dataList.get(position).setBtnStateDescription("运行");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter,promptHolder);
			}
		}, filter3);
		
	}
	
	/**
	 * True only for an index inside the current list; false when dataList is still null.
	 */
	private boolean isValidPosition(int position) {
		return dataList != null && position >= 0 && position < dataList.size();
	}

	/**
	 * Registers on the hosting activity, so getActivity() must be non-null here; the receiver is
	 * passed through keep before registration.
	 */
	private void register(BroadcastReceiver receiver, IntentFilter filter) {
		getActivity().registerReceiver(keep(receiver), filter);
	}
	
	/**
	 * 设置适配器adapter改变方法
	 */
	private void setAdapter() {
		/*适配器设置*/
		dataList = new ArrayList<AppResourceBean>();
		adapter = new BoutiqueRecommentAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);
	}
	/**
	 * 栏目广告
	 */
	private void setColumnBanner(){
		columnBannerList = new ArrayList<BannerEntity>();
		columnAdapter = new BannerColumnAdapter(getActivity(), columnBannerList);
		gvColumnBanner.setAdapter(columnAdapter);
		gvColumnBanner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// The event id is 1-based: position 0 sends "boutique_recomment_diy1".
				StatService.onEvent(context, "boutique_recomment_diy"+(position+1), "eventlabel",1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	
	/**
	 * 图片轮播banner
	 */
	private void setImageBanner(){
		imageBannerList = new ArrayList<BannerEntity>();
		// The same empty list is also handed to the pager through setBanners, so both refer to one
		// banner list.
		imageAdapter = new BannerImagePagerAdapter(context,imageBannerList);
		viewPager.setContext(context);
		viewPager.setViewPagerIndicator(mIndicator);
		viewPager.setBanners(imageBannerList);
		viewPager.startAutoScroll();
		viewPager.setInterval(GlobalParams.ROTATE_INTERVAL);
		viewPager.setAdapter(imageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {

				// When scrolling goes idle, the pager jumps from a wrap-around edge page to the
				// matching real page without animation. With an adapter count of 5, items is 3:
				// idle on page 0 jumps to 3, and idle on page 4 jumps to 1.
				int curr = 0;
				if (state == 0) {
					curr = viewPager.getCurrentItem();
					int items = viewPager.getAdapter().getCount() - 2;
					if (curr == 0) {
						viewPager.setCurrentItem(items, false);
					} else if (curr > items) {
						viewPager.setCurrentItem(1, false);
					}
				}

				LoggerUtils.info("stata=" + 0 + ",curr=" + curr);
				
			}
			
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				LoggerUtils.info("position=" + position + ",offset=" + offset
						+ ",arg2=" + offsetPixels);
			
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// Positions 0 and size+1 are edge pages and are skipped. With 3 banners, positions
				// 1, 2 and 3 map to indicator pages 0, 1 and 2.
				if (position!=0&&position!=(imageBannerList.size()+1)&&imageBannerList.size()>0) {
					int p = position>1?(position-1) % imageBannerList.size():0;
					mIndicator.onPageScrolled(p, 0);
				}
				LoggerUtils.info("onPageSelected position=" + position);
			}
		});
	}
	
	/**
	 * 设置请求参数
	 */
	private List<NameValuePair> setNameValuePair(){
		// The list starts from the shared base parameters, and the page index and column id are
		// appended to it.
		List<NameValuePair> nameValuePairList = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
		nameValuePairList.add(new BasicNameValuePair("pageIndex",pageIndex+""));			//列表页索引
		nameValuePairList.add(new BasicNameValuePair("columnId",new ConstantValue().BOUTIQUE_RECOMMENT));				//栏目ID
		return nameValuePairList;
	}
	
	/**
	 * 开始加载数据的方法
	 */
	final void startHttp(StringBuffer stringBuffer,boolean isShowDlg) {
		// A new bean is built on every call, so it captures pageIndex and the parameter list as
		// they are at this moment.
		parameterBean = new ParameterFragmentActivityBean(viewPager, adapter, imageAdapter, 
				columnAdapter,listView, dataList,imageBannerList,columnBannerList,promptHolder, 
				isShowDlg, stringBuffer, isShowDlg,setNameValuePair(),pageIndex,headView,handler,gvColumnBanner);
		FragmentActivityUtils.startHttp(parameterBean);
	}
	/**
	 * 列表的操作事件
	 */
	public void listViewListener() {
		// 设置下拉刷新的监听
		listView.setOnRefreshListener(new DropDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh gesture hands the handler to FragmentActivityUtils instead of
				// loading directly.
				FragmentActivityUtils.setRefrsh(listView, handler);
			}
		});
		// 设置加载更多的监听
		listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Passes the flag's current value; a load-more gesture made before code 3 arrives
				// still sees false.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	/**
	 * 网络查看按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重新加载列表
		case R.id.ll_friendly_prompt:
			// Retries page 1 with the dialog shown.
			pageIndex = 1;
			startHttp(ConstantValue.BOUTIQUE_RECOMMENT_FRIST_LIST,true);
			break;
		//刷新按钮
		case R.id.btn_network:
			// A request is sent only when the network check passes; otherwise promptHolder opens
			// the settings screen.
			if (PhoneUtils.isNetworkOk(getActivity())){
				pageIndex = 1;
				startHttp(ConstantValue.BOUTIQUE_RECOMMENT_FRIST_LIST,true);
			}
			else
				promptHolder.goToSettings(getActivity());
			break; 
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come first because initContent and the banner setup read context.
		context = getActivity();
		initContent(inflater);
		// The first load starts before the receivers exist; the network receiver skips the sticky
		// broadcast it gets on registration, so page 1 is not requested twice.
		startHttp(ConstantValue.BOUTIQUE_RECOMMENT_FRIST_LIST,true);
		registerNetChangedRecervier();
		registerReceiver();
		return view;
	}

	@Override
	public void onResume() {
		// Refreshes on every resume so that button states changed by broadcasts while paused are
		// shown.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter,promptHolder);
		listView.invalidate();
		super.onResume();
	}
}
