/*
 * OK handler for CancelCollectDialog: it closes the dialog, then starts the cancel request through
 * a new CancelCollectFragment built from the dialog's resource and handler.
 */
package biz.cyrarex.wifi.ui.view;

import android.view.View;

import biz.cyrarex.wifi.ui.fragment.CancelCollectFragment;

class CancelCollectOkListener implements View.OnClickListener {
	final CancelCollectDialog dialog;

	CancelCollectOkListener(CancelCollectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The fragment is only constructed here and asked to run its request; it is not added to
		// any screen.
		CancelCollectFragment cancel = new CancelCollectFragment(
				dialog.collectInfo, dialog.handler);
		cancel.initHttp();
	}
}
