package biz.cyrarex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings: a switch survives a restart of the screen, the others unchanged; parallel downloads stay within 1 to 3. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void switchSurvivesRestart() {
		ActivityController<SetActivity> first = Robolectric.buildActivity(SetActivity.class).setup();
		SwitchButton clearCache = (SwitchButton) first.get().findViewById(R.id.clear_cache);
		boolean changed = !clearCache.isChecked();
		boolean accept = ((SwitchButton) first.get().findViewById(R.id.accept_app_inform)).isChecked();
		clearCache.setChecked(changed);
		first.pause().stop().destroy();

		SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(changed, ((SwitchButton) again.findViewById(R.id.clear_cache)).isChecked());
		// the other settings keep theirs
		assertEquals(accept, ((SwitchButton) again.findViewById(R.id.accept_app_inform)).isChecked());
	}

	@Test
	public void parallelDownloadsStayWithinOneToThree() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		Button count = (Button) set.findViewById(R.id.count_all);
		set.findViewById(R.id.count_up).performClick();
		assertEquals("3", count.getText().toString());
		for (int i = 0; i < 3; i++) {
			set.findViewById(R.id.count_down).performClick();
		}
		assertEquals("1", count.getText().toString());
	}
}
