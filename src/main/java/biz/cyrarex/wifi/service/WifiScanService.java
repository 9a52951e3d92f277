package biz.cyrarex.wifi.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

/**
 * WIFI扫描服务: while the WiFi screen is open it scans every SCAN_INTERVAL ms and tells the
 * screen ("WIFI_STATE_CHANGE", as WifiManageActivity listens for) when new results are in.
 */
public class WifiScanService extends Service {

	private static final String WIFI_STATE_CHANGE = "WIFI_STATE_CHANGE";
	private static final long SCAN_INTERVAL = 10000;

	private WifiManager mWifiManager;
	private Handler mHandler = new Handler();

	private Runnable scanRunnable = new Runnable() {
		@Override
		public void run() {
			mWifiManager.startScan();
			mHandler.postDelayed(this, SCAN_INTERVAL);
		}
	};

	private BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			sendBroadcast(new Intent(WIFI_STATE_CHANGE));
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		registerReceiver(scanResultReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		mHandler.post(scanRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(scanRunnable);
		unregisterReceiver(scanResultReceiver);
	}
}
