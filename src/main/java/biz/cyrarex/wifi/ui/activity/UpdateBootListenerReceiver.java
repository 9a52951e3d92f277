package biz.cyrarex.wifi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

/**
 * When an app is installed, drops its update row and removes it from both lists of the screen.
 */
class UpdateBootListenerReceiver extends BroadcastReceiver {
	final AppUpdateManagerActivity activity;

	UpdateBootListenerReceiver(AppUpdateManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			return;
		}
		// "package:" 之后为包名
		String packageName = intent.getDataString().substring(8);
		try {
			DbUtils.create(activity.getApplicationContext()).delete(ApkUpdate.class,
					WhereBuilder.b("appPackage", "=", packageName));
			AppResourceBean updateBean = activity.getRemoveBean(activity.appUpdateList, packageName);
			AppResourceBean ignoreBean = activity.getRemoveBean(activity.ignoreUpdateList, packageName);
			if (updateBean != null) {
				activity.appUpdateList.remove(updateBean);
			}
			if (ignoreBean != null) {
				activity.ignoreUpdateList.remove(ignoreBean);
			}
			activity.index = -1;
			activity.updateAdapter.notifyDataSetChanged();
			activity.ignoreUpdateAdapter.notifyDataSetChanged();
			activity.tv_update_title.setText("全部可更新（" + activity.appUpdateList.size() + "）");
			activity.tv_ignore_update_title.setText("忽略的更新（" + activity.ignoreUpdateList.size() + "）");
			PreferencesUtils.putInt(activity.getApplicationContext(), "updateApks", activity.appUpdateList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
