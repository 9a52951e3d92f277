package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

class InstallCompletedReceiver extends BroadcastReceiver {
	
	final GameLeaderboardSoaring fragment;

	InstallCompletedReceiver(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			
			int position = intent.getIntExtra("position", -1);
			
			// A missing extra (-1) or an out-of-range position leaves items unchanged. The adapter
			// or network prompt is still refreshed, and exceptions are only printed.
			if(fragment.dataList.size() > 0 && position != -1 && fragment.dataList.size() > position){
				fragment.dataList.get(position).setBtnStateDescription("运行");
			}
			
			FragmentActivityUtils.refreshAdapterOrNetwork(fragment.adapter, fragment.promptHolder);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
