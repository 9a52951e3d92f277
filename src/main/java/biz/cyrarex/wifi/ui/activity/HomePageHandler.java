/*
 * Turns timer and network messages into one decision: whether the splash may leave for the home
 * screen. It runs on the thread that built the activity. Every branch holds back while a
 * self-update download runs, then enters once that update has ended or 8000 ms have passed since
 * onCreate; unknown codes check only the time.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Handler;
import android.os.Message;

class HomePageHandler extends Handler {
	final WelcomeActivity welcomeActivity;
	
	HomePageHandler(WelcomeActivity welcomeactivity) {
		super();
		welcomeActivity = welcomeactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WelcomeActivity.QUIT_SPLASH_COMMAND:
			availiableEnterHomePage();
			break;
		case WelcomeActivity.APKS_UPDATE_COMPLETE:
			availiableEnterHomePage();
			break;
		case WelcomeActivity.APKS_UPDATE_FAILURE:
			availiableEnterHomePage();
			break;
		case WelcomeActivity.UPDATE_COMPLETE:
			if (!welcomeActivity.isStartUpdate) {
				if (welcomeActivity.isCompletedUpdate || System.currentTimeMillis() - welcomeActivity.enterTime >= 8000) {
					welcomeActivity.EnterHomePage();
				}

			}
			break;
		case WelcomeActivity.UPDATE_FAILURE:
			availiableEnterHomePage();
			break;
		default:
			if (!welcomeActivity.isStartUpdate) {
				if (System.currentTimeMillis() - welcomeActivity.enterTime >= 8000) {
					welcomeActivity.EnterHomePage();
				}
			}
			break;
		}

	}

	/**
	 * Shared by the quit, app-update and update-failure messages.
	 */
	private void availiableEnterHomePage() {
		if (!welcomeActivity.isStartUpdate) {
			// Example: an app-update reply at 3000 ms with no finished download does nothing, and
			// the timer message at 8000 ms then enters.
			if (welcomeActivity.isCompletedUpdate || System.currentTimeMillis() - welcomeActivity.enterTime >= 8000) {
				welcomeActivity.EnterHomePage();
			} 

		}
	}

}
