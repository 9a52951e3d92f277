/*
 * OK handler for ConfirmDialog: it forwards to the IConfirm listener's sure without dismissing the
 * dialog.
 */
package biz.cyrarex.wifi.ui.view;

import android.view.View;

class SureClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	public SureClickListener(ConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.lister.sure();
	}

}
