/*
 * Lists nearby Wi-Fi scan results from WifiUtils and shows a spinning overlay while the list is
 * empty. Results already present at creation are shown at once. Otherwise a receiver for the
 * WIFI_STATE_CHANGE action refills the same list, swaps the overlay for the list and unregisters
 * itself once results exist. onDestroy unregisters that receiver if it is still set and tells the
 * adapter to release its own receivers.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.adapter.WifiManageAdapter;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.WifiUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI管理
 *
 */
public class WifiManageActivity extends Activity {

	/**
	 * An app-defined action name, used only for this receiver's filter.
	 */
	private static String WIFI_STATE_CHANGE = "WIFI_STATE_CHANGE";
	@ViewInject(R.id.lv_wifi)
	private ListView lv_wifi;

	@ViewInject(R.id.iv_loading)
	private ImageView iv_loading;

	// 加载页面
	@ViewInject(R.id.lin_loading)
	LinearLayout lin_loading;

	@ViewInject(R.id.lin_lv)
	LinearLayout lin_lv;
	WifiUtils wifiUtils;
	List<ScanResult> list;// 数据集
	WifiManageAdapter adapter;

	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with no results leaves the overlay showing and keeps the receiver
			// registered.
			if (wifiUtils.getWifiList().size() > 0) {
				list.clear();
				list.addAll(wifiUtils.getWifiList());
				// 结束wifi loading
				lin_loading.setVisibility(View.GONE);
				// 显示listview数据
				lin_lv.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				// Setting the field to null after unregistering keeps onDestroy from unregistering
				// it a second time, which Android rejects with an exception.
				if (null != mWifiReceiver) {
					WifiManageActivity.this
							.unregisterReceiver(mWifiReceiver);
					mWifiReceiver = null;
				}
			}
		}
	};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIFI_STATE_CHANGE);
		WifiManageActivity.this.registerReceiver(mWifiReceiver, filter);
	}

	private void setAdapters() {
		// The adapter keeps this list, so later updates use clear and addAll on it.
		list = new ArrayList<ScanResult>();
		//loading
		AnimationRotate.rotatebolowImage(iv_loading);
		if (wifiUtils.getWifiList().size() > 0) {
			list.clear();
			list.addAll(wifiUtils.getWifiList());
		} else {
			// 显示wifi loading
			lin_loading.setVisibility(View.VISIBLE);
		}
		adapter = new WifiManageAdapter(this, list);
		lv_wifi.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actiity_wifi_manage);
		ViewUtils.inject(this);
		wifiUtils = new WifiUtils(this);
		setAdapters();
		initSystemBarTint();
		// Registered after setAdapters, so list and adapter exist before any broadcast can arrive.
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		if (null != mWifiReceiver) {
			unregisterReceiver(mWifiReceiver);
			mWifiReceiver = null;
		}
		adapter.unregisterReceivers();
		super.onDestroy();
	}
}
