package biz.cyrarex.wifi.ui.nz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.engine.impl.ApkService;

/**
 * Shows the download badge while downloads are listed (count from the extra, else from ApkService).
 */
class DownloadCountChangeReceiver extends BroadcastReceiver {
	final MainActivity mainActivity;

	DownloadCountChangeReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int count = intent.getIntExtra(ConstantValue.EXTRA_KEY_DOWNLOAD_COUNT, 0);
		if (ConstantValue.ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE.equals(intent.getAction()) || count <= 0) {
			count = ApkService.getDownloadCount();
		}
		mainActivity.showBadge(count > 0);
	}
}
