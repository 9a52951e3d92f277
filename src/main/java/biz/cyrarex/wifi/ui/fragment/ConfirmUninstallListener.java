/*
 * Positive button of the system-app warning. It calls PackageUtils.uninstallSilent on the main
 * thread for the stored package, and when the result is anything but 1 it shows a toast saying
 * temporary root could not be obtained.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.DialogInterface;

import biz.cyrarex.wifi.utils.PackageUtils;
import biz.cyrarex.wifi.utils.PromptManager;

class ConfirmUninstallListener implements
		DialogInterface.OnClickListener {
	final AppManagerAdapter adapter;
	private final String packageName;

	ConfirmUninstallListener(AppManagerAdapter appManagerAdapter, String packageName) {
		this.adapter = appManagerAdapter;
		this.packageName = packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (PackageUtils.uninstallSilent(
				adapter.fragment.getActivity(), packageName,
				false) != 1) {
			PromptManager.showToast(
					adapter.fragment.getActivity(),
					"获取临时root权限失败！");
		}
	}
}
