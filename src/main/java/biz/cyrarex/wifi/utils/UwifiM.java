package biz.cyrarex.wifi.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import biz.cyrarex.wifi.ConstantValue;

import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 自动连接 MZZS-WiFi 并登录认证页面
 * <p>
 * Joins the network whose name, lower-cased, is ssid (security 1 open, 2 WPA, 3 WPA2, with
 * WiFi_PASSWORD), tells the handler 2 once connected, then logs the user's account in at the
 * network's portal, which is its gateway (from DHCP), and hands the portal's answer to the handler
 * as message 17.
 */
public class UwifiM extends Thread {

	private static final long CONNECT_TIMEOUT = 20000;
	private static final int HTTP_TIMEOUT = 10000;

	private Context context;
	private Handler handler;
	private String ssid;
	private int security;

	public UwifiM(Context context, Handler handler, String ssid, int security) {
		this.context = context;
		this.handler = handler;
		this.ssid = ssid;
		this.security = security;
	}

	@Override
	public void run() {
		WifiApManager wifiAp = new WifiApManager(context);
		WifiManager wifiManager = wifiAp.getWifiManager();
		if (!isConnected(wifiManager)) {
			ScanResult target = null;
			for (ScanResult result : new WifiUtils(context).getWifiList()) {
				if (result.SSID.toLowerCase().equals(ssid)) {
					target = result;
				}
			}
			if (target == null) {
				LogUtils.i(">>>>UwifiM 未找到 " + ssid);
				return;
			}
			wifiAp.connectToWifi(target, security == 1 ? ConstantValue.WiFi_DEFAULT_PASSWORD
					: ConstantValue.WiFi_PASSWORD);
			long start = System.currentTimeMillis();
			while (!isConnected(wifiManager)) {
				if (System.currentTimeMillis() - start > CONNECT_TIMEOUT) {
					LogUtils.i(">>>>UwifiM 连接超时 " + ssid);
					return;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		handler.sendEmptyMessage(2);

		int gateway = wifiManager.getDhcpInfo() == null ? 0 : wifiManager.getDhcpInfo().gateway;
		if (gateway == 0) {
			return;
		}
		try {
			String reason = login("http://" + HotspotUtil.intToIpString(gateway) + "/");
			handler.obtainMessage(17, reason).sendToTarget();
		} catch (IOException e) {
			LogUtils.i(">>>>UwifiM 认证 ---> IOException ==" + e.toString());
		}
	}

	final boolean isConnected(WifiManager wifiManager) {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info != null && info.getSSID() != null && info.getNetworkId() != -1
				&& info.getSSID().replace("\"", "").toLowerCase().equals(ssid);
	}

	/**
	 * Posts the account (username, password) to the portal and returns its answer as text.
	 */
	final String login(String portal) throws IOException {
		String username = PreferencesUtils.getString(context, ConstantValue.USERNAME, "");
		String password = PreferencesUtils.getString(context, ConstantValue.USERPASSWORDMingWen, "");
		String body = "username=" + URLEncoder.encode(username, "UTF-8") + "&password="
				+ URLEncoder.encode(password, "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(portal).openConnection();
		connection.setConnectTimeout(HTTP_TIMEOUT);
		connection.setReadTimeout(HTTP_TIMEOUT);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try {
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			if (in != null) {
				try {
					HotspotUtil.CopyStream(in, answer);
				} finally {
					in.close();
				}
			}
		} finally {
			connection.disconnect();
		}
		LogUtils.i(">>>>UwifiM 认证结果 ==" + answer.toString("UTF-8"));
		return answer.toString("UTF-8").trim();
	}
}
