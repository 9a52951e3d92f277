package biz.cyrarex.wifi.receiver;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import biz.cyrarex.wifi.service.JPushETService;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.activity.BoutiqueSubjectDetailsActivity;
import biz.cyrarex.wifi.ui.activity.UserDefinedDetailsActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JPush: boot starts the push service; an opened push opens the screen its extras name, for this channel only. */
@RunWith(RobolectricTestRunner.class)
public class JPushTest {

	@Test
	public void bootStartsPushAndAnOpenedPushOpensItsScreen() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootCompletedReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(JPushETService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		String screen = BoutiqueSubjectDetailsActivity.class.getName();
		opened(app, "{\"activityName\":\"" + screen + "\",\"id\":\"17\",\"channel\":\"other\"}", null);
		assertNull(shadowOf(app).getNextStartedActivity());
		opened(app, "{\"activityName\":\"" + screen + "\",\"id\":\"17\"}", null);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(screen, started.getComponent().getClassName());
		assertEquals("17", started.getStringExtra("id"));

		// a push for a custom column opens it under the notification's title
		opened(app, "{\"activityName\":\"" + UserDefinedDetailsActivity.class.getName() + "\",\"id\":\"col-diy-1\"}", "装机必备");
		UserDefinedDetailsActivity column = Robolectric.buildActivity(UserDefinedDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("装机必备", text(column, R.id.textViewsubmit));
	}

	private static void opened(Application app, String extra, String title) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
