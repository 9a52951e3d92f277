/*
 * Reloads the leaderboard from page 1 on network state broadcasts, except the first one received.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;

class NetChangeReceiver extends NetStateChangedReceiver {
	
	final NetStateRegister register;

	NetChangeReceiver(NetStateRegister register) {
		this.register = register;
	}

	@Override
	public void handleOnNetStateChanged() {
		// On the first broadcast isFirstData is only cleared; each later one resets paging and
		// clears the list.
		if (!register.fragment.isFirstData) {
			register.fragment.pageIndex = 1; 
			register.fragment.isLastData = false;
			register.fragment.startHttp(true);
		} else {
			//第一次收到广播时不重新请求
			register.fragment.isFirstData = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handleOnNetStateChanged();
	}
}
