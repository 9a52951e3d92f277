/*
 * Negative button of the system-app warning. Its onClick does nothing, so choosing cancel only
 * closes the dialog.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final AppManagerAdapter adapter;
	
	CancelClickListener(AppManagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
