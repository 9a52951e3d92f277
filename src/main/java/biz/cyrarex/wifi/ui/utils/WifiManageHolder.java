/*
 * Fills one row of a Wi-Fi list from a ScanResult and tracks its connection state. init stores its
 * inputs, then sets the name, the security label and the signal icon. If the phone is connected to
 * this network, Handler code 2 is posted. If the row is MZZS-WiFi and no Wi-Fi is connected, a
 * UwifiM connection starts, with a type that follows the label.
 */
package biz.cyrarex.wifi.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.utils.UwifiM;

import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("HandlerLeak")
public class WifiManageHolder {
	private static String WIFI_CONNECT_CHANGE = "WIFI_CONNECT_CHANGE";
	private static String WIFI_CONNECT = "WIFI_CONNECT";
	/**
	 * Filled by xUtils view injection, which must happen before init because showData writes to
	 * these views.
	 */
	@ViewInject(R.id.wifi_info_SSID)
	public TextView wifi_info_SSID;

	@ViewInject(R.id.wifi_info_Capabilities)
	public TextView wifi_info_Capabilities;

	@ViewInject(R.id.wifi_info_level)
	public ImageView wifi_info_level;

	@ViewInject(R.id.wifi_info_lock)
	public ImageView wifi_info_lock;

	@ViewInject(R.id.lin_wifi)
	public LinearLayout lin_wifi;

	Context context;
	private ScanResult result;
	int SSID;

	public void init(Context context, ScanResult result, int SSID) {
		this.SSID = SSID;
		this.result = result;
		this.context = context;
		setFillData();
	}

	private void setFillData() {
		showData();
	}

	private void showData() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		wifi_info_SSID.setText(result.SSID);
		initcapabilities();
		setlevel(result.level);
		// getSSID() may return the name in quotes, so both the quoted and bare forms are compared
		// exactly. For example, "\"Home\"" matches "Home", but "\"Home5G\"" does not.
		if (wifiInfo != null && isWifiConnect() && (result.SSID.equals(wifiInfo.getSSID())
				|| ("\"" + result.SSID + "\"").equals(wifiInfo.getSSID()))) {
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
		// isWifiConnect is true for any Wi-Fi network, so auto-connect starts only when no Wi-Fi
		// is connected at all.
		if (result.SSID.equals("MZZS-WiFi")) {
			if (!isWifiConnect()) {
				// 未连接时开始连接
				connecttowifi();
			}
		}

	}

	/**
	 * Bound to the constructing thread's Looper. Codes 1 and 2 both broadcast WIFI_CONNECT and
	 * differ only in the label text.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				wifi_info_Capabilities.setText("连接中...");
				sendBroadcast(SSID);
				break;
			case 2:
				wifi_info_Capabilities.setText("已连接");
				sendBroadcast(SSID);
				break;
			case 17:
				String reason = (String) msg.obj;
				Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
				if (reason.contains("账号密码错误或账户已登陆")) {
					Toast.makeText(context, "账号密码错误或账户已登陆", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "已经自动连接上wifi", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void connecttowifi() {
		// On the Handler's own thread this message is only queued, so the label read below is
		// still the one from initcapabilities.
		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessage(msg);
		UwifiM wifiM;
		// Type 1 for an unprotected label, and 3 for any label containing WPA2, so WPA/WPA2 also
		// gets 3. Type 2 covers WPA only.
		if (wifi_info_Capabilities.getText().toString().contains("未受保护的网络")) {
			wifiM = new UwifiM(context, mHandler, "MZZS-WiFi".toLowerCase(), 1);
		} else if (wifi_info_Capabilities.getText().toString().contains("WPA2")) {
			wifiM = new UwifiM(context, mHandler, "MZZS-WiFi".toLowerCase(), 3);
		} else {
			wifiM = new UwifiM(context, mHandler, "MZZS-WiFi".toLowerCase(), 2);
		}
		wifiM.start();
	}

	private void initcapabilities() {
		String capabilities = result.capabilities;
		String security = "";
		// "WPA2-PSK" does not contain "WPA-PSK", so "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" yields
		// WPA/WPA2. Strings with neither marker, such as WEP or EAP ones, get the unprotected
		// label.
		if (capabilities.toUpperCase().contains("WPA-PSK")) {
			security = "WPA";
		}
		if (capabilities.toUpperCase().contains("WPA2-PSK")) {
			security = "WPA2";
		}
		if (capabilities.toUpperCase().contains("WPA-PSK") && capabilities.toUpperCase().contains("WPA2-PSK")) {
			security = "WPA/WPA2";
		} 
		String result = "";
		if(TextUtils.isEmpty(security)){
			result = "未受保护的网络";
		}else{
			result = "通过 "+security + " 进行保护";
		}
		// The tag keeps the label so WifiConnectDialog can put it back after the text is
		// overwritten.
		wifi_info_Capabilities.setTag(result);
		wifi_info_Capabilities.setText(result);
	}

	/**
	 * 判断wifi是否连接
	 */
	public boolean isWifiConnect() {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only whether Wi-Fi is connected, not which network it is connected to.
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();

	}

	private void setlevel(int level) {
		// Level is in dBm. For example, -85 gives level_zero, -70 gives level_one, -50 gives
		// level_two, -30 gives level_three and -10 gives level_four. At -100 or below, the -60
		// test catches it, so -105 gives level_one.
		if (-100 < level && level < -80) {// 最差
			wifi_info_level.setImageResource(R.drawable.level_zero);
		} else if (level < -60) {// 不好
			wifi_info_level.setImageResource(R.drawable.level_one);
		} else if (level < -40) {// 还行
			wifi_info_level.setImageResource(R.drawable.level_two);
		} else if (level < -20) {// 好
			wifi_info_level.setImageResource(R.drawable.level_three);
		} else {// 完美
			wifi_info_level.setImageResource(R.drawable.level_four);
		}
	}

	/**
	 * Uses the context stored by init, so init must run before any Handler message arrives.
	 */
	final void sendBroadcast(int SSID) {
		Bundle bundle = new Bundle();
		bundle.putInt("SSID", SSID);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setAction(WIFI_CONNECT);
		context.sendBroadcast(intent);
	}
}
