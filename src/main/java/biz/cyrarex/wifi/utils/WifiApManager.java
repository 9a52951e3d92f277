package biz.cyrarex.wifi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import biz.cyrarex.wifi.ConstantValue;

import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * WIFI与热点管理: opens and closes this phone's access point for hotspot sharing, scans for and
 * joins a sender's access point, and hands the WiFi broadcasts to a {@link WifiStateListener}.
 * <p>
 * The access point calls are hidden platform methods and are reached by reflection; where the
 * platform has none of them, they do nothing and report failure.
 */
public class WifiApManager {

	/** 热点已开启 (hidden WifiManager value) */
	public static final int WIFI_AP_STATE_ENABLED = hiddenInt("WIFI_AP_STATE_ENABLED", 13);
	public static final int WIFI_AP_STATE_FAILED = hiddenInt("WIFI_AP_STATE_FAILED", 14);
	public static final String WIFI_AP_STATE_CHANGED_ACTION = hiddenString(
			"WIFI_AP_STATE_CHANGED_ACTION", "android.net.wifi.WIFI_AP_STATE_CHANGED");
	private static final String EXTRA_WIFI_AP_STATE = hiddenString("EXTRA_WIFI_AP_STATE",
			"wifi_state");

	private Context mContext;
	private WifiManager mWifiManager;
	private WifiStateListener mListener;
	private BroadcastReceiver mReceiver;
	private String mHotspotName;

	public WifiApManager(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	/**
	 * Also listens for the WiFi, access point, scan, supplicant, signal and network broadcasts until
	 * {@link #unregisterReceiver()}.
	 */
	public WifiApManager(Context context, WifiStateListener listener) {
		this(context);
		mListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
		mReceiver = new WifiStateReceiver();
		mContext.registerReceiver(mReceiver, filter);
	}

	public void setHotspotName(String hotspotName) {
		mHotspotName = hotspotName;
	}

	/**
	 * The access point is named "MZZS-WiFi_&lt;name&gt;,&lt;type&gt;" (type 1 when the user has a
	 * head image, else 0), which is how receivers find and label it; it is open
	 * (WiFi_DEFAULT_PASSWORD is empty). WiFi is switched off first, as a phone cannot be both.
	 */
	public boolean startWifiAp() {
		String userHeadImage = PreferencesUtils.getString(mContext,
				ConstantValue.USERHEADIMAGE);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = ConstantValue.WiFi_SSID_PREFIX + "_" + mHotspotName + ","
				+ (TextUtils.isEmpty(userHeadImage) ? "0" : "1");
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
		Object result = invoke("setWifiApEnabled", new Class<?>[] { WifiConfiguration.class,
				boolean.class }, config, true);
		if (result == null) {
			invoke("setWifiApConfiguration", new Class<?>[] { WifiConfiguration.class }, config);
			result = invoke("startSoftAp", new Class<?>[] { WifiConfiguration.class }, config);
		}
		LogUtils.i(">>>>startWifiAp " + config.SSID + " ==" + result);
		return Boolean.TRUE.equals(result);
	}

	public void stopWifiAp() {
		Object result = invoke("setWifiApEnabled", new Class<?>[] { WifiConfiguration.class,
				boolean.class }, null, false);
		if (result == null) {
			invoke("stopSoftAp", new Class<?>[0]);
		}
	}

	public WifiConfiguration getWifiApConfiguration() {
		return (WifiConfiguration) invoke("getWifiApConfiguration", new Class<?>[0]);
	}

	public void startScan() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		mWifiManager.startScan();
	}

	public void stopWifi() {
		mWifiManager.setWifiEnabled(false);
	}

	public WifiInfo getConnectionInfo() {
		return mWifiManager.getConnectionInfo();
	}

	public WifiManager getWifiManager() {
		return mWifiManager;
	}

	/** 连接分享者的热点 (open) */
	public void connectToHotspot(ScanResult scanResult) {
		connectToWifi(scanResult, ConstantValue.WiFi_DEFAULT_PASSWORD);
	}

	/**
	 * Joins the network of scanResult: open when password is empty, else WEP or WPA/WPA2 as its
	 * capabilities say. The listener hears onConnectionPreparing before and onConnectionPrepared
	 * after; the connection itself is reported by the network broadcasts.
	 */
	public void connectToWifi(ScanResult scanResult, String password) {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		if (mListener != null) {
			mListener.onConnectionPreparing(scanResult.SSID);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + scanResult.SSID + "\"";
		if (TextUtils.isEmpty(password)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (scanResult.capabilities != null && scanResult.capabilities.contains("WEP")) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
		}
		int networkId = mWifiManager.addNetwork(config);
		boolean success = networkId != -1 && mWifiManager.enableNetwork(networkId, true);
		if (success) {
			mWifiManager.reconnect();
		}
		LogUtils.i(">>>>connectToWifi " + scanResult.SSID + " ==" + success);
		if (mListener != null) {
			mListener.onConnectionPrepared(success, scanResult.SSID);
		}
	}

	/** May be called more than once; only the first call unregisters. */
	public void unregisterReceiver() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Only the share hotspots, "MZZS-WiFi_&lt;name&gt;,&lt;type&gt;".
	 */
	private List<ScanResult> getHotspotScanResults() {
		List<ScanResult> hotspots = new ArrayList<ScanResult>();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (result.SSID != null
						&& result.SSID.startsWith(ConstantValue.WiFi_SSID_PREFIX + "_")
						&& result.SSID.lastIndexOf(",") > result.SSID.indexOf("_")) {
					hotspots.add(result);
				}
			}
		}
		return hotspots;
	}

	/** Returns null when the method is missing or fails. */
	private Object invoke(String name, Class<?>[] types, Object... args) {
		try {
			Method method = WifiManager.class.getMethod(name, types);
			return method.invoke(mWifiManager, args);
		} catch (Throwable e) {
			LogUtils.i(">>>>WifiManager." + name + " ==" + e);
			return null;
		}
	}

	private static int hiddenInt(String name, int fallback) {
		try {
			return WifiManager.class.getField(name).getInt(null);
		} catch (Exception e) {
			return fallback;
		}
	}

	private static String hiddenString(String name, String fallback) {
		try {
			return (String) WifiManager.class.getField(name).get(null);
		} catch (Exception e) {
			return fallback;
		}
	}

	class WifiStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				mListener.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN), intent.getIntExtra(
						WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
			} else if (WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
				mListener.onWifiApStateChanged(intent.getIntExtra(EXTRA_WIFI_AP_STATE,
						WIFI_AP_STATE_FAILED));
			} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				mListener.onScanFinished(getHotspotScanResults());
			} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
				mListener.onSupplicantStateChanged(
						(SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE),
						intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0));
			} else if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(action)) {
				mListener.onSupplicantConnectionChanged(intent.getBooleanExtra(
						WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
			} else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
				mListener.onRSSIChanged(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0));
			} else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {
				mListener.onNetworkIdsChanged();
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				if (networkInfo != null && networkInfo.isConnected() && wifiInfo != null) {
					mListener.onConnectNetworkSucceeded(networkInfo, wifiInfo);
				} else if (networkInfo != null
						&& networkInfo.getDetailedState() == NetworkInfo.DetailedState.FAILED) {
					mListener.onConnectNetworkFailed(networkInfo);
				}
			} else if (WifiManager.ACTION_PICK_WIFI_NETWORK.equals(action)) {
				mListener.onPickWifiNetwork();
			}
		}
	}

	/**
	 * WIFI与热点状态的回调
	 */
	public interface WifiStateListener {

		void onNetworkIdsChanged();

		void onSupplicantConnectionChanged(boolean connected);

		void onWifiStateChanged(int state, int previousState);

		void onSupplicantStateChanged(SupplicantState state, int supplicantError);

		void onRSSIChanged(int rssi);

		/** Only the share hotspots ("MZZS-WiFi_&lt;name&gt;,&lt;type&gt;") of the scan. */
		void onScanFinished(List<ScanResult> scanResultList);

		void onPickWifiNetwork();

		void onConnectNetworkSucceeded(NetworkInfo networkInfo, WifiInfo wifiInfo);

		void onConnectNetworkFailed(NetworkInfo networkInfo);

		void onWifiApStateChanged(int state);

		void onConnectionPreparing(String ssid);

		void onConnectionPrepared(boolean success, String ssid);
	}
}
