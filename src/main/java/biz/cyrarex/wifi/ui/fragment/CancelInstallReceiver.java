/*
 * Marks a list entry's button text as 安装 when an install is cancelled, then refreshes the host
 * list. It serves either GameLeaderboardSoaring or GameNewFragment, reaching into the host's
 * package-private dataList, adapter and promptHolder.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

import java.util.List;

/**
 * 取消安装
 * 
 */
class CancelInstallReceiver extends BroadcastReceiver {
	
	/**
	 * Exactly one of fragment and gameNewFragment is non-null, fixed by the constructor used;
	 * onReceive tests fragment != null to choose the host.
	 */
	final GameLeaderboardSoaring fragment;
	/** The GameNewFragment host; set instead of fragment by the second constructor. */
	final GameNewFragment gameNewFragment;

	CancelInstallReceiver(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
		this.gameNewFragment = null;
	}

	CancelInstallReceiver(GameNewFragment fragment) {
		super();
		this.fragment = null;
		this.gameNewFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		List<AppResourceBean> dataList = fragment != null ? fragment.dataList : gameNewFragment.dataList;
		// An intent without a "position" extra yields -1, so no item is changed and only the
		// refresh below runs.
		int position = intent.getIntExtra("position", -1);
		
		// With 3 items, position 3 fails the size check and is skipped, while position 2 relabels
		// the last item.
		if(dataList.size() > 0 && position != -1 && dataList.size() > position){
			dataList.get(position).setBtnStateDescription("安装");
		}
		
		// The refresh runs even when no item was relabelled.
		if (fragment != null) {
			FragmentActivityUtils.refreshAdapterOrNetwork(fragment.adapter, fragment.promptHolder);
		} else {
			FragmentActivityUtils.refreshAdapterOrNetwork(gameNewFragment.adapter, gameNewFragment.promptHolder);
		}
	}
}
