package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

class PackageAddedReceiver extends BroadcastReceiver {
	
	final GameLeaderboardSoaring fragment;

	PackageAddedReceiver(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		int position = intent.getIntExtra("position", -1);
		
		// When the broadcast has no "position" extra, -1 skips the item update and only the
		// refresh below runs.
		if(fragment.dataList.size() > 0 && position != -1 && fragment.dataList.size() > position){
			fragment.dataList.get(position).setBtnStateDescription("运行");
		}
		
		FragmentActivityUtils.refreshAdapterOrNetwork(fragment.adapter, fragment.promptHolder);
	}
}
