package biz.cyrarex.wifi.ui.activity;

import android.view.View;

/**
 * Closes the long-press popup of the update list.
 */
class PopupCloseListener implements View.OnClickListener {
	final AppUpdateManagerActivity activity;

	PopupCloseListener(AppUpdateManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mPop.dismiss();
	}
}
