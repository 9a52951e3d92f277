/*
 * Reloads page 1 of the fragment reached through the register on each broadcast after the first.
 * The first broadcast only clears isFirstData.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;

/**
 * 网络变化广播接收器
 * 
 */
class NetStateReceiver extends NetStateChangedReceiver {
	NetStateRegister register;

	NetStateReceiver(NetStateRegister register) {
		super();
		this.register = register;
	}

	@Override
	public void handleOnNetStateChanged() {
		// The first call is skipped because onCreateView has already requested page 1.
		if (register.gameNewFragment.isFirstData) {
			register.gameNewFragment.isFirstData = false;
		} else {
			// Both flags are reset before startHttp, because the request bean copies pageIndex
			// when it is built.
			register.gameNewFragment.pageIndex = 1;
			register.gameNewFragment.isLastData = false;
			register.gameNewFragment.startHttp(ConstantValue.GAME_NEW_FRIST_LIST, true);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handleOnNetStateChanged();
	}

}
