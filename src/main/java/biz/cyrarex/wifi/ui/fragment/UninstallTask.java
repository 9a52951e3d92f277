/*
 * Runs on a worker thread started by ButtonClickListener and calls PackageUtils.uninstallNormal
 * for one non-system package. Any list update comes from the package-removed receiver, not from
 * here.
 */
package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.utils.PackageUtils;

class UninstallTask implements Runnable {

	final ButtonClickListener listener;
	private final String packageName;

	UninstallTask(ButtonClickListener buttonClickListener,
			String packageName) {
		this.listener = buttonClickListener;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		PackageUtils.uninstallNormal(
				listener.adapter.fragment.getActivity(), packageName);
	}
}
