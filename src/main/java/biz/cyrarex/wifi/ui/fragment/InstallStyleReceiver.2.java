package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 安装等待
 * 
 */
class InstallStyleReceiver extends BroadcastReceiver {
	GameNewFragment fragment;

	InstallStyleReceiver(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			int position = intent.getIntExtra("position", -1);
			// position indexes dataList and defaults to -1 when the extra is absent. An
			// out-of-range value changes nothing, but the list is still redrawn.
			if (fragment.dataList.size() > 0 && position != -1 && fragment.dataList.size() > position) {
				fragment.dataList.get(position).setBtnStateDescription("安装中");
			}
			fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
