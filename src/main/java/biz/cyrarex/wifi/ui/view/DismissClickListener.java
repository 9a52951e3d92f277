/*
 * Cancel handler for CancelCollectDialog: it only closes the dialog, with no request or callback.
 */
package biz.cyrarex.wifi.ui.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CancelCollectDialog dialog;

	DismissClickListener(CancelCollectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
