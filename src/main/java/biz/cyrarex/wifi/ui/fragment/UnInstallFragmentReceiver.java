/*
 * Reacts to a package removal by deleting the first matching entry from the fragment's lists,
 * personal apps first and then system apps, and then redrawing the adapter. Each loop returns
 * right after its removal, so the index shift caused by remove never reaches a later iteration. A
 * package found in neither list changes nothing.
 */
package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.receiver.UnInstallReceiver;

import com.lidroid.xutils.util.LogUtils;

class UnInstallFragmentReceiver extends UnInstallReceiver {
	
	final AppInstalledManagerFragment fragment;

	UnInstallFragmentReceiver(AppInstalledManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleReceiver(String packageName) {
		LogUtils.d(">>>>AppInstalledManagerFragment packageName ==>>>>" + packageName);
		// Reading both sizes once up front holds because each loop stops at its first removal.
		int sysSize = fragment.sysApps.size();
		int nonSysSize = fragment.nonSysApps.size();
		for (int i = 0; i < nonSysSize; i++) {
			InstalledApplication item = fragment.nonSysApps.get(i);
			if (packageName.equals(item.getPackageName())) {
				LogUtils.d(">>>>AppInstalledManagerFragment remove name="
						+ item.getAppName());
				fragment.nonSysApps.remove(item);
				fragment.appManagerAdapter.notifyDataSetChanged();
				return;
			}
		}
		for (int i = 0; i < sysSize; i++) {
			InstalledApplication item = fragment.sysApps.get(i);
			if (packageName.equals(item.getPackageName())) {
				LogUtils.d(">>>>AppInstalledManagerFragment remove name="
						+ item.getAppName());
				fragment.sysApps.remove(item);
				fragment.appManagerAdapter.notifyDataSetChanged();
				return;
			}
		}
	}
}
