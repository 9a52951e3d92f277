/*
 * Starts the self-update query when a dialog button using this listener is tapped; the button
 * index is not checked.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final WelcomeActivity welcomeActivity;

	UpdateConfirmListener(WelcomeActivity welcomeactivity) {
		welcomeActivity = welcomeactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		welcomeActivity.updateTerminal();
	}

}
