/*
 * Handles a row's uninstall button tap. System apps need root: with hasSuPermision the adapter
 * shows a confirmation dialog, and otherwise an error dialog says root is required. Other apps are
 * uninstalled on a new thread through UninstallTask, which reaches the activity through this
 * listener's adapter field.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.view.View;

import biz.cyrarex.wifi.utils.PromptManager;

import com.lidroid.xutils.util.LogUtils;

class ButtonClickListener implements View.OnClickListener {

	final AppManagerAdapter adapter;
	private final boolean isSystemApp;
	private final int position;
	private final String packageName;

	ButtonClickListener(AppManagerAdapter adapter, boolean isSystem,
			int position, String packageName) {
		this.adapter = adapter;
		this.isSystemApp = isSystem;
		this.position = position;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		LogUtils.d("probtn_app_download====");
		if (isSystemApp) {// 确定要卸载系统预装应用：
			if (adapter.hasSuPermision) {// 如果有ROOT权限：
				adapter.alertDialogAndHandleClick(position, packageName);
			} else {// 没有ROOT权限：
				PromptManager.showErrorDialog(adapter.fragment
						.getActivity(),"卸载此应用需要root权限!");
				
			}
		} else {
			new Thread(new UninstallTask(this, packageName)).start();
		}
	}
}
