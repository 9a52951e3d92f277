/*
 * Shows one page-by-page list of apps and games for a category and keeps each row's install button
 * text in step with broadcasts. onCreate injects views, builds the list and adapter, fires the
 * first request, then registers a network-change receiver and four install-state receivers.
 * startHttp packs the adapter, list, prompt view, current pageIndex and handler into a
 * ParameterFragmentActivityBean for FragmentActivityUtils. Messages on the handler advance the
 * page, trigger the next request or mark the list as ended. The receivers look rows up in dataList
 * by the intent's position extra, so they rely on initContent having run first.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterFragmentActivityBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.AppCategroyDetailsAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseSherlockFragmentActivity;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用分类详情(应用和游戏分类一起)
 * 
 *
 */
@ContentView(R.layout.app_category_detail)
public class AppCategoryDetailsActivity extends BaseSherlockFragmentActivity implements View.OnClickListener{
	@ViewInject(R.id.pulllistview_details)
	DropDownListView listView;
	
	/**传到adapter的列表*/
	List<AppResourceBean> dataList;

	/**
	 * Set only by handler message 3 and read each time the user scrolls to the bottom, through
	 * setLoadMore.
	 */
	boolean isLastData = false;
	/**
	 * 1-based page number sent as pageIndex; reset to 1 on every user retry and advanced only by
	 * handler message 4.
	 */
	int pageIndex = 1;
	
	AppCategroyDetailsAdapter adapter;
	
	private ParameterFragmentActivityBean parameterBean;

	/**错误提示页面*/
	FriendlyPromptViewUtils promptHolder;
	
	/**
	 * The same handler goes to FragmentActivityUtils in every bean and in setLoadMore. Message 4
	 * only bumps pageIndex, and the request made by a later message 2 reads it through
	 * setNameValuePair, so 4 must come before 2 to load the next page. For example, pageIndex 1,
	 * then 4, then 2 asks for pageIndex "2". Message 2 requests without a progress bar; 1 and 3
	 * mark the end of data on the list view and in isLastData.
	 */
	Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				//网络请求
				startHttp(false);
				break;
			case 4:
				//加载更多
				pageIndex = pageIndex + 1;
				break;
			case 1:
				//已加载到最后一页
			    FragmentActivityUtils.setIsLastData(listView);
				break;
			case 3:
				isLastData = true;
				break;
			}
			return true;
		}
	});

	private void initAdapter(){
		// Pull-to-refresh is off; new rows arrive only through the load-more listener.
		listView.setCanRefresh(false);
		dataList = new ArrayList<AppResourceBean>();
		adapter = new AppCategroyDetailsAdapter(this, dataList);
		listView.setAdapter(adapter);
	}
	
	/**初始化内容*/
	private void initContent(LayoutInflater inflater){
		pageIndex = 1;
		// The activity, which implements View.OnClickListener, goes in as the second argument;
		// onClick handles the prompt's btn_network and ll_friendly_prompt ids.
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, this);

		initAdapter();
		listViewListener();
	}
	
	/**监听网络状态*/
	private void registerNetChangedRecervier() {
			new IntentFilterUtils() {
				@Override
				public NetStateChangedReceiver getNetStateChangedReceiver() {
					return keep(new NetStateChangedReceiver() {

						@Override
						public void onReceive(Context context, Intent intent) {
							// The broadcast replayed on registration is skipped: onCreate has just loaded.
							if (!isInitialStickyBroadcast()) {
								handleOnNetStateChanged();
							}
						}

						@Override
						public void handleOnNetStateChanged() {
							// Reloads with the progress bar at the current pageIndex, which is not
							// reset here.
							startHttp(true);
						}
					});
				}
			}.register(this);
	}

	/**注册广播监听安装状态*/
	private void registerReceiver(){
		//监听安装中
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
		registerReceiver(keep(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// -1 is the default when the extra is missing; the guard skips that and any
					// position past the end, e.g. with 10 rows a position of 10 changes nothing,
					// while the adapter still redraws.
					int position = intent.getIntExtra("position", -1);
					if(dataList.size()>0 && position != -1 && dataList.size() > position){
						dataList.get(position).setBtnStateDescription("安装中");
					}
					adapter.notifyDataSetChanged();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}), filter);
		//监听安装完成
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
		registerReceiver(keep(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1);
					if(dataList.size()>0 && position != -1 && dataList.size() > position){
						dataList.get(position).setBtnStateDescription("运行");
					}
					// Unlike the installing receiver, completion goes through
					// refreshAdapterOrNetwork with the prompt holder rather than a bare
					// notifyDataSetChanged.
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}), filter1);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
		registerReceiver(keep(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if(dataList.size()>0 && position != -1 && dataList.size() > position){
					dataList.get(position).setBtnStateDescription("安装");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		}), filter2);

		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED carries a package: data URI, so the filter needs this scheme to
		// match.
		filter3.addDataScheme("package");
		registerReceiver(keep(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if(dataList.size()>0 && position != -1 && dataList.size() > position){
					dataList.get(position).setBtnStateDescription("运行");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		}), filter3);
	}

	/**设置提交服务器的键值对*/
	private List<NameValuePair> setNameValuePair() {
		// Built fresh on each startHttp call so the pageIndex string matches the page being
		// requested.
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		//每页显示的个数
		nameValuePairs.add(new BasicNameValuePair("pageSize", ConstantValue.PAGE_SIZE));
		//第几页
		nameValuePairs.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		//分类ID
		nameValuePairs.add(new BasicNameValuePair("categoryId", id));

		return nameValuePairs;
	}
	
	/**开启网络请求*/
	final void startHttp(boolean isShowProgressBar){
		// A new bean on each call takes pageIndex and the name-value pairs as they are at this
		// moment; isShowProgressBar fills two of its arguments.
		parameterBean = new ParameterFragmentActivityBean(adapter, listView, dataList ,promptHolder, isShowProgressBar,
				ConstantValue.APP_AND_GAME_CATEGROY_DETAILS ,isShowProgressBar , setNameValuePair(), pageIndex, handler);
		FragmentActivityUtils.startHttp(parameterBean);
	}

	@Override
	public CharSequence getActivityTitle() {
		return null;
	}

	/**设置监听*/
	public void listViewListener(){
        listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Passes isLastData as it stands now; once message 3 sets it the flag stays true
				// for the activity's life, since onClick resets pageIndex but not this flag.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_network:
			// With no connection the prompt sends the user to settings instead of requesting;
			// ll_friendly_prompt below retries without this check.
			if(PhoneUtils.isNetworkOk(this)){
				pageIndex = 1;
				startHttp(true);
			}else {
				promptHolder.goToSettings(this);
			}
			break;
		case R.id.ll_friendly_prompt:
			pageIndex = 1;
			startHttp(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come first because initContent uses the injected listView.
		ViewUtils.inject(this);
		initContent(getLayoutInflater());
		// Runs after initContent because the bean takes adapter, dataList and promptHolder, which
		// are null before it.
		startHttp(true);//开始联网
		registerNetChangedRecervier();
		//沉浸式
		SystemBarTintUtil.initSystemBarTint(this, true);
		//监听APP状态
		registerReceiver();
	}

	@Override
	public void onResume() {
		// Refreshes the adapter or prompt view each time the activity comes back to the front,
		// before super.onResume.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();
	}
}
