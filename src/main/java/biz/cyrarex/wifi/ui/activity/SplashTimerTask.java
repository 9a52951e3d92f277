/*
 * Runs once on the Timer's own thread and only posts the quit message, so the decision is made on
 * the handler's thread.
 */
package biz.cyrarex.wifi.ui.activity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
	final WelcomeActivity welcomeActivity;
	
	SplashTimerTask(WelcomeActivity welcomeactivity) {
		super();
		welcomeActivity = welcomeactivity;
	}

	@Override
	public void run() {
		welcomeActivity.sendMessage(WelcomeActivity.QUIT_SPLASH_COMMAND);
	}

}
