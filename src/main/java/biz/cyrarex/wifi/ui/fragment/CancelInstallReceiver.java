package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

class CancelInstallReceiver extends BroadcastReceiver {
	
	final GameLeaderboardSoaring fragment;

	CancelInstallReceiver(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		int position = intent.getIntExtra("position", -1);
		
		// A missing extra (-1) or a position beyond the list skips resetting the button text. The
		// refresh below still runs in every case.
		if(fragment.dataList.size() > 0 && position != -1 && fragment.dataList.size() > position){
			fragment.dataList.get(position).setBtnStateDescription("安装");
		}
		
		FragmentActivityUtils.refreshAdapterOrNetwork(fragment.adapter, fragment.promptHolder);
	}
}
