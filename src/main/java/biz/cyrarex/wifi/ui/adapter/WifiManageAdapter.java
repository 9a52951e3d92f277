/*
 * Lists Wi-Fi scan results, one WifiManageHolder per row; a row click opens WifiConnectDialog in
 * one of three modes. The constructor registers two receivers. One reacts to system Wi-Fi
 * broadcasts by setting status text on the holder kept in mWifiManageHolder and by sending the
 * app's WIFI_STATE_CHANGE broadcast. The other handles WIFI_CONNECT and WIFI_CONNECT_CHANGE,
 * choosing which holder is tracked. Clicks record the previous and current rows' holders in
 * mConnextHoder and mholder, and map keeps holders by row position.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.utils.WifiConnectDialog;
import biz.cyrarex.wifi.ui.utils.WifiManageHolder;
import biz.cyrarex.wifi.utils.WifiApManager;
import biz.cyrarex.wifi.utils.WifiUtils;

import com.lidroid.xutils.ViewUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ViewHolder", "UseSparseArrays", "InflateParams" })
public class WifiManageAdapter extends BaseAdapter {

	List<ScanResult> list;
	Context context;
	private boolean isfirst = true;
	WifiApManager mWifiManager;
	private static String mWifiApStateChangedAction;
	private static String TAG = "WifiManageAdapter";
	private static String WIFI_STATE_CHANGE = "WIFI_STATE_CHANGE";

	static String WIFI_CONNECT = "WIFI_CONNECT";
	static String WIFI_CONNECT_CHANGE = "WIFI_CONNECT_CHANGE";
	boolean firstSan;
	WifiUtils wifiUtils;
	WifiManageHolder mConnextHoder;
	WifiManageHolder mWifiManageHolder;
	WifiManageHolder mholder;
	static {
		// The access-point state action is read by reflection. If the field is missing or
		// unreadable, the exception is printed, the value stays null, and the receiver filter
		// leaves that action out.
		try {
			Field fi = WifiManager.class.getField("WIFI_AP_STATE_CHANGED_ACTION");
			mWifiApStateChangedAction = (String) fi.get(WifiManager.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Static initializers run in source order, so this constant receives whatever the block above
	// stored.
	public static final String WIFI_AP_STATE_CHANGED_ACTION = mWifiApStateChangedAction;

	// Each new adapter registers two more receivers with the given context; the owner calls
	// unregisterReceivers() when it goes.
	public WifiManageAdapter(Context context, List<ScanResult> list) {
		this.context = context;
		this.list = list;
		map.clear();
		// With firstSan set, the next scan-results broadcast only clears the flag instead of
		// reporting a failed connection.
		firstSan = true;
		mWifiManager = new WifiApManager(context);
		wifiUtils = new WifiUtils(context);
		setregisterReceiver();
		setconnectReceiver();
	}

	/** Unregisters the two receivers the constructor registered. */
	public void unregisterReceivers() {
		context.unregisterReceiver(mWifiReceiver);
		context.unregisterReceiver(mConnectReceiver);
	}

	// Sent from the system Wi-Fi receiver on Wi-Fi state changes, and on supplicant state changes
	// when WifiUtils returns a non-null list.
	final void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction(WIFI_STATE_CHANGE);
		context.sendBroadcast(intent);
	}

	private void setconnectReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WIFI_CONNECT);
		intentFilter.addAction(WIFI_CONNECT_CHANGE);
		context.registerReceiver(mConnectReceiver, intentFilter);
	}

	private BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The int extra under key "SSID" is used as a position key into map. The holder found
			// there, or null, becomes both the connecting holder and the tracked one.
			if (action.equals(WIFI_CONNECT)) {
				Bundle bud = intent.getExtras();
				mConnextHoder = map.get(bud.getInt("SSID"));
				mWifiManageHolder = mConnextHoder;
			}
			// Tracking moves to the last clicked row, and firstSan is reset so the next scan
			// result is not taken as a failure.
			if (action.equals(WIFI_CONNECT_CHANGE)) {
				mWifiManageHolder = mholder;
				firstSan = true;
			}
		}
	};

	private void setregisterReceiver() {
		IntentFilter wifiIntentFilter = new IntentFilter();
		// 此广播时用户要求扫描wifi 或者wifi自动扫描结束后会发出此广播
		wifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// 此广播是wifi信号强度发生变化时发出此广播
		wifiIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		// 此广播是已配置的wifi网络发生改变时 发出此广播
		wifiIntentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		// 此广播是wifi网络链接发生变化时 会发出此广播
		wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// 此广播是wifi本地的wifi网络链接状态发生变化时 发出此广播
		wifiIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		// 此广播是wifi本地的wifi网络状态发生变化时发出此广播
		wifiIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// 此广播是wifi本地的wifi网络状态发生变化时或wifi开关变化时发出此广播
		wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		wifiIntentFilter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
		
		wifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

		if (!TextUtils.isEmpty(WIFI_AP_STATE_CHANGED_ACTION))
			// 注册一个广播 监听AP的一些状态改变
			wifiIntentFilter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
		context.registerReceiver(mWifiReceiver, wifiIntentFilter);
	}

	private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				// The failure text is written only when a holder is tracked, Wi-Fi is not
				// connected, and this is not the first scan since firstSan was set. In every other
				// case the flag is just cleared.
				if (mWifiManageHolder != null && !isWifiConnect() && !firstSan)
					mWifiManageHolder.wifi_info_Capabilities.setText("连接失败");
				else
					firstSan = false;
			} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {

			} else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {

			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				android.net.NetworkInfo networkInfo = (android.net.NetworkInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				WifiInfo info = mWifiManager.getConnectionInfo();
				// Text is updated only when the network is both available and connected and a
				// connection info object exists.
				if (networkInfo.isAvailable() && networkInfo.isConnected()) {
					if (info == null)
						return;
					if (mWifiManageHolder != null)
						mWifiManageHolder.wifi_info_Capabilities.setText("已连接");
				}
			} else if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(action)) {

			} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
				if (wifiUtils.getWifiList() != null)
					sendBroadcast();
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				sendBroadcast();
			} else if (WifiManager.ACTION_PICK_WIFI_NETWORK.equals(action)) {
			} else if (WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
			}
		}
	};

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		// Captured so that the click listener passes the scan result of the row it was bound for.
		final ScanResult result = list.get(i);
		if (convertView == null) {
			WifiManageHolder holder = new WifiManageHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wifimanage_item, null);
			convertView.setTag(holder);
			ViewUtils.inject(holder, convertView);
			// The holder and click target are bound to the item at the current position each time
			// the row is shown.
			holder.init(context, list.get(i), i);
			// Only the holder first created at each position is stored. A recycled holder is
			// re-initialised for other positions, but its map entry is not updated.
			if (!map.containsKey(i))
				map.put(i, holder);
		} else {
			WifiManageHolder holder = (WifiManageHolder) convertView.getTag();
			holder.init(context, list.get(i), i);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The previously clicked holder becomes the connecting holder. Before any click,
				// mholder is null, so the tracked holder is cleared instead.
				if (mholder != null)
					mConnextHoder = mholder;
				else
					mWifiManageHolder = mholder;
				mholder = (WifiManageHolder) v.getTag();
				// A row whose status already shows the connecting text is ignored.
				if (mholder.wifi_info_Capabilities.getText().toString().contains("连接中"))
					return;
				// Mode 1 is for one fixed SSID, mode 3 for rows whose status text mentions WPA2,
				// and mode 2 for everything else. WifiConnectDialog decides what each mode means.
				if (list.get(i).SSID.equals("MZZS-WiFi")) {
					WifiConnectDialog.showLogDialog(context, result, mholder.wifi_info_Capabilities, mConnextHoder, 1, i);
				} else if (mholder.wifi_info_Capabilities.getText().toString().contains("WPA2")) {
					WifiConnectDialog.showLogDialog(context, result, mholder.wifi_info_Capabilities, mConnextHoder, 3, i);
				} else {
					WifiConnectDialog.showLogDialog(context, result, mholder.wifi_info_Capabilities, mConnextHoder, 2, i);
				}
			}
		});
		return convertView;
	}

	Map<Integer, WifiManageHolder> map = new HashMap<Integer, WifiManageHolder>();

	public boolean isWifiConnect() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks only at the TYPE_WIFI network; other connections do not count.
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo.isConnected();
	}
}
