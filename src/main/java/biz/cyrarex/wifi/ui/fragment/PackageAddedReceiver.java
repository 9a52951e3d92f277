/*
 * Marks a list entry's button text as 运行 on a package-added broadcast, then refreshes the host
 * list. It serves either GameLeaderboardSoaring or GameNewFragment.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

import java.util.List;

/**
 * 安装完成
 * 
 */
class PackageAddedReceiver extends BroadcastReceiver {
	
	/**
	 * Exactly one of fragment and gameNewFragment is non-null; onReceive chooses the host by
	 * testing fragment.
	 */
	final GameLeaderboardSoaring fragment;
	/** The GameNewFragment host; set instead of fragment by the second constructor. */
	final GameNewFragment gameNewFragment;

	PackageAddedReceiver(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
		this.gameNewFragment = null;
	}

	PackageAddedReceiver(GameNewFragment fragment) {
		super();
		this.fragment = null;
		this.gameNewFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		List<AppResourceBean> dataList = fragment != null ? fragment.dataList : gameNewFragment.dataList;
		// An intent without a "position" extra yields -1, so no entry is relabelled and only the
		// refresh runs.
		int position = intent.getIntExtra("position", -1);
		
		// With 2 items, position 5 is skipped and position 1 relabels the second entry.
		if(dataList.size() > 0 && position != -1 && dataList.size() > position){
			dataList.get(position).setBtnStateDescription("运行");
		}
		
		// The refresh runs whether or not an entry was relabelled.
		if (fragment != null) {
			FragmentActivityUtils.refreshAdapterOrNetwork(fragment.adapter, fragment.promptHolder);
		} else {
			FragmentActivityUtils.refreshAdapterOrNetwork(gameNewFragment.adapter, gameNewFragment.promptHolder);
		}
	}
}
