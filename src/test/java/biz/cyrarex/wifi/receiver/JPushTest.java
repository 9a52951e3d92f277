package biz.cyrarex.wifi.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
		opened(app, "{\"activityName\":\"" + screen + "\",\"id\":\"17\",\"channel\":\"other\"}");
		assertNull(shadowOf(app).getNextStartedActivity());
		opened(app, "{\"activityName\":\"" + screen + "\",\"id\":\"17\"}");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(screen, started.getComponent().getClassName());
		assertEquals("17", started.getStringExtra("id"));

		// a push for a custom column opens it under the notification's title
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"activityName\":\"" + UserDefinedDetailsActivity.class.getName() + "\",\"id\":\"col-diy-1\"}")
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "装机必备");
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		UserDefinedDetailsActivity column = Robolectric.buildActivity(UserDefinedDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("装机必备", ((TextView) column.findViewById(R.id.textViewsubmit)).getText().toString());
	}

	private static void opened(Application app, String extra) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
