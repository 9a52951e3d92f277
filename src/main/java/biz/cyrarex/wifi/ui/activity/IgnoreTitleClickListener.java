package biz.cyrarex.wifi.ui.activity;

import android.view.View;

/**
 * Expands or collapses the ignored-update list when its title is tapped.
 */
class IgnoreTitleClickListener implements View.OnClickListener {
	final AppUpdateManagerActivity activity;

	IgnoreTitleClickListener(AppUpdateManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setOnClickExpandListener(v);
	}
}
