/*
 * Cancel button handler for ConfirmDialog: it reports cancel to the dialog's IConfirm listener,
 * then closes the dialog.
 */
package biz.cyrarex.wifi.ui.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	public CancelClickListener(ConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.lister.cancel();
		dialog.dismiss();
	}
}
