package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ClientActive;
import biz.cyrarex.wifi.ui.fragment.AppFragment;
import biz.cyrarex.wifi.ui.fragment.BoutiqueFragment;
import biz.cyrarex.wifi.ui.fragment.GameFragment;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch: the splash hands over to the home screen, whose four tabs open their pages; the start reports (activation, device, behaviour file) reach the market. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the launcher activity and runs the main looper until it starts the next screen. */
	static Intent leaveSplash() throws Exception {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started()) != null);
		assertTrue(splash.isFinishing());
		return next[0];
	}

	/** Runs the services the app has asked to start, as Android would. */
	static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> service = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Service.class);
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
	}

	@Test
	public void splashLeavesForTheHomeScreenAndItsServicesRun() throws Exception {
		Intent next = leaveSplash();
		assertNotNull("the splash never left", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String imei = (String) MyApplication.tmpMap.get("imei");
		JSONObject data = MarketServer.shared().data();
		awaitRow(data, "clientActives", imei);
		synchronized (data) {
			assertNotNull("device not registered", data.getJSONObject("devices").getJSONObject(imei));
		}
		Robolectric.buildActivity(MainActivity.class, next).setup();
		runStartedServices();
		awaitRow(data, "behaviours", imei);
	}

	@Test
	public void activationIsReportedAgainEachDay() throws Exception {
		final JSONObject data = MarketServer.shared().data();
		final String imei = (String) MyApplication.tmpMap.get("imei");
		final DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		final ClientActive dayBefore = new ClientActive("2000-01-01 00:00:00");
		for (int day = 1; day <= 3; day++) {
			final int reports = day;
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			waitFor(() -> rows(data, "clientActives", imei) == reports && db.count(Selector.from(ClientActive.class)
					.where("create_time", "!=", dayBefore.getCreate_time())) > 0);
			// a day later
			db.update(dayBefore, WhereBuilder.b("create_time", "!=", dayBefore.getCreate_time()), "create_time");
		}
	}

	/** How many rows of the market's table are for the imei. */
	private static int rows(JSONObject data, String table, String imei) {
		synchronized (data) {
			JSONArray rows = data.getJSONArray(table);
			int count = 0;
			for (int i = 0; rows != null && i < rows.size(); i++) {
				count += imei.equals(rows.getJSONObject(i).getString("imei")) ? 1 : 0;
			}
			return count;
		}
	}

	/** Waits until the market's table holds a row for the imei (the start reports are sent in the background). */
	private static void awaitRow(final JSONObject data, final String table, final String imei) throws Exception {
		waitFor(() -> rows(data, table, imei) > 0);
	}

	@Test
	public void homeTabsOpenTheirPagesAndDoubleBackExits() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.rb_boutique, R.id.rb_category, R.id.rb_game, R.id.rb_manage };
		Class<?>[] pages = { BoutiqueFragment.class, AppFragment.class, GameFragment.class, ManagerFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			touch(main, tabs[i]);
			Fragment shown = null;
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f.isVisible()) {
					assertNull(shown);
					shown = f;
				}
			}
			assertEquals(pages[i], shown.getClass());
			if (i < 3) {
				ViewPager pager = (ViewPager) shown.getView().findViewById(R.id.view_pager_show);
				assertEquals(3, pager.getAdapter().getCount());
			}
		}
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
