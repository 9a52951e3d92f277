package biz.cyrarex.wifi.utils;

import android.app.Activity;

/**
 * Activity transitions: call after startActivity and after finish.
 */
public class BaseAnimation {

	public static void translateBetweenActivity(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void translateFinishActivity(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
