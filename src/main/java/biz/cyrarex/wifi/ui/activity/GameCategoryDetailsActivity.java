/*
 * Shows one game category as a paged list. The category name and id come from the launching
 * intent, and the id is sent as categoryId together with the current pageIndex. Each request goes
 * to FragmentActivityUtils with the adapter, list, prompt holder and handler. Paging runs through
 * the handler: load-more gestures hand it and isLastData to setLoadMore, and messages coming back
 * advance pageIndex, request the next page or mark the end. Install broadcasts relabel the button
 * of the item at the broadcast position, and connectivity changes reload the list. onCreate must
 * finish initContent before the first startHttp, because the request bean captures the adapter,
 * list and prompt holder.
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
import biz.cyrarex.wifi.ui.adapter.GameCategroyDetailsAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseSherlockFragmentActivity;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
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
 * 小游戏分类详情页
 * 
 */

@ContentView(R.layout.activity_category_game_details)
public class GameCategoryDetailsActivity extends BaseSherlockFragmentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.lv_resource)
	DropDownListView listView;

	/**
	 * Page number sent as pageIndex. It starts at 1, is raised by handler message 4, and is set
	 * back to 1 by both retry buttons. For example, after the first page, message 4 makes it 2, so
	 * the next startHttp asks for page 2.
	 */
	int pageIndex = 1;
	GameCategroyDetailsAdapter adapter;

	/**
	 * Backing list shared with the adapter and every request bean; the install receivers index
	 * into it by the broadcast position.
	 */
	List<AppResourceBean> dataList;

	FriendlyPromptViewUtils promptHolder;

	private ParameterFragmentActivityBean parameterBean;

	/**
	 * Set true by handler message 3 and handed to setLoadMore on each load-more gesture.
	 */
	boolean isLastData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read first so the category id is present before setNameValuePair runs inside
		// startHttp.
		getIntentValue();
		// Injection must come before initContent, which uses listView.
		ViewUtils.inject(this);
		initContent(getLayoutInflater());
		// First load, with the loading view shown and pageIndex at 1.
		startHttp(true);
		registerNetChangedRecervier();
		initSystemBarTint();
	}

	private void getIntentValue() {
		actionBarName = getIntent().getStringExtra("name");
		id = getIntent().getStringExtra("id");
	}

	private void initAdapter() {
		// Pull-to-refresh is off, so only load-more at the bottom of the list fetches further
		// pages.
		listView.setCanRefresh(false);
		dataList = new ArrayList<AppResourceBean>();
		// The adapter and each later request bean receive this same list reference.
		adapter = new GameCategroyDetailsAdapter(this, dataList);
		listView.setAdapter(adapter);
	}

	private void initContent(LayoutInflater inflater) {
		pageIndex = 1;
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, this);
		initAdapter();
		listViewListener();
		registerReceiver();
	}
	
	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this,true);
	}

	// 网络状态改变后更新UI
	private void registerNetChangedRecervier() {
		IntentFilterUtils filter = new IntentFilterUtils() {

			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				return keep(new NetStateChangedReceiver() {
					
					@Override
					public void handleOnNetStateChanged() {
						// Every later connectivity broadcast reloads the current pageIndex with
						// the loading view shown.
						startHttp(true);
					}
					
					@Override
					public void onReceive(Context arg0, Intent arg1) {
						// The broadcast replayed on registration is skipped: onCreate has just loaded.
						if (!isInitialStickyBroadcast()) {
							handleOnNetStateChanged();
						}
					}
				});
			}
		};
		filter.register(this);
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE); // 只有持有相同的action才能接收此广播
		// Marks the item at the broadcast position as installing. A missing position (default -1)
		// or one past the end leaves the data alone, but the adapter is still redrawn.
		registerReceiver(keep(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0 && position != -1 && dataList.size() > position) {
						dataList.get(position).setBtnStateDescription("安装中");
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}), filter);
		
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(ConstantValue.ACTION_INSTALL_COMPLETED); // 只有持有相同的action才能接收此广播
		// Install completed: the item's button label becomes 运行 and the list is refreshed through
		// FragmentActivityUtils with the prompt holder.
		registerReceiver(keep(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				try {
					int position = intent.getIntExtra("position", -1);
					if (dataList.size() > 0 && position != -1 && dataList.size() > position) {
						dataList.get(position).setBtnStateDescription("运行");
					}
					FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}), filter2);
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(ConstantValue.ACTION_CANCLE_INSTALL); // 只有持有相同的action才能接收此广播
		// Install cancelled: the label goes back to 安装 under the same position bounds check.
		registerReceiver(keep(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0 && position != -1 && dataList.size() > position) {
					dataList.get(position).setBtnStateDescription("安装");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
			}
		}), filter3);
		IntentFilter filter4 = new IntentFilter();
        filter4.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter4.addDataScheme("package");
        // Listens for the system package-added broadcast, which only matches with the package data
        // scheme added above; the same position lookup then sets the label to 运行.
        registerReceiver(keep(new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent ) {
            	int position = intent.getIntExtra("position", -1);
				if (dataList.size() > 0 && position != -1 && dataList.size() > position) {
					dataList.get(position).setBtnStateDescription("运行");
				}
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
            }
        }), filter4);

	}

	private List<NameValuePair> setNameValuePair() {
		// Starts from the shared base parameters and appends page and category, so each call
		// reflects pageIndex at the moment it is made.
		List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(this);
		params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
		params.add(new BasicNameValuePair("categoryId", id));
		return params;
	}

	/**
	 * 获取数据
	 */
	final void startHttp(boolean isShowLoadingView) {

		// A new bean is built on every call, capturing the current pageIndex and parameter list;
		// isShowLoadingView fills two argument slots.
		parameterBean = new ParameterFragmentActivityBean(adapter, listView,
				dataList, promptHolder, isShowLoadingView,
				ConstantValue.APP_AND_GAME_CATEGROY_DETAILS, isShowLoadingView,
				setNameValuePair(), pageIndex, handler);

		FragmentActivityUtils.startHttp(parameterBean);
	}

	/**
	 * 监听ListView，LoadMore
	 */
	public void listViewListener() {
		listView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Whether to fetch or stop is left to setLoadMore, given the handler and the
				// current isLastData.
				FragmentActivityUtils.setLoadMore(handler, isLastData);
			}
		});
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friendly_prompt:
			// Retrying from the prompt view restarts at the first page with the loading view.
			pageIndex = 1;
			startHttp(true);
			break;
		case R.id.btn_network:

			// 因为必须依赖网络状态来判断是否设置成功
			if (PhoneUtils.isNetworkOk(this)) {
				// With a network, page 1 is reloaded without the loading view; otherwise control
				// passes to goToSettings.
				pageIndex = 1;
				startHttp(false);
			} else {
				promptHolder.goToSettings(this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Receives the paging codes through the request bean and setLoadMore. Returning true marks
	 * every message as handled, including unknown codes.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 已加载完
				FragmentActivityUtils.setIsLastData(listView);
				break;
			case 2: // 重新初始化页
				// Reloads with the current pageIndex, which message 4 may already have advanced.
				startHttp(false);
				break;
			case 3: // 当前后台无数据
				isLastData = true;
				break;
			case 4: // 页数+1
				pageIndex++;
				break;
			default:
				break;
			}
			return true;
		}
	});
	@Override
	public CharSequence getActivityTitle() {
		return null;
	}
	@Override
	protected void onResume() {
		// Runs on every return to the screen, so install states changed while it was hidden are
		// redrawn.
		FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
		super.onResume();
	}
}
