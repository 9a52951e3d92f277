package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.activity.AboutFeedbackTest.waitFor;
import static org.junit.Assert.assertEquals;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import market.stub.MarketServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Self update: About's manual check finds the market's newer release and prompts for it. */
@RunWith(RobolectricTestRunner.class)
public class TerminalUpdateTest {
	static MarketServer server;

	@BeforeClass
	public static void market() throws Exception {
		server = MarketServer.shared();
	}

	@Test
	public void manualCheckPromptsForNewerRelease() throws Exception {
		synchronized (server.data()) {
			server.data().getJSONObject("release").put("packageVersionCode", 2);
			server.data().getJSONObject("release").put("packageVersion", "2.0");
		}
		try {
			final SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
			about.findViewById(R.id.tv_about_check_update).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			assertEquals("2.0", PreferencesUtils.getString(about, "NewTerminalVersionName"));
		} finally {
			synchronized (server.data()) {
				server.data().getJSONObject("release").put("packageVersionCode", 1);
				server.data().getJSONObject("release").put("packageVersion", "1.0");
			}
		}
	}
}
