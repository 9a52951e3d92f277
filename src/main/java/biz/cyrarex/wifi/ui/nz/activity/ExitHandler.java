package biz.cyrarex.wifi.ui.nz.activity;

import android.os.Handler;
import android.os.Message;

/** Ends the two-second window in which a second Back leaves the app. */
class ExitHandler extends Handler {
	final MainActivity mainActivity;

	ExitHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity.isExit = false;
	}
}
