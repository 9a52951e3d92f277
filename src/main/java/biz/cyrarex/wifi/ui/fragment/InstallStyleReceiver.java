/*
 * Marks a list entry's button text as 安装中 while an install is in progress and redraws the host
 * list. It serves either GameLeaderboardSoaring or GameNewFragment.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.bean.AppResourceBean;

import java.util.List;

/**
 * 安装等待
 * 
 */
class InstallStyleReceiver extends BroadcastReceiver {
	
	/**
	 * Only one host reference is non-null, fixed by the constructor; onReceive picks the host by
	 * testing fragment.
	 */
	final GameLeaderboardSoaring fragment;
	/** The GameNewFragment host; set instead of fragment by the second constructor. */
	final GameNewFragment gameNewFragment;

	InstallStyleReceiver(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
		this.gameNewFragment = null;
	}

	InstallStyleReceiver(GameNewFragment fragment) {
		super();
		this.fragment = null;
		this.gameNewFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			
			List<AppResourceBean> dataList = fragment != null ? fragment.dataList : gameNewFragment.dataList;
			int position = intent.getIntExtra("position", -1);
			
			// A position of -1, or one not below the list size, leaves every entry unchanged.
			if(dataList.size() > 0 && position != -1 && dataList.size() > position){
				dataList.get(position).setBtnStateDescription("安装中");
			}
			
			if (fragment != null) {
				// Calls notifyDataSetChanged directly, not refreshAdapterOrNetwork as the other
				// install receivers do, so promptHolder is not used here.
				fragment.adapter.notifyDataSetChanged();
			} else {
				gameNewFragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Failures are printed and swallowed, so they do not escape onReceive.
			e.printStackTrace();
		}
		
	}
}
