package biz.cyrarex.wifi.ui.view.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen like its title bar.
 */
public class SystemBarTintUtil {

	private static final int TINT_COLOR = Color.rgb(0x1e, 0x88, 0xe5);

	/** on = tint the status bar; false leaves the system colour. */
	public static void initSystemBarTint(Activity activity, boolean on) {
		if (on && Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(TINT_COLOR);
		}
	}
}
