package biz.cyrarex.wifi.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI列表: the networks of the last scan, one row per name.
 */
public class WifiUtils {

	private WifiManager mWifiManager;

	public WifiUtils(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	/**
	 * Hidden networks (empty name) are left out, and of several access points with one name only
	 * the first is kept. Never null.
	 */
	public List<ScanResult> getWifiList() {
		List<ScanResult> list = new ArrayList<ScanResult>();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results == null) {
			return list;
		}
		List<String> names = new ArrayList<String>();
		for (ScanResult result : results) {
			if (!TextUtils.isEmpty(result.SSID) && !names.contains(result.SSID)) {
				names.add(result.SSID);
				list.add(result);
			}
		}
		return list;
	}
}
