/*
 * Runs a Wi-Fi connect flow and reports its progress through a Handler and broadcasts. When
 * orientation is not 1, showLogDialog opens a password dialog for the scanned network. Once the
 * password has at least 8 characters, it connects on a worker thread. When orientation is 1, it
 * skips the dialog and starts a UwifiM connection at once. Worker threads only post message codes.
 * The Handler updates the status text, the optional list holder and the dialog, and sends a
 * WIFI_CONNECT broadcast with the int SSID.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.utils.UwifiM;
import biz.cyrarex.wifi.utils.WifiApManager;

public class WifiConnectDialog {

	/**
	 * Static, so every instance shares it and each construction replaces it. Only the private
	 * sendBroadcast uses it; showLogDialog uses its own context parameter.
	 */
	private static Context context;
	static String WIFI_CONNECT_CHANGE = "WIFI_CONNECT_CHANGE";
	static String WIFI_CONNECT = "WIFI_CONNECT";

	public WifiConnectDialog(Context context) {
		super();
		WifiConnectDialog.context = context;
	}

	private static void sendBroadcast(int SSID) {
		Bundle bundle = new Bundle();
		bundle.putInt("SSID", SSID);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setAction(WIFI_CONNECT);
		context.sendBroadcast(intent);
	}

	/**
	 * Must run on a thread with a Looper, such as the UI thread, because the Handler below takes
	 * the calling thread's Looper. holder may be null.
	 */
	public static void showLogDialog(final Context context, final ScanResult scanResult,
			final TextView wificonnectionStat, final WifiManageHolder holder, final int orientation, final int SSID) {
		// 创建dialog
		final Dialog dialog = new Dialog(context, R.style.dialog);
		final WifiApManager wifiAp = new WifiApManager(context);
		dialog.setCanceledOnTouchOutside(false);
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Code 1 restores the security label that WifiManageHolder saved as the tag,
					// then shows the connecting text and closes the dialog.
					if (holder != null) {
						String capTag = (String) holder.wifi_info_Capabilities.getTag();
						holder.wifi_info_Capabilities.setText(capTag);
					}
					wificonnectionStat.setText("连接中....");
					dialog.dismiss();
					break;
				case 2:
					wificonnectionStat.setText("已连接");
					Bundle bundle = new Bundle();
					bundle.putInt("SSID", SSID);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setAction(WIFI_CONNECT);
					context.sendBroadcast(intent);
					break;
				case 17:
					// msg.obj must be a non-null String because contains is called on it. The
					// reason is always shown, then one of two fixed toasts, chosen by whether the
					// reason holds the login-error phrase.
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
		if (orientation != 1) {
			View wifipswDlgView = LayoutInflater.from(context).inflate(R.layout.history_wifi_list_item, null);

			TextView wifi_name = (TextView) wifipswDlgView.findViewById(R.id.wifi_name);
			final EditText wifi_psw = (EditText) wifipswDlgView.findViewById(R.id.wifi_psw);
			wifi_name.setText(scanResult.SSID);
			wifipswDlgView.findViewById(R.id.tv_connect).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Fewer than 8 characters only shows a toast and leaves the dialog open.
					if (wifi_psw.getText().length() < 8) {
						ToastUtils.showToast(context, "密码长度不够！");
					} else {
						Intent intent = new Intent();
						intent.setAction(WIFI_CONNECT_CHANGE);
						context.sendBroadcast(intent);
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Code 1 is posted before the connect call, so the UI shows
								// connecting and the dialog closes while connectToWifi runs off
								// the UI thread.
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
								wifiAp.connectToWifi(scanResult, wifi_psw.getText().toString());
							}
						}).start();
					}
				}
			});
			wifipswDlgView.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(wifipswDlgView);
			dialog.show();
			// Needs an Activity context. The width is set after show(); for example, a 1080-pixel
			// display gives a 1000-pixel dialog.
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			LayoutParams p = dialog.getWindow().getAttributes();
			p.width = display.getWidth() - 80;
			dialog.getWindow().setAttributes(p);
		} else {
			Intent intent = new Intent();
			intent.setAction(WIFI_CONNECT_CHANGE);
			context.sendBroadcast(intent);
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
					// Type 1 is the value WifiManageHolder uses for an unprotected network, and
					// the name is lowercased first.
					new UwifiM(context, mHandler, "MZZS-WiFi".toLowerCase(), 1).start();
				}
			}).start();
		}

	}
}
