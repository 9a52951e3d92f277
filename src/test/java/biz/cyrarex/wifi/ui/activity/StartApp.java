package biz.cyrarex.wifi.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README "Start"): mvn -B -q test -Dtest=StartApp. Launches WelcomeActivity as
 * the launcher does (with the market-server stand-in, see TestMyApplication), follows it to the
 * home screen, runs the services the app started and prints the texts the home screen shows on a
 * 360x640 dp screen. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent next = StartTest.leaveSplash();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		StartTest.runStartedServices();
		// lets the pages' first requests come back
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Home screen (" + main.getClass().getName() + ") shows:");
		print(main.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
