package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InstallStyleReceiver extends BroadcastReceiver {
	
	final GameLeaderboardSoaring fragment;

	InstallStyleReceiver(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			
			int position = intent.getIntExtra("position", -1);
			
			// A missing extra (-1) or a position beyond the current list skips the item update.
			// The list may have been reloaded since the broadcast was sent.
			if(fragment.dataList.size() > 0 && position != -1 && fragment.dataList.size() > position){
				fragment.dataList.get(position).setBtnStateDescription("安装中");
			}
			
			fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
