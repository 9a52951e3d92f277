package biz.cyrarex.wifi.ui.view;

import android.app.Activity;
import android.view.View;

import biz.cyrarex.wifi.R;

/**
 * The home screen's update dot (tv_update_num_pop) when no app can be updated: it then tells of a
 * newer version of this client.
 */
public class MainView {

	/**
	 * Hides the dot when hide is true, else shows it.
	 */
	public static void showTerminalUpdatePop(Activity activity, boolean hide) {
		View pop = activity.findViewById(R.id.tv_update_num_pop);
		pop.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
