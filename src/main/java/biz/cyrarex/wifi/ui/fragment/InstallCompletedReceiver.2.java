package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

/**
 * 安装完成
 * 
 */
class InstallCompletedReceiver extends BroadcastReceiver {
	GameNewFragment fragment;

	InstallCompletedReceiver(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			int position = intent.getIntExtra("position", -1);
			// Same bounds rule as the other receivers. A missing or out-of-range position leaves
			// the data as is and only triggers the refresh.
			if (fragment.dataList.size() > 0 && position != -1 && fragment.dataList.size() > position) {
				fragment.dataList.get(position).setBtnStateDescription("运行");
			}
			FragmentActivityUtils.refreshAdapterOrNetwork(fragment.adapter, fragment.promptHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
