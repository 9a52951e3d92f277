package biz.cyrarex.wifi.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity with the app's transition.
 */
public class ActivityStartUtil {

	public static void start(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		BaseAnimation.translateBetweenActivity(activity);
	}
}
