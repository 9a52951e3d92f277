package biz.cyrarex.wifi.ui.nz.activity;

import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;

/** Checks for a new version of the market once the network is back. */
class NetStateChangedReceiverImpl extends NetStateChangedReceiver {
	final MainActivity mainActivity;

	NetStateChangedReceiverImpl(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onConnected(Context context, Intent intent) {
		if (NetUtils.checkNetWork(mainActivity)) {
			mainActivity.checkUpdate();
		}
	}
}
