package biz.cyrarex.wifi.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README "Start"): mvn -B -q test -Dtest=StartApp. Launches WelcomeActivity as
 * the launcher does, follows it to the home screen and prints the texts the home screen shows.
 * Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent next = StartTest.leaveSplash();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// lets the pages' first requests come back
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Home screen (" + main.getClass().getName() + ") shows:");
		print(main.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown()) {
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
