package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

/**
 * 安装完成
 * 
 */
class PackageAddedReceiver extends BroadcastReceiver {
	GameNewFragment fragment;

	PackageAddedReceiver(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A package-added broadcast from the system carries no position extra. In that case
		// nothing is relabelled and only the refresh runs.
		int position = intent.getIntExtra("position", -1);
		if (fragment.dataList.size() > 0 && position != -1 && fragment.dataList.size() > position) {
			fragment.dataList.get(position).setBtnStateDescription("运行");
		}
		FragmentActivityUtils.refreshAdapterOrNetwork(fragment.adapter, fragment.promptHolder);
	}
}
