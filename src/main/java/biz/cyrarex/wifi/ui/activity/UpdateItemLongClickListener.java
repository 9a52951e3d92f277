package biz.cyrarex.wifi.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the pressed row and shows the popup below it.
 */
class UpdateItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AppUpdateManagerActivity activity;

	UpdateItemLongClickListener(AppUpdateManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.position = position;
		activity.mPop.showAsDropDown(view);
		activity.startPopAnimation(activity.popupView);
		return true;
	}
}
