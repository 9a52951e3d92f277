/*
 * Shows the signed-in user's favourite resources in a paged list and lets the user remove them.
 * onCreate injects the views, builds the popup and then the adapter, which shares the Handler,
 * popup window and popup view, and then loads page 1. initHttp posts the query, and parseJSON
 * appends the results to collects and decides whether more pages exist. Removal sends
 * CancelCollectFragment requests that carry the Handler, and a what-3 message drops the bean from
 * collects. A "deleteCollect" broadcast clears the list and reloads from page 1; the receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.support.v7.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.ui.adapter.CollectAdapter;
import biz.cyrarex.wifi.ui.fragment.CancelCollectFragment;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.NotDataViewUtils;
import biz.cyrarex.wifi.ui.utils.PopupWindowHolder;
import biz.cyrarex.wifi.ui.view.CancelCollectDialog;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能:精品收藏界面
 */
@ContentView(R.layout.activity_collect_refresh)
public class CollectActivity extends BaseActionBarActivity {

	@ViewInject(R.id.id_lv)
	DropDownListView listView;
	/**
	 * Next page to request: starts at 1, rises only when a page comes back full, and is reset to 1
	 * by the broadcast receiver.
	 */
	public int pageIndex = 1;
	/**
	 * Set by parseJSON once a short page arrives; while true, onLoadMore sends no more requests.
	 */
	public boolean isLastPage = false;
	private NotDataViewUtils notData;
	protected LinearLayout llty_return;
	FriendlyPromptViewUtils promptHolder;

	/**
	 * Holds every page loaded so far and is handed to the adapter, so each change here is followed
	 * by notifyDataSetChanged.
	 */
	List<AppResourceBean> collects;
	AppResourceBean collectInfo;
	CollectAdapter adapter;
	PopupWindow mPop;
	private View popupView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any use of listView, which is null until injected.
		ViewUtils.inject(this);
		initPromptView();
		initNotDataView();
		collects = new ArrayList<AppResourceBean>();
		// Pull-to-refresh is off; new data only comes through load-more at the bottom of the list.
		listView.setCanRefresh(false);
		// Built before the adapter because the adapter takes mPop and popupView, and popupListener
		// below reads popupView.
		mPop = initPopupWindow();
		adapter = new CollectAdapter(collects, this, handle, mPop, popupView);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		initListView();
		startHttp();
		// 监听广播，执行取消收藏后的一系列动作
		IntentFilter filter = new IntentFilter();
		filter.addAction("deleteCollect");
		registerReceiver(receiver,filter);	
		//弹出框
		popupListener();
		initActionBar();
		initSystemBarTint();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Kept in fields because showDialog1(false) and the confirm dialog read
				// collectInfo.
				collectInfo = (AppResourceBean) msg.obj;
				index = msg.arg1;
				showDialog1(false);
				break;
			// what 3 carries a bean that is removed from the list here before the list is
			// redrawn. Favourites are never saved, so all share _id 0 and equals can't tell them
			// apart: the very instance is removed.
			case 3:
				AppResourceBean bean = (AppResourceBean) msg.obj;
				for (int i = collects.size() - 1; i >= 0; i--) {
					if (collects.get(i) == bean) {
						collects.remove(i);// 在collects集合中删除
					}
				}
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	/**
	 * index stores the position from the last what-1 message; count records how often the
	 * last-page toast has been shown.
	 */
	int index;
	int count;

	// 取消订阅---用户精品
	public void showDialog1(boolean isAll) {
		// With isAll, one cancel request goes out per item; the redraw below shows only changes
		// already made.
		if (isAll) {
			for (int i = collects.size() - 1; i >= 0; i--) {
				sendHttp1(collects.get(i));
			}
		} else {
			sendHttp1(collectInfo);
		}
		adapter.notifyDataSetChanged();

	}

	private void sendHttp1(AppResourceBean bean) {
		CancelCollectFragment cancelCollectFragment = new CancelCollectFragment(
				bean, handle);
		cancelCollectFragment.initHttp();

	}

	public void showDialog(Dialog dialog) {
		dialog.show();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// Dialog width is the display width minus 40 pixels, e.g. 720 gives 680.
		lp.width = display.getWidth() - 40;
		dialog.getWindow().setAttributes(lp);
	}

	public void showDialog(String string, boolean isAll) {
		// Final copy because the anonymous listener captures it.
		final boolean tempAll = isAll;
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon_user)
				.setTitle(ValuesConfig.getStringConfig(R.string.prompt))
				.setMessage(string)
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (tempAll) {
									for (int i = collects.size() - 1; i >= 0; i--) {
										sendHttp(collects.get(i));
									}
								} else {
									sendHttp(collectInfo);
								}
								adapter.notifyDataSetChanged();
							}

							private void sendHttp(AppResourceBean bean) {
								CancelCollectFragment cancelCollectFragment = new CancelCollectFragment(
										bean, handle);
								cancelCollectFragment.initHttp();
							}
						}).show();
	}

	/**
	 * 错误页面处理器
	 */
	private void initPromptView() {
		promptHolder = new FriendlyPromptViewUtils();
		// Binds the prompt view's fields from this activity's layout; tapping the prompt retries
		// startHttp.
		ViewUtils.inject(promptHolder, this);
		promptHolder.friendlyPromptView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startHttp();
					}
				});
	}

	// 没有数据的布局
	private void initNotDataView() {
		notData = new NotDataViewUtils();
		ViewUtils.inject(notData, this);
		// Hidden until a response reports no data.
		notData.setNotDataView(false);
	}

	/**
	 * 启动网络框架,带上了网络检查
	 */
	final void startHttp() {
		// Offline, no request is made and the network error view is shown instead.
		boolean isNetOn = NetUtils.checkNetWork(this);
		if (isNetOn) {
			promptHolder.setFriendlyPromptView(false);
			initHttp();
			LogUtils.i("======promptHolder:" + promptHolder);
		} else {
			promptHolder.setNetWorkErrorView(this);
		}
	}

	public void cancelCollect(AppResourceBean appInfo, String string) {
		showDialog(new CancelCollectDialog(this, appInfo, handle,
				R.style.dialog, string));
	}

	/**
	 * 发送请求
	 */
	public void initHttp() {
		StringBuffer action = new StringBuffer(ConstantValue.REQUEST_URL);
		action.append("selectLikeDownload.action");
		String SUID = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.LOGINSTATE);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// Page 1 asks for 50 rows and later pages for 20; parseJSON's last-page check uses the
		// same two numbers.
		if (pageIndex > 1) {
			param.add(new BasicNameValuePair("pageSize", "20"));
		} else {
			param.add(new BasicNameValuePair("pageSize", "50"));
		}
		LogUtils.i("当前登录账户ID＝" + SUID);
		param.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		param.add(new BasicNameValuePair("suid", SUID));
		param.add(new BasicNameValuePair("type", "1"));
		param.add(new BasicNameValuePair("channelCode", GlobalParams.CHANNEL_CODE));
		queryCollect(action, param);
	}

	public void queryCollect(StringBuffer action, List<NameValuePair> param) {
		RequestParams params = new RequestParams();
		// The parameters travel in the query string although the method is POST.
		params.addQueryStringParameter(param);
		LoggerUtils.info("url:" + action + "====param===" + params.getQueryStringParams());
		HttpUtils httpUtils = new HttpUtils();
		LoggerUtils.info("http:==  " + params.getQueryStringParams());
		httpUtils.send(HttpRequest.HttpMethod.POST, action.toString(), params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Ends both list loading states so the footer and header stop spinning
						// before the error view is shown.
						listView.onLoadMoreComplete();
						listView.onRefreshComplete();
						promptHolder.setServieErrorView(); // 处理异常行为
						LogUtils.i("onFailure()--------CollectActivity");
					}

					@Override
					public void onStart() { // 首页加载时显示加载中页面
						LogUtils.i("onStart()--------CollectActivity");
						// The full-screen loading view appears only for the first page; later
						// pages load behind the list footer.
						if (pageIndex == 1) {
							promptHolder.setLoadingView();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("onSuccess()--------CollectActivity"
								+ responseInfo.result);
						promptHolder.setFriendlyPromptView(false);
						parseJSON(responseInfo.result);
					}
				});
	}

	@SuppressLint("ShowToast")
	public void parseJSON(String result) {
		try {
			JSONObject jsonObj = JSON.parseObject(result);
			if (jsonObj != null) {
				String string = jsonObj.getString("message");
				if ("没有数据".equals(string)) { // 如果message in JSON == 没有数据, 显示没有数据的页面
					notData.setNotDataView(true);
				} else {
					notData.setNotDataView(false);
					String resultArray = jsonObj.getString("result");
					// Results are appended, not replaced, so collects grows across pages.
					collects.addAll( JSON.parseArray(resultArray,AppResourceBean.class));
					// If the list is still empty, pageIndex and isLastPage stay unchanged.
					if (!ListUtils.isEmpty(collects)) {
						if (pageIndex == 1 && collects.size() < 50) {
							isLastPage = true;
							listView.removeLoadMore();
						} else if (pageIndex > 1 && collects.size() < (pageIndex - 1) * 20 + 50) {
							isLastPage = true;
							listView.removeLoadMore();
						} else {
							pageIndex++;
						}
					}
					listView.onLoadMoreComplete();
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}
			} else {
				promptHolder.setServieErrorView();
			}
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			promptHolder.setServieErrorView();
		}
	}
	// 弹出框中取消收藏按钮的点击监听
	public void popupListener() {
		// popupView is set by initPopupWindow, so this method must run after it.
		View view = popupView.findViewById(R.id.id_cancel_like_ll);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the popup, then always asks for confirmation with isAll false, so
				// confirming cancels collectInfo, the bean set by the last what-1 message.
				if (mPop.isShowing()) {
					mPop.dismiss();
				} else {
					mPop.showAsDropDown(v, 60, 0);
				}
				showDialog(
						ValuesConfig.getStringConfig(R.string.understand_confirm),
						false);
			}
		});
		
	}
	
	public void initListView() {
		listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (isLastPage) {
					// count is only incremented here and never reset, so the toast appears at most
					// once, and never when only page 1 was loaded.
					if (pageIndex != 1 && count < 1) {
						count++;
						PromptManager.showToast(CollectActivity.this, MyApplication.appContext.getString(R.string.is_last_page));
					}
					DropDownlistViewUtils.setOnComplete(listView);
					listView.removeLoadMore();
				} else {
					initHttp();
				}
			}
		});
		
	}

	// 收到删除收藏的广播后重新加载
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("deleteCollect".equals(intent.getAction())) {
				// The list is cleared and paging reset before startHttp, so the reload requests
				// page 1 with 50 rows and does not append to old entries.
				collects.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				isLastPage = false;
				startHttp();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows each time the activity comes back to the front.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private PopupWindow initPopupWindow() {
		popupView = PopupWindowHolder
				.getPopLayout(R.layout.friend_like_list_alert);
		return PopupWindowHolder.getPopupWindow(getResources(), popupView);
	}

	private View customNav;
	@Override
	public void initActionBar() {
		getSupportActionBar().setDisplayShowHomeEnabled(false);// 去掉ActionBar左上角的图标
		getSupportActionBar().setDisplayShowTitleEnabled(false);// 去掉Title的Text
		customNav = LayoutInflater.from(this).inflate(R.layout.header, null);
		TextView titleTV = (TextView) customNav.findViewById(R.id.tv_headTitle);
		titleTV.setText(getActivityTitle());
		llty_return = (LinearLayout) customNav.findViewById(R.id.id_return_ll);
		llty_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes first, then applies the exit slide animation.
				finish();
				BaseAnimation.translateFinishActivity(CollectActivity.this);
			}
		});
		getSupportActionBar().setCustomView(customNav,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)); // 自定义主页中间文本的布局,使之充满父布局，即居中
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	public CharSequence getActivityTitle() {
		// Supplies the text initActionBar puts in the custom header.
		return getString(R.string.title_my_subject);
	}

	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

}
