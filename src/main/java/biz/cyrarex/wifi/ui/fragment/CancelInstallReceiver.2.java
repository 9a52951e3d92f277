package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

/**
 * 取消安装
 * 
 */
class CancelInstallReceiver extends BroadcastReceiver {
	GameNewFragment fragment;

	CancelInstallReceiver(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int position = intent.getIntExtra("position", -1);
		// A missing or out-of-range position changes no item. In-range items get their button
		// label set back to install.
		if (fragment.dataList.size() > 0 && position != -1 && fragment.dataList.size() > position) {
			fragment.dataList.get(position).setBtnStateDescription("安装");
		}
		FragmentActivityUtils.refreshAdapterOrNetwork(fragment.adapter, fragment.promptHolder);
	}
}
