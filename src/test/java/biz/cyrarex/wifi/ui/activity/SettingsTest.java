package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.db.dao.AppDownloadDao;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.ui.fragment.BrowseTesting;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.view.SwitchButton;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Settings: switches show their setting and survive a restart of the screen; the update notice and Wi-Fi auto-upgrade follow theirs; parallel downloads stay within 1 to 3 and keep their limit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void switchSurvivesRestart() throws Exception {
		ActivityController<SetActivity> first = Robolectric.buildActivity(SetActivity.class).setup();
		SwitchButton clearCache = (SwitchButton) first.get().findViewById(R.id.clear_cache);
		boolean changed = !clearCache.isChecked();
		boolean accept = ((SwitchButton) first.get().findViewById(R.id.accept_app_inform)).isChecked();
		touch(clearCache);
		// the bar's custom view fits inside the bar, and 返回 closes the screen
		View nav = first.get().getSupportActionBar().getCustomView();
		nav.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(nav.getMeasuredHeight() <= ((View) nav.getParent()).getHeight());
		touch(first.get(), R.id.llty_return);
		assertTrue(first.get().isFinishing());
		first.pause().stop().destroy();

		SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(changed, ((SwitchButton) again.findViewById(R.id.clear_cache)).isChecked());
		// its state description reads 开 (on) while its setting is stored "true"
		assertEquals("true".equals(BrowseTesting.settings().getIsCleanCache()) ? "开" : "关",
				String.valueOf(((SwitchButton) again.findViewById(R.id.clear_cache)).getStateDescription()));
		// the other settings keep theirs
		assertEquals(accept, ((SwitchButton) again.findViewById(R.id.accept_app_inform)).isChecked());
	}

	@Test
	public void theUpdateNoticeFollowsItsSwitch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int waiting = PreferencesUtils.getInt(app, "updateApks", 0);
		PreferencesUtils.putInt(app, "updateApks", 2);
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		SwitchButton notice = (SwitchButton) set.findViewById(R.id.app_upgrade_inform);
		TextView badge = new TextView(set);
		// at its default the notice is on; touched, off
		touch(notice);
		new ApkService().setUpdatePop(badge);
		assertEquals(View.GONE, badge.getVisibility());
		touch(notice);
		new ApkService().setUpdatePop(badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		PreferencesUtils.putInt(app, "updateApks", waiting);
	}

	@Test
	public void onWifiTheUpdatesFoundDownloadOnlyWithItsSwitchOn() throws Exception {
		BrowseTesting.sdCard();
		BrowseTesting.removeDownloads();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		SwitchButton autoUpgrade = (SwitchButton) set.findViewById(R.id.wifi_auto_upgrade);
		// at its default (off) the update found is not fetched
		assertEquals("关", String.valueOf(autoUpgrade.getStateDescription()));
		AppUpdateTest.findUpdate();
		assertTrue(AppDownloadImpl.getInstance().getAppDownloadingList().isEmpty());
		assertFalse(AppDownloadUtils.getInstance().appDownloaded("com.example.bus"));
		// switched on, it is
		touch(autoUpgrade);
		AppUpdateTest.findUpdate();
		waitFor(() -> AppDownloadUtils.getInstance().appDownloaded("com.example.bus"));
		touch(autoUpgrade);
		BrowseTesting.removeDownloads();
	}

	@Test
	public void parallelDownloadsStayWithinOneToThree() throws Exception {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		Button count = (Button) set.findViewById(R.id.count_all);
		touch(set, R.id.count_up);
		assertEquals("3", count.getText().toString());
		for (int i = 0; i < 3; i++) {
			touch(set, R.id.count_down);
		}
		assertEquals("1", count.getText().toString());

		// the limit holds when the screen opens again and when the app starts again
		set = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals("1", BrowseTesting.text(set, R.id.count_all));
		Constructor<AppDownloadDao> start = AppDownloadDao.class.getDeclaredConstructor();
		start.setAccessible(true);
		Field limit = AppDownloadDao.class.getDeclaredField("maxAppDownloadThread");
		limit.setAccessible(true);
		assertEquals(1, limit.getInt(start.newInstance()));
		touch(set, R.id.count_up);
		touch(set, R.id.count_up);
	}
}
