/*
 * Background job that asks PackageInstallerImp for root access and stores the answer in the
 * adapter's hasSuPermision.
 */
package biz.cyrarex.wifi.ui.fragment;

class PermissionCheckTask implements Runnable {

	final AppManagerAdapter adapter;

	PermissionCheckTask(AppManagerAdapter appManagerAdapter) {
		this.adapter = appManagerAdapter;
	}

	@Override
	public void run() {
		adapter.hasSuPermision = adapter.packageInstall
				.checkhasSuPermision(adapter.fragment.getActivity());
	}
}
