package biz.cyrarex.wifi.ui.activity;

import android.view.View;

/**
 * Expands or collapses the pending-update list when its title is tapped.
 */
class UpdateTitleClickListener implements View.OnClickListener {
	final AppUpdateManagerActivity activity;

	UpdateTitleClickListener(AppUpdateManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setOnClickExpandListener(v);
	}
}
